/*
 * Gives a view an endless breathing effect by scaling it between 95% and 105% and back every 800
 * ms. Other code can stop it by setting the view's animation-state tag to false. startPulse sets
 * that tag to true before starting, and each animation frame reads it again.
 */
package com.easy.songs.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.easy.songs.R;

public class ViewPulseAnimator {
    public static void startPulse(View view) {
        final ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1f, 1.05f),
                PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1f, 1.05f));
        // REVERSE with INFINITE repeats makes each cycle grow from 0.95 to 1.05 and then shrink
        // back, so it never ends on its own.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        // With auto-cancel, starting another animator on the same view and properties cancels this
        // one, so repeated startPulse calls do not stack.
        anim.setAutoCancel(true);
        anim.setDuration(800);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view == null) {
                    return;
                }
                // Stop pulsing once the view's animation-state tag is set to false
                Object animationState = view.getTag(R.id.voice_view_tag_animation_state);
                // A missing or non-Boolean tag is ignored, and the pulse keeps running.
                if (animationState instanceof Boolean) {
                    if (!((Boolean) animationState)) {
                        animation.cancel();
                        anim.cancel();
                        view.clearAnimation();
                    }
                }
            }
        });
        // The tag is set to true just before start, so a leftover false from an earlier stop does
        // not cancel the new pulse on its first frame.
        view.setTag(R.id.voice_view_tag_animation_state, true);
        anim.start();
    }
}
