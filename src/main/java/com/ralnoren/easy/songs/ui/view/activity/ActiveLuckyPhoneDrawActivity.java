/*
 * Runs the lucky-draw page: a three-column grid of draw cells, a shard progress bar, scrolling
 * danmaku messages and a task list, driven by a LuckyDrawPage presenter that calls back through
 * ListCallbacks.Listener. initEvents uses the cached or freshly loaded ActiveRemoteConfig to
 * either start the task list, reward ad and music or show a dialog that closes the page, and
 * onNewIntent runs it again. onListLoaded builds the adapter that later onItemChanged and
 * onDataRefreshed calls notify, while startAnimation and stopAnimation cycle the grid background
 * through a Handler. Back navigation is refused while a draw is running.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.anbetter.danmuku.DanMuView;
import com.android.easy.songs.R;
import com.android.easy.songs.R2;
import com.easy.songs.module.phonetest.ui.PhoneTestActivity;
import com.syretec.common.utils.ActivityJumper;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.StatusBarUtil;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.adapter.LuckyCatDrawAdapter;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.SongInfo;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.ListCallbacks;
import com.ralnoren.easy.songs.ui.callshow.LuckyDrawPage;
import com.ralnoren.easy.songs.ui.view.widget.LuckyDrawPhoneSignView;
import com.ralnoren.easy.songs.ui.view.widget.VoiceTaskListLayout;
import com.ralnoren.easy.songs.ui.view.widget.VoiceTipsDialog;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.DanmakuHelper;
import com.easy.songs.utils.GridSpacingDecoration;

import java.util.List;
import java.util.Locale;

public class ActiveLuckyPhoneDrawActivity extends BaseActivity implements View.OnClickListener, ListCallbacks.Listener {
    /**
     * The three backgrounds cycled during a draw; bgIndex modulo this length picks one, so index 0
     * and 3 both give the first.
     */
    private static int[] BG_RES_IDS = new int[]{R.drawable.voice_lucky_cat_draw_area_bg1,
            R.drawable.voice_lucky_cat_draw_area_bg2, R.drawable.voice_lucky_cat_draw_area_bg3};
    private LuckyCatDrawAdapter adapter;
    private DanmakuHelper danmakuHelper;
    @BindView(R2.id.voice_activity_lucky_cat_back_iv)
    ImageView ivBack;
    @BindView(R2.id.voice_activity_lucky_cat_active_rule_iv)
    TextView tvActiveRule;
    @BindView(R2.id.voice_activity_lucky_cat_rl_draw)
    RecyclerView rlDraw;
    @BindView(R2.id.voice_activity_lucky_cat_address_tv)
    TextView tvAddress;
    @BindView(R2.id.voice_lucky_phone_sign_view)
    LuckyDrawPhoneSignView signView;
    @BindView(R2.id.voice_activity_lucky_cat_feed_back)
    RelativeLayout rlFeedBack;
    @BindView(R2.id.voice_activity_rl_root)
    RelativeLayout rlLuckyPhone;
    @BindView(R2.id.id_rl_main_content)
    RelativeLayout mRlTableRoot;
    @BindView(R2.id.voice_activity_lucky_cat_danmaku_view)
    DanMuView danMuGlobalView;
    @BindView(R2.id.voice_task_list_layout)
    VoiceTaskListLayout rlTaskList;
    @BindView(R2.id.voice_draw_current_number)
    TextView tvPartCount;
    @BindView(R2.id.voice_draw_part_process)
    ProgressBar pbPart;
    /**
     * Each message advances bgIndex and reschedules itself 200 ms later, so the background keeps
     * cycling until stopAnimation removes the pending messages; the null check ends the loop once
     * the view is gone.
     */
    private Handler bgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRlTableRoot != null) {
                bgIndex++;
                mRlTableRoot.setBackgroundResource(BG_RES_IDS[bgIndex % BG_RES_IDS.length]);
                bgHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    };
    /**
     * Null when the launching intent had no "from" extra; empty or null makes exitPage open
     * MainActivity.
     */
    private String fromSource;
    private int bgIndex = 0;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
     * application context.
     */
    public static void start(Context context, String fromParam) {
        Intent intent = new Intent(context, ActiveLuckyPhoneDrawActivity.class);
        intent.putExtra("from", fromParam);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        signView.setSignListener(new LuckyDrawPhoneSignView.SignListener() {
            @Override
            public void onSigned() {
                // Arguments are ignored by updateProgress; a new sign-in only needs the shard
                // count redrawn.
                updateProgress(-1, -1);
            }
        });
        // danmakuHelper must exist before onSongSelected forwards messages to it.
        danmakuHelper = new DanmakuHelper(this);
        danMuGlobalView.prepare();
        danmakuHelper.addDanmaku(danMuGlobalView);
    }

    @Override
    protected void initData() {
        tvActiveRule.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvActiveRule.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);
        rlLuckyPhone.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#C22E28"));

        // A null config means none is cached yet, so the presenter loads it and the decision
        // resumes in onActiveConfigLoaded.
        ActiveRemoteConfig activeRemoteConfig = UserDataManager.getInstance().getAccount();
        if (activeRemoteConfig == null) {
            ((LuckyDrawPage) presenter).loadActiveConfig();
        } else {
            if (ActiveRemoteConfig.LuckyDrawCatHelper.isLuckyDrawCatOpen(activeRemoteConfig)) {
                showTaskList();
            } else {
                String message = ActiveRemoteConfig.LuckyDrawCatHelper.getActiveOfflineTip(activeRemoteConfig);
                // Closing the dialog finishes the page, and hiding cancel leaves that as the only
                // way out.
                VoiceTipsDialog voiceTipsDialog = VoiceTipsDialog.create(this, this::finish);
                voiceTipsDialog.setTitleAndContent("抽奖活动", message);
                voiceTipsDialog.setCancelVisible(false);
                voiceTipsDialog.show();
            }
        }

        // 统计打开页面的来源
        Intent intent = getIntent();
        if (intent != null) {
            // Reread on every call, so after onNewIntent the statistics and exitPage follow the
            // newest launch source.
            fromSource = intent.getStringExtra("from");
            if (TextUtils.isEmpty(fromSource))
                StatisticsUtils.trackEvent("LuckyDrawCatPageShow", "other");
            else StatisticsUtils.trackEvent("LuckyDrawCatPageShow", fromSource);
        }

        ConfigUtils.VoiceAppState.setPopupShown("p_g_l_k_d_w_c_t_s_ow");

        // 在此立刻更新一把手机碎片信息
        updateProgress(-1, -1);

        ((LuckyDrawPage) presenter).loadLuckyMessages();
    }

    /**
     * Starts the presenter's reward list, reward ad preload and background music before showing
     * the task list; a reward from the list redraws only the cell refreshAdapter names.
     */
    private void showTaskList() {
        ((LuckyDrawPage) presenter).buildRewardList();
        ((LuckyDrawPage) presenter).preloadRewardAd();
        ((LuckyDrawPage) presenter).startBackgroundMusic();

        rlTaskList.show();
        rlTaskList.setRewardListener(() -> refreshAdapter());
    }

    private void refreshAdapter() {
        // Position 4 is the middle cell of the second row in the three-column grid; nothing
        // happens before onListLoaded has created the adapter.
        if (adapter != null) adapter.notifyItemChanged(4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((LuckyDrawPage) presenter).pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((LuckyDrawPage) presenter).resumeMusic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initEvents reads getIntent(); without it the old "from"
        // extra would be tracked again.
        setIntent(intent);
        reload();
    }

    private void reload() {
        initEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_layout_lucky_phone;
    }

    /**
     * Every presenter call in this class casts to LuckyDrawPage, so this return type keeps
     * subclasses from supplying another presenter.
     */
    protected LuckyDrawPage buildPresenter() {
        return new LuckyDrawPage(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_activity_lucky_cat_back_iv) {
            // Leaving mid-draw is refused with a toast and no statistics event.
            if (((LuckyDrawPage) presenter).isDrawing()) {
                ToastUtils.showToast("正在抽奖哦~");
                return;
            }
            StatisticsUtils.trackEvent("new_luck_draw_page", "back_click");
            exitPage(true);

        } else if (id == R.id.voice_activity_lucky_cat_address_tv) {
            UserAddressActivity.launch(ActiveLuckyPhoneDrawActivity.this);

        } else if (id == R.id.voice_activity_lucky_cat_active_rule_iv) {
            String ruleUrl = "https://static.example/web/" +
                    "privacy/user_privacy/phone_active_rule2.html";
            WebViewActivity.start(this, ruleUrl);
            StatisticsUtils.trackEvent("new_luck_draw_page", "activity_rules_click");

        } else if (id == R.id.voice_activity_lucky_cat_imme_exchange_tv) {
            StatisticsUtils.trackEvent("new_luck_draw_page", "immediate_exchange_click");
            ((LuckyDrawPage) presenter).showNotEnoughShards();

        } else if (id == R.id.voice_activity_lucky_cat_feed_back) {
            ActivityJumper.jump(getApplicationContext(), UserFeedBackActivity.class);
            StatisticsUtils.trackEvent("new_luck_draw_page", "goods_address_click");

        }
    }

    /**
     * With no launch source the user came from outside the app's main screen, so MainActivity is
     * opened at tab argument 1 before this page goes; the phone-test guide starts only on the
     * first exit because its flag is set before launching.
     */
    private void exitPage(boolean finished) {
        if (TextUtils.isEmpty(fromSource))
            MainActivity.start(ActiveLuckyPhoneDrawActivity.this, 1);

        if (finished) {
            finish();
        }

        if (!ConfigUtils.VoiceAppState.isPopupShown("lucky_phone_guide_phone_test")) {
            ConfigUtils.VoiceAppState.setPopupShown("lucky_phone_guide_phone_test");
            PhoneTestActivity.Companion.startActivityForResult(getActivity(),
                    "lucky_phone");
        }
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int first, int second) {
        adapter.notifyItemChanged(first);
        adapter.notifyItemChanged(second);
    }

    @Override
    public void onListLoaded(List<MultiTypeItem> mTaskData) {
        LogUtils2.log("onGetLuckCatInfo data size = " + mTaskData.size());
        // A new adapter replaces any earlier one on each load; its start listener forwards a cell
        // tap to the presenter's startDraw.
        adapter = new LuckyCatDrawAdapter(mTaskData);
        adapter.setStartListener(() -> onAdapterClick());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Added only when the RecyclerView has no decoration yet, so repeated loads don't stack
        // spacing.
        if (rlDraw.getItemDecorationCount() < 1)
            rlDraw.addItemDecoration(new GridSpacingDecoration());
        rlDraw.setLayoutManager(layoutManager);
        rlDraw.setAdapter(adapter);
        // The cast throws if the animator isn't a SimpleItemAnimator; that is caught and logged so
        // the list still shows.
        try {
            RecyclerView.ItemAnimator itemAnimator = rlDraw.getItemAnimator();
            if (itemAnimator != null) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            LogUtils2.log(ActiveLuckyPhoneDrawActivity.class.getCanonicalName() + " onGetLuckCatInfo error " + e.getMessage());
        }
    }

    private void onAdapterClick() {
        ((LuckyDrawPage) presenter).startDraw();
    }

    @Override
    public void onBackPressed() {
        if (((LuckyDrawPage) presenter).isDrawing()) {
            ToastUtils.showToast("正在抽奖哦~");
            return;
        }
        super.onBackPressed();
        // super.onBackPressed already finishes the page, so exitPage is told not to finish again.
        exitPage(false);
    }

    @Override
    public void onDataRefreshed() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateProgress(int playedTime, int duration) {
        // The count is a fractional shard total capped at 9.9; for example 3.5 sets the bar to 350
        // and the text to "3.5", and 12 is capped to 9.9, giving 990.
        double progress = UserDataManager.getInstance().getUser().getLuckyCatInfo().getPartPhoneCount();
        if (progress > 9.9) progress = 9.9;
        pbPart.setProgress((int) (progress * 100));
        tvPartCount.setText(
                String.format(getString(R.string.voice_current_phone_part), formatDouble(progress)));
    }

    /**
     * Rounds to one decimal with Locale.US so the dot always parses back, then drops a zero
     * fraction: 3.04 becomes "3.0", then 3.0, then "3"; 2.56 becomes "2.6"; any exception gives
     * "0".
     */
    public static String formatDouble(double value) {
        try {
            double rounded = Double.parseDouble(String.format(Locale.US, "%.1f", value));
            if (Math.round(rounded) - rounded == 0) {
                return String.valueOf((long) rounded);
            }
            return String.valueOf(rounded);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onSongSelected(SongInfo songInfo) {
        // Forwards each message the presenter delivers as a song selection to the danmaku view.
        danmakuHelper.showMessage(songInfo, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because destruction can happen before initViews created the helper.
        if (danmakuHelper != null) {
            danmakuHelper.release();
        }
    }

    @Override
    public void onActiveConfigLoaded(ActiveRemoteConfig activeRemoteConfig) {
        // Same branch as the cached-config path in initEvents, run once the presenter has fetched
        // the config.
        if (ActiveRemoteConfig.LuckyDrawCatHelper.isLuckyDrawCatOpen(activeRemoteConfig)) {
            showTaskList();
        } else {
            String message = ActiveRemoteConfig.LuckyDrawCatHelper.getActiveOfflineTip(activeRemoteConfig);
            VoiceTipsDialog voiceTipsDialog = VoiceTipsDialog.create(this, this::finish);
            voiceTipsDialog.setTitleAndContent("抽奖活动", message);
            voiceTipsDialog.setCancelVisible(false);
            voiceTipsDialog.show();
        }
    }

    @Override
    public void startAnimation() {
        // Resets to the first background and schedules the first handler step, which then repeats
        // every 200 ms.
        bgIndex = 0;
        mRlTableRoot.setBackgroundResource(BG_RES_IDS[bgIndex % BG_RES_IDS.length]);
        bgHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    public void stopAnimation() {
        // Removing all messages with a null token ends the cycle; the background then goes back to
        // the first image.
        bgHandler.removeCallbacksAndMessages(null);
        bgIndex = 0;
        mRlTableRoot.setBackgroundResource(BG_RES_IDS[bgIndex % BG_RES_IDS.length]);
    }
}
