/*
 * Shows a five-star rating dialog that cannot be dismissed by back press or outside touch. The
 * constructor inflates the layout, makes the window background transparent, binds the star, close
 * and commit views, and logs a show event. Each star tap stores a score and redraws the stars.
 * Commit requires a score, logs it and marks the popup key as shown. A score of 1 to 4 then opens
 * a thanks dialog, while 5 tries to open this app's page in an app store before the dialog closes.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.easy.songs.R;
import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.easy.songs.utils.ConfigUtils;
import core.andrutil.libnad.UnitUtil;

public class VoiceScoreGuideDialog extends Dialog{

    /**
     * -1 means no star has been picked yet, and onCommitClick refuses to commit while it holds
     * that value. highlightStars sets it to a value from 1 to 5.
     */
    private int selectedScore = -1;

    /**
     * Turns off cancel by back press and by outside touch, so the dialog closes only through the
     * close or commit button. Returns the instance, which is already showing.
     */
    public static VoiceScoreGuideDialog show(Context context){
        VoiceScoreGuideDialog dialog = new VoiceScoreGuideDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    private View contentView;
    private ImageView closeButton;
    private ImageView starOneView;
    private ImageView starTwoView;
    private ImageView starThreeView;
    private ImageView starFourView;
    private ImageView starFiveView;
    private Button commitButton;

    /**
     * Maps scores 1 to 5 to their star views. highlightStars looks up keys i + 1, so the keys must
     * stay contiguous starting at 1.
     */
    private SparseArray<ImageView> starViews = new SparseArray<>();

    public VoiceScoreGuideDialog(@NonNull Context context) {
        super(context);
        initDialog(context);
    }

    private void initDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout_score_guide_tips, null);
        Window window = getWindow();
        if (window != null) {
            // A fully transparent color, so only the inflated layout's own drawing shows and the
            // default dialog frame does not.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        // bindViews must run before bindClickListeners, because the listeners are set on the
        // fields that bindViews fills.
        bindViews();
        bindClickListeners();

        StatisticsUtils.onEvent("scoring_page", "show");
        setContentView(contentView);
    }

    private void bindViews() {
        closeButton = contentView.findViewById(R.id.voice_dialog_score_guide_close);
        commitButton = contentView.findViewById(R.id.voice_dialog_score_guide_btn_commit);

        starOneView = contentView.findViewById(R.id.voice_dialog_star_one);
        starTwoView = contentView.findViewById(R.id.voice_dialog_star_two);
        starThreeView = contentView.findViewById(R.id.voice_dialog_star_three);
        starFourView = contentView.findViewById(R.id.voice_dialog_star_four);
        starFiveView = contentView.findViewById(R.id.voice_dialog_star_five);

        starViews.put(1, starOneView);
        starViews.put(2, starTwoView);
        starViews.put(3, starThreeView);
        starViews.put(4, starFourView);
        starViews.put(5, starFiveView);
    }

    private void bindClickListeners() {
        // Each star passes its fixed score to highlightStars. A tap only changes the selection,
        // and nothing is logged or saved until commit.
        starOneView.setOnClickListener(this::onStarOneClick);
        starTwoView.setOnClickListener(this::onStarTwoClick);
        starThreeView.setOnClickListener(this::onStarThreeClick);
        starFourView.setOnClickListener(this::onStarFourClick);
        starFiveView.setOnClickListener(this::onStarFiveClick);
        closeButton.setOnClickListener(this::onCloseClick);
        commitButton.setOnClickListener(this::onCommitClick);
    }

    private void onStarOneClick(View view) {
        highlightStars(1);
    }

    private void onStarTwoClick(View view) {
        highlightStars(2);
    }

    private void onStarThreeClick(View view) {
        highlightStars(3);
    }

    private void onStarFourClick(View view) {
        highlightStars(4);
    }

    private void onStarFiveClick(View view) {
        highlightStars(5);
    }

    private void onCloseClick(View view) {
        // Closing logs only the shut event. It neither records a score nor marks the popup key as
        // shown.
        StatisticsUtils.onEvent("scoring_page", "shut_click");
        dismiss();
    }

    private void onCommitClick(View view) {
        LogUtils.d("checkAppStore" + " index = " + selectedScore);
        // With no star picked, the dialog shows a toast and stays open.
        if(selectedScore == -1){
            ToastUtils.show("您还没有选择分数，期待您得选择哦~");
            return;
        }
        StatisticsUtils.onEvent("scoring_page", "commit", "star", String.valueOf(selectedScore));
        // The popup key is marked before the score branch, so both outcomes count as shown.
        ConfigUtils.VoiceAppState.setPopupShown("p_g_s_r_g_e_d_g_c_mtt");
        // For example, tapping star 3 sets selectedScore to 3, which leads to the thanks dialog.
        // Tapping star 5 goes to openAppStore.
        if(selectedScore <= 4){
            FeedbackThanksDialog.createAndShow(getContext());
            dismiss();
            return;
        }
        openAppStore();
        dismiss();
    }

    private void openAppStore() {
        // On ROMs that RomUtils reports as one of the four checked vendors, the store launch goes
        // through ActivityStateUtil.goToMarket. Otherwise the method probes store packages.
        if(com.blankj.utilcode.util.RomUtils.isHuawei() || com.blankj.utilcode.util.RomUtils.isXiaomi()
                || com.blankj.utilcode.util.RomUtils.isOppo() || com.blankj.utilcode.util.RomUtils.isVivo()){
            ActivityStateUtil.goToMarket(getContext());
        }else{
            // Store packages are probed in a fixed order, and the first installed one is used even
            // if later ones are also present. If none is found, the thanks dialog is shown, the
            // same as for a low score.
            if(UnitUtil.DensityConverter.isAppInstalled(getContext(), "com.tencent.android.qqdownloader")){
                goTencentMarket(getContext(), getContext().getPackageName());
            }else if(UnitUtil.DensityConverter.isAppInstalled(getContext(), "com.qihoo.appstore")){
                go360Market(getContext(), getContext().getPackageName());
            }else if(UnitUtil.DensityConverter.isAppInstalled(getContext(), "com.wandoujia.phoenix2")){
                goWandoujiaMarket(getContext(), getContext().getPackageName());
            }else{
                FeedbackThanksDialog.createAndShow(getContext());
            }
        }
    }

    /**
     * 跳转到豌豆荚
     *
     * @param context
     *            上下文
     * @param packName
     *            app的包名
     */
    private static void goWandoujiaMarket(Context context, String packName) {
        LogUtils.d("goWanDouJiaMarket");
        Uri uri = Uri.parse("market://details?id="+packName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // com.wandoujia.phoenix2是豌豆荚市场的包名
            intent.setClassName("com.wandoujia.phoenix2", "com.pp.assistant.activity.PPMainActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到360市场
     *
     * @param context
     *            上下文
     * @param packName
     *            app的包名
     */
    private static void go360Market(Context context, String packName) {
        LogUtils.d("go360ToMarket");
        // Follows the same pattern as goWandoujiaMarket, pinned to an activity in the second
        // probed store package.
        Uri uri = Uri.parse("market://details?id="+packName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.distribute.SearchDistributionActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到腾讯应用宝
     *
     * @param context
     *            上下文
     * @param packName
     *            app的包名
     */
    private static void goTencentMarket(Context context, String packName) {
        LogUtils.d("goTencentToMarket");
        // Follows the same pattern as goWandoujiaMarket, pinned to an activity in the first probed
        // store package.
        Uri uri = Uri.parse("market://details?id="+packName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.setClassName("com.tencent.android.qqdownloader","com.tencent.pangu.link.LinkProxyActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores count as the score, then redraws the stars. For example, with count 3, all five stars
     * are reset and then stars 1 to 3 are selected. The reset is what clears stars 3 to 5 when the
     * score drops from 5 to 2.
     */
    private void highlightStars(int count) {
        selectedScore = count;
        // 重置所有星号为unselected状态
        for(int i = 0; i < starViews.size(); i ++){
            starViews.get(i + 1).setImageResource(R.drawable.voice_score_guide_start_not_select);
        }

        // 高亮前 count 个星号
        for (int i = 0; i < count; i++) {
            starViews.get(i + 1).setImageResource(R.drawable.voice_score_guide_start_select);
        }
    }
}
