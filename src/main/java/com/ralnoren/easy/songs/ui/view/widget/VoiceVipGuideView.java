/*
 * Builds a clickable VIP promotion banner from XML attributes. It hides itself at construction
 * when VIP is already active or the common config is closed for the current account. Otherwise it
 * inflates one of two layouts by guide_style, fills the tip text and a randomly chosen user
 * comment, and on click logs an event and opens VipOpenActivity with guideFrom. The
 * single-argument constructor builds no content and leaves rootView null, so setGuideTextTips then
 * does nothing.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.ViewPulseAnimator;

import java.util.Random;

public class VoiceVipGuideView extends FrameLayout {

    private String guideTips;
    /**
     * Read only when the view is clicked, so a value set through setGuideFrom after inflation
     * replaces the XML one.
     */
    private int guideFrom;
    /**
     * 1 selects the first layout; any other value selects the second.
     */
    private int guideStyle = 1;//引导提示的样式
    /**
     * Null when the view is hidden at init or built without attributes.
     */
    private View rootView;
    private boolean showComment;


    public VoiceVipGuideView(Context context) {
        super(context);
    }

    public VoiceVipGuideView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public VoiceVipGuideView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        //vip有效 进行隐藏
        if (VipUtils.isVipActive()
                || !ActiveRemoteConfig.CommonConfigHelper.isCommonConfigOpen(UserDataManager.getInstance().getAccount())) {
            setVisibility(GONE);
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.voice_vip_guide_view);
        // Defaults when attributes are absent: style 1, from 1, comments shown; guideTips stays
        // null.
        guideStyle = ta.getInt(R.styleable.voice_vip_guide_view_guide_style, 1);//设置引导提示的方式
        guideTips = ta.getString(R.styleable.voice_vip_guide_view_guide_tips);
        guideFrom = ta.getInt(R.styleable.voice_vip_guide_view_guide_from, 1);
        showComment = ta.getBoolean(R.styleable.voice_vip_guide_view_show_comment, true);

        // The TypedArray is recycled after all four reads and is not used after this.
        ta.recycle();
        LogUtils2.d("VoiceVipGuideView init guideStyle = " + guideStyle);

        // Only style 1 adds the pulsing open button and the VIP function count.
        if (guideStyle == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_guide_view, this, false);
            TextView textTipTv = rootView.findViewById(R.id.voice_view_layout_vip_guide_tips_tv);
            TextView vipFuncTv = rootView.findViewById(R.id.voice_view_layout_vip_guide_function_count_tv);
            TextView vipOpenBtn = rootView.findViewById(R.id.voice_view_layout_vip_guide_open_tv);
            ViewPulseAnimator.startPulse(vipOpenBtn);
            int funcCount = VipUtils.getPriceItemCount();
            // The count from VipUtils is formatted into the string resource's placeholder.
            vipFuncTv.setText(String.format(context.getString(R.string.voice_vip_open_function_count_tips), funcCount));

            // Empty or null tips keep the layout's own default text.
            if (!TextUtils.isEmpty(guideTips)) {
                textTipTv.setText(guideTips);
            }
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_guide_view_style2, this, false);
            TextView textTipTv = rootView.findViewById(R.id.voice_view_layout_vip_guide_tips_tv);
            if (!TextUtils.isEmpty(guideTips)) {
                textTipTv.setText(guideTips);
            }
        }

        // Runs for both styles, so both layouts must contain the comment view ids looked up there.
        bindRandomComment();
        // Inflated with attachToRoot false, so it is attached only here.
        addView(rootView);
        setupClickListener(context);
    }

    /**
     * One index serves both arrays, so the nickname and the comment shown belong together; both
     * arrays hold six entries. When showComment is false the row is hidden but its text is still
     * filled.
     */
    private void bindRandomComment() {
        LinearLayout commentRootLayout = rootView.findViewById(R.id.voice_vip_guide_user_comment_root_view);
        TextView commentName = rootView.findViewById(R.id.voice_vip_guide_user_comment_user_name);
        TextView commentTv = rootView.findViewById(R.id.voice_vip_guide_user_comment_user_comment_tv);
        if (!showComment) {
            commentRootLayout.setVisibility(GONE);
        }
        Random random = new Random();
        int idx = random.nextInt(VoiceVipGuideStrings.GuideStrings.nicknames.length);
        commentName.setText("用户" + VoiceVipGuideStrings.GuideStrings.nicknames[idx]);
        commentTv.setText(VoiceVipGuideStrings.GuideStrings.comments[idx]);
    }

    public void setGuideTextTips(String tips) {
        LogUtils2.d("setGuideTextTips rootView = " + rootView);
        if (rootView == null) {
            return;
        }
        // Empty tips leave the current text unchanged.
        if (!TextUtils.isEmpty(tips)) {
            TextView textTipTv = rootView.findViewById(R.id.voice_view_layout_vip_guide_tips_tv);
            textTipTv.setText(tips);
        }
    }

    public void setGuideFrom(int guideFrom) {
        this.guideFrom = guideFrom;
    }

    private void setupClickListener(Context context) {
        // The listener covers the whole view and keeps the constructor's context for starting the
        // activity.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("Prompt_scene_page", "Prompt_scene_click_" + guideFrom);
                VipOpenActivity.start(context, String.valueOf(guideFrom));
            }
        });
    }

    public static class VoiceVipGuideStrings {
        public static class GuideStrings {
            public final static String[] features = {
                    "开通vip可优先异性匹配",
                    "开通vip可推送精选漂流瓶",
                    "开通vip可提高漂流瓶被捞几率",
                    "开通vip发布动态回复变色",
                    "开通vip可查看t的所有漂流瓶",
            };

            public static String[] nicknames = {
                    "落花",
                    "张三",
                    "小鬼鬼",
                    "王五",
                    "吃鸡王者大神",
                    "赵六"
            };

            public static String[] comments = {
                    "无意中发现了这个软件，我拍抖音都是用这个拍变声版的，超级逗，大家都说我特别暖，粉丝现在已经几十万了。说句大实话，在这个雪糕都卖5块钱的年代，能遇到有趣、好用还便宜的软件也是真的真的爱了",
                    "我每次吃鸡的是时候都用吃鸡专用和李云龙的语音包，队友都把我当大哥，让我护着...哈哈哈",
                    "变声效果怎么这么逼真啊！！好真啊！真的真的，我妈逼我找男朋友，我变了个型男的声音发了过去..我妈立马信了，声效是真的逼真",
                    "这手机真的都是白送的吗？我刚进去就告诉我抽中了iPhone11，还邀请我过来评论…..莫名激动",
                    "当初追我的女朋友就是天天用这个变声器逗她开心。好了不说了，她已经在我怀里睡成憨批了",
                    "感觉是个很奇妙的app，什么样的声音都有，好厉害啊"
            };
        }
    }
}
