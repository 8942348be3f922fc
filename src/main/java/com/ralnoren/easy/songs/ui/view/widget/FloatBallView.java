/*
 * A floating view that, once started, falls from just above the screen to just below it while
 * zigzagging left and right, and schedules its next appearance through a Handler. startShow marks
 * the view as showing, calls show to post a delayed message, then builds and starts the animation.
 * delayShowNext posts a separate delayed message for a later pass. Before either method schedules
 * anything, it passes the options label to RegressSceneGate, and a true result hands control to
 * FlyTypeController instead. The shared status field ties these together: once dismiss sets
 * STATUS_DISMISS, the animation refuses to start and the end listener skips its FlyTypeController
 * call.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.ad.check.show.RegressSceneGate;
import com.ralnoren.easy.songs.manager.FlyTypeController;
import com.easy.songs.utils.FlyBallShowOptions;
import com.easy.songs.utils.ScreenUtils;

public class FloatBallView extends RelativeLayout {

    /**
     * Values held in status; status starts at 0, which is neither, until startShow or dismiss sets
     * it.
     */
    private static final byte STATUS_SHOW = 1;
    private static final byte STATUS_DISMISS = 3;
    /**
     * Two distinct Handler what codes: show posts MESSAGE_SHOW_DELAY and delayShowNext posts
     * MESSAGE_SHOW, so each can remove its own pending message without touching the other.
     */
    private static final int MESSAGE_SHOW_DELAY = 1003;
    private static final int MESSAGE_SHOW = 1002;

    private FlyBallShowOptions options;
    private int status;

    private ImageView imageView;
    private boolean initialized;
    private Handler handler;
    /**
     * Counted by the end listener, which adds one per finished run while it is below
     * options.getRepeatCount().
     */
    private int repeatCount;
    /**
     * The current flight; dismiss cancels it only while it is running and then clears the
     * reference.
     */
    private AnimatorSet animatorSet;


    /**
     * 重复数组
     */
    private float[] repeatArray(float[] array, int count) {
        // Concatenates count back-to-back copies, copy i starting at index array.length * i, e.g.
        // 33 values with count 4 give 132; a count of 0 gives an empty array.
        float[] array_new = new float[array.length * count];
        for (int i = 0; i < count; i++) {
            System.arraycopy(array, 0, array_new, array.length * i, array.length);
        }
        return array_new;
    }


    /**
     * One flight: X follows a keyframe path repeated four times while Y runs once from
     * -measuredHeight to screen height plus measuredHeight, both linear over getFlyOnceDuration.
     * The path uses imageView's measured size, which is 0 until the view has been measured.
     */
    private void startShowAnimation() {
        // Returning here keeps a dismissed view from being animated again.
        if (status == STATUS_DISMISS) {
            LogUtils2.e("fly ball showAnim error is in dismiss");
            return;
        }

        //屏幕宽高
        float anim_width = ScreenUtils.getScreenWidth(getContext());
        float anim_height = ScreenUtils.getScreenHeight(getContext());

        int measuredWidth = imageView.getMeasuredWidth();
        int measuredHeight = imageView.getMeasuredHeight();

        // The top margin, converted from dp to px, also serves as the left and right inset of the
        // horizontal path.
        int marginTop = DensityUtils.dp2px(getContext(), options.getTopMargin());
        int leftMargin = marginTop;
        int rightMargin = marginTop;
        // Horizontal room split into ten steps. Example: width 1080, margin 30 px, image 120 px
        // give middleWidth 900, single 90 and rightX 930, and leftMargin + single * 10 is also
        // 930; when middleWidth is not a multiple of 10, integer division leaves the tenth step
        // short of rightX.
        int middleWidth = (int) (anim_width - leftMargin - rightMargin - measuredWidth);
        int single = middleWidth / 10;

        float rightX = anim_width - marginTop - measuredWidth;
        log("showAnim  rightMargin = " + rightX + ", leftMargin + single * 10 = " + (leftMargin + single * 10) + ",single = " + single);
        // The 33-value path is repeated maxCount times, so the view sweeps across and back four
        // times during one fall; delay is a 15 px step for the small easing moves.
        int maxCount = 4;
        int delay = 15;
        //X轴路径：从左到右，再从右回到左
        float[] array = new float[33];
        // Index 0 starts 75 px right of the inset, 1–10 step right by single, 11–16 hold rightX
        // and ease back 15 px each, 17–26 step left to about the inset, and 27–32 climb from
        // marginTop to marginTop + 75. With the numbers above: 105, 120, 210 … 930, 930, 915 …
        // 855, 840 … 30, 30, 45 … 105. Since leftMargin equals marginTop, the last value equals
        // the first, so the copies join without a jump.
        array[0] = leftMargin + delay * 5;
        array[1] = leftMargin + single;
        array[2] = leftMargin + single * 2;
        array[3] = leftMargin + single * 3;
        array[4] = leftMargin + single * 4;
        array[5] = leftMargin + single * 5;
        array[6] = leftMargin + single * 6;
        array[7] = leftMargin + single * 7;
        array[8] = leftMargin + single * 8;
        array[9] = leftMargin + single * 9;
        array[10] = leftMargin + single * 10;
        array[11] = rightX;
        array[12] = rightX - delay * 1;
        array[13] = rightX - delay * 2;
        array[14] = rightX - delay * 3;
        array[15] = rightX - delay * 4;
        array[16] = rightX - delay * 5;
        array[17] = rightX - single;
        array[18] = rightX - single * 2;
        array[19] = rightX - single * 3;
        array[20] = rightX - single * 4;
        array[21] = rightX - single * 5;
        array[22] = rightX - single * 6;
        array[23] = rightX - single * 7;
        array[24] = rightX - single * 8;
        array[25] = rightX - single * 9;
        array[26] = rightX - single * 10;
        array[27] = marginTop;
        array[28] = marginTop + delay * 1;
        array[29] = marginTop + delay * 2;
        array[30] = marginTop + delay * 3;
        array[31] = marginTop + delay * 4;
        array[32] = marginTop + delay * 5;

        float[] allArray = repeatArray(array, maxCount);
        log("showAnim  allPath = " + allArray.length);
        // ObjectAnimator spaces the 132 X keyframes evenly, so each step takes 1/131 of the
        // duration; the "X" and "Y" names drive View.setX and setY.
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(this, "X", allArray);
        xObjectAnimator.setInterpolator(new LinearInterpolator());
        xObjectAnimator.setDuration(options.getFlyOnceDuration());
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(this, "Y", -measuredHeight, anim_height + measuredHeight);
        yObjectAnimator.setInterpolator(new LinearInterpolator());
        yObjectAnimator.setDuration(options.getFlyOnceDuration());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(xObjectAnimator, yObjectAnimator);
        // The set's duration is applied to both children and overrides what was set on them.
        animatorSet.setDuration(options.getFlyOnceDuration());
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // Latches after the first counted end so later end callbacks are ignored; it stays
            // false when the limit is already reached or the view was dismissed.
            private boolean hasCallEnd = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!hasCallEnd) {
                    log("showAnim onAnimationEnd repeatCount = " + repeatCount + ",mOptions.getRepeatCount() = " + options.getRepeatCount());
                    // Below the limit the counter is bumped even when dismissed, but
                    // reduceRemainCount(2, 1) is reached only for a view not dismissed. The cancel
                    // in dismiss still delivers onAnimationEnd, and that call lands in the
                    // dismissed branch.
                    if (repeatCount < options.getRepeatCount()) {
                        repeatCount++;
                        if (status == STATUS_DISMISS) {
                            LogUtils2.e("fly ball showAnim error is in dismiss from = ");
                            return;
                        }

                        FlyTypeController.getInstance().reduceRemainCount(2, 1);
                    } else {
                        return;
                    }
                    hasCallEnd = true;
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Queues the next appearance after delayMillis, unless RegressSceneGate allows the label; in
     * that case switchFlyType(2) is called and nothing is posted.
     */
    public void delayShowNext(long delayMillis) {

        //检查场景
        String flyBallScene = options.getLabel();
        boolean isAllowScene = RegressSceneGate.checkAllowed(flyBallScene);
        if (isAllowScene) {
            FlyTypeController.getInstance().switchFlyType(2);
            return;
        }

        log("FloatBallView,delayShowNext time = " + delayMillis + ",repeatCount = " + repeatCount);
        // Dropping a pending MESSAGE_SHOW first keeps at most one queued, so a second call
        // restarts the wait instead of adding another show.
        handler.removeMessages(MESSAGE_SHOW);
        Message message = Message.obtain();
        message.what = MESSAGE_SHOW;
        handler.sendMessageDelayed(message, delayMillis);
        onShowChanged();
    }

    protected FloatBallView() {
        super(null);
    }

    /**
     * Posts MESSAGE_SHOW_DELAY after options.getTotalDuration() ms and returns this for chaining.
     * It does nothing while initialized is false, and it hands off to FlyTypeController when the
     * scene gate returns true. isAuto only feeds the log text.
     */
    public FloatBallView show(boolean isAuto) {
        if (!initialized) {
            log("showFlyBallView fail，请检查传入参数是否有误");
            return this;
        }

        long ShowInterval = options.getTotalDuration();

        //检查场景
        String flyBallScene = options.getLabel();
        boolean isAllowScene = RegressSceneGate.checkAllowed(flyBallScene);
        if (isAllowScene) {
            FlyTypeController.getInstance().switchFlyType(2);
            return this;
        }

        //延时触发
        handler.removeMessages(MESSAGE_SHOW_DELAY);
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_DELAY, ShowInterval);
        log("show fly ball success option = " + options + ",ShowInterval = " + ShowInterval + ",first = " + isAuto);
        onShowChanged();
        return this;
    }

    /**
     * STATUS_SHOW is set first so an earlier dismissal no longer blocks startShowAnimation; the
     * animation starts even when show returned early.
     */
    public void startShow() {
        status = STATUS_SHOW;
        show(false);
        startShowAnimation();
    }

    /**
     * STATUS_DISMISS is set first so the end listener fired by the cancel below skips
     * reduceRemainCount. The method then detaches the view from its container, releases the
     * options, cancels a running animation and removes every pending Handler message and callback,
     * since a null token matches all. Any exception is reported through StatisticsUtils.onEvent
     * instead of being thrown.
     */
    public void dismiss() {
        log("FloatBallView disMiss,options = " + options);
        status = STATUS_DISMISS;
        try {
            if (options.getContainer() != null) {
                options.getContainer().removeView(FloatBallView.this);
            }

            if (options != null) {
                options.release();
            }
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            StatisticsUtils.onEvent("FloatBallView", "disMiss : " + e.getMessage());
        }
    }

    /**
     * The same label the scene gate checks.
     */
    public String getSceneTag() {
        return options.getLabel();
    }

    private void onShowChanged() {
    }

    // 日志输出已关闭
    public static void log(String msg) {
    }
}
