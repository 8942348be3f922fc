/*
 * A FrameLayout widget that shows a 14-day sign-in grid, a button to claim the next day's reward,
 * and a toggle for calendar reminders. On construction it inflates its layout, binds child views,
 * wires listeners and requests the server time. The success callback derives the current sign day
 * from the days since first entry and stores it on the user's sign info. It then builds the grid
 * and may start the reward flow automatically. Claiming, from the button or automatically, picks
 * the first unsigned day not beyond the current sign day, shows a reward dialog, and once the
 * reward is granted marks that day signed and notifies the listener.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.PermissionUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.adapter.PhoneSignAdapter;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.ServerTimeResponse;
import com.ralnoren.easy.songs.model.SignInListBean;
import com.ralnoren.easy.songs.model.UserInfo;
import com.easy.songs.utils.CalendarHelper;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.LuckyPhoneRewards;
import com.easy.songs.utils.SpHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 幸运签到视图
 */
public class LuckyDrawPhoneSignView extends FrameLayout {

    private RecyclerView signRecyclerView;

    private PhoneSignAdapter signAdapter;

    private TextView acquireTextView;

    /**
     * Null until the server-time request succeeds and initSignDays fills it; doSign and
     * checkSignState both check for null before reading it.
     */
    private List<SignInListBean.SignInDay> signDays;

    private TextView signDescTextView;

    private Context context;

    private ToggleButton toggleButton;

    /**
     * Static, so it is shared by every instance in the process; checkSignState sets it just before
     * auto-launching a reward, and later automatic checks then return 104 instead of opening
     * another dialog.
     */
    public static boolean isSignFlowRunning = false;

    /**
     * Fired from refreshAfterSign once a day's reward has been granted, before the grid and day
     * text are updated.
     */
    public interface SignListener {
        void onSigned();
    }

    private SignListener signListener;
    public void setSignListener(SignListener listener) {
        this.signListener = listener;
    }

    /**
     * Both hold -1 until requestServerTime succeeds; after that currentSignDay is in the range
     * 1..14.
     */
    private int currentSignDay = -1;
    private long serverTime = -1;

    private View rootView;

    public LuckyDrawPhoneSignView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LuckyDrawPhoneSignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LuckyDrawPhoneSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the XML root's layout attributes are ignored; the view is
        // attached by addView at the end of initView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.voice_view_lucky_draw_phone_sign, null);
        // bindViews must run first because setupListeners and initSignDayText both dereference the
        // bound child views.
        bindViews();
        setupListeners();
        initSignDayText();
        addView(rootView);
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        acquireTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSign();
            }
        });

        // 初始化toggle状态
        boolean isOpen = SpHelper.getInstance(getContext()).getBoolean("", false);
        boolean hasReadPermission = PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CALENDAR);
        boolean hasWritePermission = PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_CALENDAR);
        boolean hasPermission = hasReadPermission && hasWritePermission;
        // The toggle starts on only if the stored preference is on and both calendar permissions
        // are still granted, so a revoked permission shows it as off.
        toggleButton.setToggleState(isOpen && hasPermission);
        
        toggleButton.setOnStateChangedListener(new ToggleButton.OnStateChangedListener() {
            @Override
            public boolean onStateChanged(boolean state) {
                LogUtils2.d("SignView", "点击签到提醒");
                boolean hasReadPermission = PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CALENDAR);
                boolean hasWritePermission = PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_CALENDAR);
                boolean hasPermission = hasReadPermission && hasWritePermission;
                
                if (!hasPermission) {
                    showCalendarPermissionDialog();
                    LogUtils2.d("SignView", "");
                    return false;
                } else {
                    if (state) {
                        // Proceeds when either the sign day or the server time has been loaded
                        // from the server; otherwise it reports failure without touching the
                        // calendar.
                        if (currentSignDay != -1 || serverTime != -1) {
                            // 在开启提醒的时候为用户添加日历事件
                            int remainingDays = 14 - currentSignDay;
                            if (remainingDays > 0) {
                                long nextDayTime = CalendarHelper.getNextDayStart(serverTime, "");
                                CalendarHelper.addEventReminders(getContext(), getContext().getString(R.string.voice_luck_draw_phone_sign_calendar_tips), "快来上线签到拿手机碎片啦", nextDayTime, remainingDays);
                            }
                            ToastUtils.show("开启签到提醒成功~");
                        } else {
                            ToastUtils.show("开启签到提醒失败，请检查网络后再试");
                            return false;
                        }
                    } else {
                        // 在关闭提醒的时候为用户删除日历事件
                        CalendarHelper.deleteEvents(getContext(), getContext().getString(R.string.voice_luck_draw_phone_sign_calendar_tips));
                        ToastUtils.show("关闭签到提醒成功~");
                    }

                    // Reached only on the successful paths, so the stored preference matches what
                    // was actually done to the calendar.
                    SpHelper.getInstance(getContext()).putBoolean("", state);
                    LogUtils2.d("SignView", "点击签到提醒 -----> state = " + state);
                    return true;
                }
            }
        });
    }

    /**
     * Public so a host can trigger a claim directly; it runs the same checks as checkSignState but
     * shows a toast for each blocked case instead of returning a code.
     */
    public void doSign() {
        StatisticsUtils.onEvent("phone_sign_page", "click_acquire");
        if (signDays == null) {
            ToastUtils.show("正在刷新签到信息哦");
            return;
        }

        UserInfo.SignInfo signInfo = UserDataManager.getInstance().getUser().getSignInfo();
        signInfo.getCurrentSignDay();
        // The scene counter grows by one per granted reward, so a value of 14 means every day in
        // the cycle has been claimed.
        if (ConfigUtils.AnalyticsCounter.getSceneCount("sign_view") == 14) {
            ToastUtils.show("你已经全部都签到啦,更多碎片等着你去抽取哦");
            return;
        }

        SignInListBean.SignInDay nextSignDay = findFirstUnsignedDay(signInfo);
        if (nextSignDay == null) {
            ToastUtils.show("你已经都签到了哦，明天再来吧");
            return;
        }

        startSignReward(nextSignDay);
    }

    private void showCalendarPermissionDialog() {
        // 创建权限提示弹框
        VoiceTipsDialog voiceTipsDialog = VoiceTipsDialog.create(context, new VoiceTipsDialog.SureClickListener() {
            @Override
            public void onClickSure() {
                String[] permissions = new String[]{
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                };
                PermissionUtils.requestPermissions(getContext(), permissions, 123);
            }
        });
        voiceTipsDialog.setTitleAndContent("开启签到提醒", "为了帮助您签到获得更多的碎片，开启签到提醒需要您授权日历权限哦");
        voiceTipsDialog.setButtonTexts("", "");
        voiceTipsDialog.show();
    }

    /**
     * Two paths: reward id 102 opens an ad dialog whose success callback calls finishSign; any
     * other id opens a part dialog whose granted listener performs the same steps inline.
     */
    private void startSignReward(SignInListBean.SignInDay signInDay) {
        // 获取奖励信息
        LuckCatDrawItem result = LuckyPhoneRewards.getSignReward();

        // Stops if the host activity is finishing; a non-Activity context passes this check, but
        // only the ad path can continue with it.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        int rewardId = result.getRewardId();
        // 奖励等于102时需要看广告领取
        if (rewardId == 102) {
            // 签到可以看广告领取奖励
            result.setLabel("" + result.getDesc());
            LuckyCatRewardDialog.createWithAd(context, "10001", result).setWatchVideoListener(new LuckyCatRewardDialog.OnWatchVideoListener() {
                @Override
                public void onWatchVideoSuccess() {
                    finishSign(signInDay);
                }
            }).setSource("sign");
        } else {
            result.setLabel("" + result.getDesc());
            result.setPosition(1001); // 设置position

            // The part dialog path needs a live Activity, so a non-Activity context ends the flow
            // here with no day marked.
            if(!(context instanceof Activity)) {
                return;
            }
            if (((Activity) context).isFinishing()) {
                return;
            }
            RewardPartDialog rewardPartDialog = RewardPartDialog.createWithSource(context, "", result);
            rewardPartDialog.setFromSource("sign");
            rewardPartDialog.setRewardListener(new RewardPartDialog.RewardGrantedListener() {
                @Override
                public void onRewardGranted() {
                    ConfigUtils.AnalyticsCounter.incrementSceneCount("sign_view");
                    ConfigUtils.GuideFlagStore.setGuideShown(signInDay.getCurrentDay());

                    refreshAfterSign(signInDay);
                }
            });
        }
    }

    /**
     * Order matters: the counter is bumped and the per-day flag stored first, because initSignDays
     * later reads that flag back as the day's sign state.
     */
    private void finishSign(SignInListBean.SignInDay signInDay) {
        ConfigUtils.AnalyticsCounter.incrementSceneCount("sign_view");

        ConfigUtils.GuideFlagStore.setGuideShown(signInDay.getCurrentDay());

        refreshAfterSign(signInDay);
    }

    /**
     * Updates the same SignInDay object held by the adapter's list, so notifyDataSetChanged
     * redraws it as signed without rebuilding the list.
     */
    private void refreshAfterSign(SignInListBean.SignInDay signInDay) {
        // 签到成功后刷新签到信息
        if (signListener != null) {
            signListener.onSigned();
        }
        signInDay.setSignState(1); // 1代表已签到
        signAdapter.refreshSignedDays(); // 刷新适配器数据
        signAdapter.notifyDataSetChanged(); // 通知更新UI

        // Shows the stored current sign day, that is the days since first entry, not the number of
        // days actually claimed.
        int signDay = UserDataManager.getInstance().getUser().getSignInfo().getCurrentSignDay();
        signDescTextView.setText(getContext().getString(R.string.voice_sign_day_desc, String.valueOf(signDay)));
    }

    /**
     * Returns the earliest day with state 0 among the first getCurrentSignDay entries, so past
     * days can be claimed late but future days cannot.
     */
    private SignInListBean.SignInDay findFirstUnsignedDay(UserInfo.SignInfo voiceSignInfo) {
        int signCount = voiceSignInfo.getCurrentSignDay();
        for (int i = 0; i < signDays.size(); ) {
            SignInListBean.SignInDay day = signDays.get(i);
            // Incremented before the bound check, so i is the 1-based day number. Example: with
            // signCount 3 and days 1 to 3 all signed, the check at i=4 returns null; with
            // signCount 0 it returns null at i=1.
            i++;

            if (i > signCount) {
                return null;
            }

            if (day.getSignState() == 0) {
                return day;
            }
        }
        return null;
    }

    /**
     * 初始化签到日期显示信息
     */
    private void initSignDayText() {
        // Shows "-" as the day value until the server time arrives and replaces it.
        signDescTextView.setText(getContext().getString(R.string.voice_sign_day_desc, "-"));
        requestServerTime();
    }

    private void requestServerTime() {
        ConfigLoader.loadServerTime(new ResponseCallback<ServerTimeResponse>() {
            @Override
            public void onSuccess(ServerTimeResponse response) {
                // Dismisses the shared loading dialog on both success and error, so a dialog shown
                // by the caller does not stay open.
                DialogManager.getInstance().dismiss();
                LogUtils2.d("SignView", "requestCurrentDay VOICE_GET_SERVER_TIME onSuccess : " + response);
                if (response == null) {
                    ToastUtils.show("" );
                    return;
                }

                long serverTime = response.getData().getTime();

                // 1.刷新本地server_time
                ConfigUtils.VoiceAppState.saveServerTime(serverTime);

                // 2.算出签到天数
                UserInfo user = UserDataManager.getInstance().getUser();
                UserInfo.SignInfo voiceSignInfo = user.getSignInfo();

                // The first-enter time is set from this server time on the first call, so the very
                // first visit counts as day 1.
                long serverEnterAppTime = ConfigUtils.VoiceAppState.getOrInitFirstEnterTime(serverTime);
                // Example: first entry at 23:00 and now 01:00 the next day gives 1, so the sign
                // day becomes 2, because both times are cut to midnight before comparing.
                int daysSinceEnter = daysBetween(new Date(serverTime), new Date(serverEnterAppTime));
                LogUtils2.i("currentSignDay11 =  " + daysSinceEnter + ",serverEnterAppTime = " + serverEnterAppTime);
                int currentSignDay = daysSinceEnter + 1;
                if (currentSignDay > 14) {
                    currentSignDay = 14;
                }

                // Stored on the view before initSignDays so the reminder toggle can compute
                // remaining days from them.
                LuckyDrawPhoneSignView.this.serverTime = serverTime;
                LuckyDrawPhoneSignView.this.currentSignDay = currentSignDay;
                signDescTextView.setText(getContext().getString(R.string.voice_sign_day_desc, String.valueOf(currentSignDay)));

                // 3.刷新本地签到信息
                voiceSignInfo.setCurrentSignDay(currentSignDay);

                LogUtils2.i("requestCurrentDay currentSignDay = " + currentSignDay + ",serverEnterAppTime = " + serverEnterAppTime);

                // 4.保存UserData
                UserDataManager.getInstance().refreshUserInfo(user, "requestCurrentDay");

                initSignDays();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                DialogManager.getInstance().dismiss();
                LogUtils2.d("SignView", "startLuckyDraw VOICE_GET_SERVER_TIME request fail2 : " + errorInfo.getMessage());
                ToastUtils.show("" );
            }
        });
    }

    /**
     * 计算两个时间差，单位为天
     *
     * @param date        date
     * @param baseDate baseDate
     * @return 相差天数
     */
    public static int daysBetween(Date date, Date baseDate) {
        Calendar baseCal = Calendar.getInstance();
        baseCal.setTime(baseDate);
        baseCal.set(Calendar.HOUR_OF_DAY, 0);
        baseCal.set(Calendar.MINUTE, 0);
        baseCal.set(Calendar.SECOND, 0);
        baseCal.set(Calendar.MILLISECOND, 0);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long baseTime = baseCal.getTime().getTime();
        long time = cal.getTime().getTime();

        // Integer division truncates toward zero, and the cast to int assumes the gap fits in int
        // days.
        return (int) ((time - baseTime) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * 初始化签到日期列表数据
     */
    private void initSignDays() {
        SignInListBean signInListBean = new SignInListBean();
        // A fresh list replaces any previous one each time the server time loads, and the adapter
        // is rebuilt around it.
        signDays = new ArrayList<>();

        for (int i = 0; i < 14; i++) {
            SignInListBean.SignInDay day = new SignInListBean.SignInDay();
            day.setCurrentDay(i + 1);
            // Each day's sign state comes from the per-day flag that finishSign and the part
            // dialog listener store.
            day.setSignState(ConfigUtils.GuideFlagStore.getGuideCount(i + 1));
            signDays.add(day);
        }

        signInListBean.setDataList(signDays);

        signAdapter = new PhoneSignAdapter(signDays);
        // Seven columns lay the 14 days out as two rows of a week each.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7); // 设置为7列的网格布局
        signRecyclerView.setLayoutManager(gridLayoutManager);
        signRecyclerView.setAdapter(signAdapter);

        // 签到入口检测
        int checkSignState = checkSignState();
        LogUtils2.i("checkCanShowCurrentDayTips = " + checkSignState);
    }

    /**
     * Result codes: 101 no list yet, 102 all days claimed, 103 no claimable day, 105 lucky draw
     * activity closed, 104 flow already running, 200 reward flow started.
     */
    private int checkSignState() {
        if (signDays == null) {
            return 101;
        }

        UserInfo.SignInfo voiceSignInfo = UserDataManager.getInstance().getUser().getSignInfo();

        if (ConfigUtils.AnalyticsCounter.getSceneCount("sign_view") == 14) {
            return 102;
        }

        SignInListBean.SignInDay nextSignDay = findFirstUnsignedDay(voiceSignInfo);
        if (nextSignDay == null) {
            return 103;
        }

        // 判断幸运抽奖活动是否开启
        boolean isLuckyDrawCat = ActiveRemoteConfig.LuckyDrawCatHelper.isLuckyDrawCatOpen(UserDataManager.getInstance().getAccount());
        if (!isLuckyDrawCat) {
            return 105;
        }

        // 判断是否已经显示签到，避免多次进入动画弹出多次
        if (isSignFlowRunning) {
            return 104;
        }
        // Set only after every other check passes, so a blocked check leaves a later automatic
        // launch possible.
        isSignFlowRunning = true;
        startSignReward(nextSignDay);
        return 200;
    }

    /**
     * The ids must exist in the inflated layout, otherwise these fields stay null and the
     * listeners set up afterward fail.
     */
    private void bindViews() {
        // 初始化控件
        signRecyclerView = rootView.findViewById(R.id.voice_view_phone_sign_rl);
        acquireTextView = rootView.findViewById(R.id.voice_view_lucky_draw_phone_acquire_tv);
        signDescTextView = rootView.findViewById(R.id.voice_view_phone_sign_desc_tv);
        toggleButton = rootView.findViewById(R.id.voice_view_phone_sign_toggle);
    }
}
