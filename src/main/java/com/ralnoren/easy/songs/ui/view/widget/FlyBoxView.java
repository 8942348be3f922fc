/*
 * A floating box that slides in from past the left edge, crosses the screen and leaves on the
 * right, bobbing up and down slightly, and schedules its next appearance through a Handler.
 * startShow makes the view visible, marks it as showing, calls show to post a delayed message,
 * then starts the animation. delayShowNext posts a separate message for a later pass. Before
 * scheduling, each method checks the options label with ShowCheck.canShow, and a true result calls
 * FlyTypeController.switchFlyType(1) instead. The shared status field lets dismiss stop later
 * animation starts and the end listener's FlyTypeController call.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.ad.check.show.ShowCheck;
import com.ralnoren.easy.songs.manager.FlyTypeController;
import com.easy.songs.utils.FlyBoxShowOptions;
import com.easy.songs.utils.ScreenUtils;

public class FlyBoxView extends RelativeLayout {
    /**
     * Handler what codes: show posts MESSAGE_SHOW_DELAY and delayShowNext posts MESSAGE_SHOW.
     */
    private static final int MESSAGE_SHOW_DELAY = 1003;
    private static final int MESSAGE_SHOW = 1002;

    /**
     * Values held in status, which starts at 0, neither of them.
     */
    private static final byte STATUS_SHOW = 1;
    private static final byte STATUS_DISMISS = 3;

    private ImageView imageView;
    private FlyBoxShowOptions options;
    private int status;
    private boolean initialized;
    private Handler handler;
    private int repeatCount;
    private AnimatorSet animatorSet;

    /**
     * 重复数组
     */
    private float[] repeatArray(float[] array, int count) {
        // Concatenates count copies of array; here 21 values × 4 give 84.
        float[] array_new = new float[array.length * count];
        for (int i = 0; i < count; i++) {
            System.arraycopy(array, 0, array_new, array.length * i, array.length);
        }
        return array_new;
    }

    /**
     * from only appears in log messages; startShow passes 2.
     */
    private void startShowAnimation(int from) {
        if (status == STATUS_DISMISS) {
            LogUtils2.e("fly box showAnim error is in dismiss from = " + from);
            return;
        }
        log("showAnim from = " + from);

        //X轴开始值
        float startX = -(imageView.getMeasuredWidth() + 50);

        //X轴目标值
        float targetX_0 = 0;
        // X passes three evenly spaced keyframes: hidden past the left edge, then x = 0 at
        // mid-duration, then the screen width, where the box has left the screen. Example: image
        // 200 px on a 1080 px screen gives -250, 0, 1080, so the box covers 250 px in the first
        // half and 1080 px in the second and moves faster then.
        float targetX_1 = ScreenUtils.getScreenWidth(getContext());
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(this, "X", startX, targetX_0, targetX_1);
        xObjectAnimator.setInterpolator(new LinearInterpolator());

        //Y轴上下轻微浮动
        int marginTop = DensityUtils.dp2px(getContext(), options.getTopMargin());
        // The Y path climbs 1 px per step from marginTop to marginTop + 10 and back to marginTop,
        // so each copy ends where the next starts.
        int delay = 1;
        float[] array = new float[21];
        array[0] = marginTop;
        array[1] = marginTop + delay * 1;
        array[2] = marginTop + delay * 2;
        array[3] = marginTop + delay * 3;
        array[4] = marginTop + delay * 4;
        array[5] = marginTop + delay * 5;
        array[6] = marginTop + delay * 6;
        array[7] = marginTop + delay * 7;
        array[8] = marginTop + delay * 8;
        array[9] = marginTop + delay * 9;
        array[10] = marginTop + delay * 10;
        array[11] = marginTop + delay * 9;
        array[12] = marginTop + delay * 8;
        array[13] = marginTop + delay * 7;
        array[14] = marginTop + delay * 6;
        array[15] = marginTop + delay * 5;
        array[16] = marginTop + delay * 4;
        array[17] = marginTop + delay * 3;
        array[18] = marginTop + delay * 2;
        array[19] = marginTop + delay * 1;
        array[20] = marginTop;
        int maxCount = 4;
        float[] allArray = repeatArray(array, maxCount);
        // Spread evenly, the 84 Y keyframes make four 10 px bobs per pass.
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(this, "Y", allArray);
        xObjectAnimator.setInterpolator(new LinearInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(xObjectAnimator, yObjectAnimator);
        animatorSet.setDuration(options.getFlyOnceDuration());
        // The set's duration and linear interpolator apply to both children, including
        // yObjectAnimator, which sets neither itself.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // Latches after the first counted end; it stays false when the limit is reached or the
            // view was dismissed.
            private boolean hasCallEnd = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!hasCallEnd) {
                    log("showAnim onAnimationEnd repeatCount = " + repeatCount + ",mOptions.getRepeatCount() = " +
                            "" + options.getRepeatCount());
                    // Below the limit the counter rises even when dismissed, but
                    // reduceRemainCount(1, 7) is reached only for a view not dismissed. The cancel
                    // in dismiss still delivers onAnimationEnd into that branch.
                    if (repeatCount < options.getRepeatCount()) {
                        repeatCount++;
                        if (status == STATUS_DISMISS) {
                            LogUtils2.e("fly box showAnim error is in dismiss from = " + from);
                            return;
                        }

                        FlyTypeController.getInstance().reduceRemainCount(1, 7);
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
     * Posts MESSAGE_SHOW after delayMillis, unless ShowCheck.canShow(label) is true, which calls
     * switchFlyType(1) instead. Removing a pending MESSAGE_SHOW first keeps at most one queued.
     */
    public void delayShowNext(long delayMillis) {

        //检查场景
        String flyBoxScene = options.getLabel();
        boolean isAllowScene = ShowCheck.canShow(flyBoxScene);
        if (isAllowScene) {
            FlyTypeController.getInstance().switchFlyType(1);
            return;
        }

        log("FlyBoxView,delayShowNext time = " + delayMillis + ",repeatCount = " + repeatCount + ",flyBoxState = " + status);
        handler.removeMessages(MESSAGE_SHOW);
        Message message = Message.obtain();
        message.what = MESSAGE_SHOW;
        handler.sendMessageDelayed(message, delayMillis);
        onShowChanged();
    }

    protected FlyBoxView() {
        super(null);
    }

    /**
     * Posts MESSAGE_SHOW_DELAY after options.getDelayMillis() and returns this. It does nothing
     * while initialized is false and hands off to FlyTypeController when ShowCheck.canShow is
     * true. No earlier MESSAGE_SHOW_DELAY is removed here, so each call queues one more.
     */
    public FlyBoxView show(boolean isAuto) {
        if (!initialized) {
            log("showFlyBoxView fail，请检查传入参数是否有误");
            return this;
        }

        long ShowInterval = options.getDelayMillis();

        //检查场景
        String flyBoxScene = options.getLabel();
        boolean isAllowScene = ShowCheck.canShow(flyBoxScene);
        if (isAllowScene) {
            FlyTypeController.getInstance().switchFlyType(1);
            return this;
        }

        //延时触发
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_DELAY, ShowInterval);
        log("ready show fly box option = " + options + ",ShowInterval = " + ShowInterval + ",first = " + isAuto);
        onShowChanged();
        return this;
    }

    /**
     * The view is made visible and STATUS_SHOW is set before the animation, which returns early on
     * STATUS_DISMISS; the animation starts even if show returned early.
     */
    public void startShow() {
        setVisibility(View.VISIBLE);
        status = STATUS_SHOW;
        show(false);
        startShowAnimation(2);
    }

    /**
     * STATUS_DISMISS is set first, then the view is hidden with GONE rather than removed from a
     * parent. The options are cleared, a running animation is cancelled, and every pending Handler
     * message and callback is dropped. Exceptions are reported via StatisticsUtils.onEvent instead
     * of propagating.
     */
    public void dismiss() {
        log("FlyBoxView disMiss,options = " + options);
        status = STATUS_DISMISS;
        try {
            setVisibility(View.GONE);
            if (options != null) {
                options.clear();
            }
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            StatisticsUtils.onEvent("FlyBoxView", "disMiss : " + e.getMessage());
        }
    }

    /**
     * The label also checked by ShowCheck.canShow.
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
