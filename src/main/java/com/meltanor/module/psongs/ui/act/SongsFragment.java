/*
 * Runs the song-guessing screen. The GuessPresenter loads categories and questions and calls back
 * into showCategories, showQuestion and showCategoryFinished, while the fragment plays each
 * question's song and checks taps on three answer views. Songs are downloaded with FileDownloader
 * into the disk cache and played on a loop through the shared VoicePlayer. Every start of playback
 * goes through playSong, whose checks refuse while a download is pending, while the fragment is
 * not resumed, while the start overlay is showing, or while the resurrect countdown runs.
 * Lifecycle hooks start and stop playback through setPlayState, and tips are spent or earned
 * through a rewarded ad.
 */
package com.meltanor.module.psongs.ui.act;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ad.sdk.AdManager;
import com.ad.sdk.listener.AdLoadListener;
import com.ad.sdk.model.LoadedAd;
import com.android.easy.songs.R;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.meltanor.module.psongs.adpater.TabCategoryAdapter;
import com.meltanor.module.psongs.model.CategoryResponse;
import com.meltanor.module.psongs.model.GameConfig;
import com.meltanor.module.psongs.model.SongQuestion;
import com.meltanor.module.psongs.throttle.ClickThrottle;
import com.meltanor.module.psongs.ui.guess.GuessContract;
import com.meltanor.module.psongs.ui.guess.GuessPresenter;
import com.meltanor.module.psongs.ui.viw.ResurrectCountDownView;
import com.meltanor.module.psongs.ui.viw.StartPlaySongView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.fentalix.earn.common.listener.MoneyChangeListener;
import com.fentalix.earn.common.net.MoneyFormatter;
import com.fentalix.earn.reward.model.RedPackageOpener;
import com.fentalix.earn.task.model.TaskInfo;
import com.fentalix.earn.task.TaskFacade;
import com.fentalix.earn.task.listener.ProgressListener;
import com.seltalia.coin.reward.RewardInfo;
import com.seltalia.coin.dialog.CoinDialog;
import com.seltalia.coin.wallet.TXAct;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.core.VoicePlayer;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ui.base.BaseFragment;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.view.widget.EarnSongTaskItemView;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.DownloadListenerAdapter;
import com.easy.songs.utils.SmoothScrollLayoutManager;
import com.easy.songs.utils.CacheDirs;
import com.easy.songs.utils.VipUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import mobi.android.nad.AdShowable;
import mobi.android.nad.RewardAdManager;

/**
 * Implements the presenter's view contract. The fields below are bound by ButterKnife from the
 * songs_frag_guess_songs layout, so they are usable only after the base class has bound the view.
 */
public class SongsFragment extends BaseFragment implements GuessContract.GuessView  {
    @BindView(R.id.tab_rlv)
    RecyclerView tabRlv;
    @BindView(R.id.tv_answer_one)
    TextView tvAnswerOne;
    @BindView(R.id.tv_answer_one_symbol)
    ImageView tvAnswerOneSymbol;
    @BindView(R.id.tv_answer_two)
    TextView tvAnswerTwo;
    @BindView(R.id.tv_answer_two_symbol)
    ImageView tvAnswerTwoSymbol;
    @BindView(R.id.tv_answer_three)
    TextView tvAnswerThree;
    @BindView(R.id.tv_answer_three_symbol)
    ImageView tvAnswerThreeSymbol;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.tv_tips_count)
    TextView tvTipsCount;
    @BindView(R.id.guessBarrier)
    TextView guessBarrier;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.pause_root)
    LinearLayout pauseRoot;
    @BindView(R.id.task_item_view)
    EarnSongTaskItemView taskItemView;
    @BindView(R.id.resurrectView)
    ResurrectCountDownView resurrectView;
    @BindView(R.id.top_center_iv)
    ImageView topCenterIv;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_withdraw)
    TextView tv_withdraw;
    @BindView(R.id.con_title)
    RelativeLayout con_title;
    @BindView(R.id.start_play_song_view)
    StartPlaySongView startPlaySongView;

    /**
     * showQuestion sets both fields for each question. The download callback compares songUrl with
     * the finished task's URL, so only the latest question's song is played.
     */
    private String correctAnswer,songUrl;
    /**
     * The rotation is started on the top image in initViews and cancelled in onDestroy.
     */
    private Animation rotateAnimation;
    /**
     * The revive dialog is kept here so the countdown listener can dismiss it when the countdown
     * stops.
     */
    private Dialog resurrectDialog;

    /**
     * touchBlocked is returned from the scroll view's touch listener, and loadingSong is true from
     * the start of a song download until it completes, fails or a new question arrives.
     */
    private boolean touchBlocked = false,loadingSong;
    /**
     * Counts correct answers. It is only incremented here, so once it reaches 2, every later
     * correct answer marks the success popup as shown again.
     */
    private int correctStreak = 0;


    /**
     * The presenter comes from newPresenter, which is protected, so a subclass can supply a
     * different GuessPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.songs_frag_guess_songs;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Returning true consumes the touch before the ScrollView sees it, which stops scrolling
        // while the countdown is running.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
        // touchBlocked follows the countdown state. playSong is called on every change, and its
        // own checks decide whether playback actually starts.
        resurrectView.setOnStateChangeListener(new ResurrectCountDownView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean running) {
                touchBlocked = running;
                playSong();
                // When the countdown stops, a revive dialog that is still open is closed so it
                // does not outlive the countdown.
                if(!running){
                    if(resurrectDialog!=null&&resurrectDialog.isShowing()){
                        resurrectDialog.dismiss();
                    }
                }
            }
        });
        // The start overlay begins visible. playSong returns early while it is visible, so nothing
        // plays until the user taps play.
        startPlaySongView.setVisibility(View.VISIBLE);
        startPlaySongView.setOnClickPlayListener(new StartPlaySongView.OnClickPlayListener() {
            @Override
            public void onClickPlay() {
                startPlaying();
            }
        });
        //初始化停止播放的ui
        pauseRoot.setVisibility(View.GONE);
        // Tapping the pause area puts the play overlay back and stops playback. Because the
        // overlay is visible again, later playSong calls stay blocked until play is tapped.
        pauseRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示播放
                startPlaySongView.setVisibility(View.VISIBLE);
                startPlaySongView.reset();
                //停止
                pauseRoot.setVisibility(View.GONE);
                setPlayState(false);
            }
        });

        // Shows the tip count held in the presenter's GameConfig.
        updateTipsCount();
        // The rotation is loaded from an animation resource and runs on the top centre image until
        // onDestroy clears it.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_top_clean_rotate_animation);//读取传入的动画文件
        topCenterIv.startAnimation(rotateAnimation);
    }

    /**
     * 开始播放的ui
     */
    private void startPlaying(){
        startPlaySongView.setVisibility(View.GONE);
        pauseRoot.setVisibility(View.VISIBLE);
        setPlayState(true);
    }



    /**
     * Sets up the money display, then asks the presenter for categories, which come back through
     * showCategories.
     */
    @Override
    protected void initData() {
        super.initData();
        initMoney();
        ((GuessPresenter)presenter).loadCategories();
        // When all voices are free, the tips button is hidden.
        if(ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()){
            getActivity().findViewById(R.id.song_frag_root_tips).setVisibility(View.GONE);
        }
    }

    /**
     * When the net-earn switch is off, only the money title bar is hidden. The listener is still
     * registered and the amount is still set.
     */
    private void initMoney() {

        //如果网赚开关关闭
        boolean netEarnOpen = ActiveRemoteConfig.CommonConfigHelper.isNetEarnOpen(UserDataManager.getInstance().getAccount());
        if(!netEarnOpen){
            con_title.setVisibility(View.GONE);
        }
        RedPackageOpener redPackageOpener = TaskFacade.Instance.getRedPackageOpener();

        // The listener is registered under the pair of keys "user_money_change" and
        // "new_main_f_g". onDestroy removes it with the same pair, so both places must change
        // together.
        TaskFacade.Instance.addListener(new MoneyChangeListener("user_money_change", "new_main_f_g") {
            @Override
            public void onChanged() {
                //刷新数据
                RedPackageOpener redPackageOpener = TaskFacade.Instance.getRedPackageOpener();
                tv_money.setText(MoneyFormatter.format(redPackageOpener.getMoney()));
            }
        });
        tv_money.setVisibility(View.VISIBLE);
        tv_money.setText(MoneyFormatter.format(redPackageOpener.getMoney()));


    }

    /**
     * Answer taps and the tips tap pass through ClickThrottle first, and a throttled tap is
     * dropped. Only the tips button shows a toast when a tap is throttled.
     */
    @OnClick({R.id.tv_answer_one, R.id.tv_answer_two, R.id.tv_answer_three, R.id.song_frag_root_tips,R.id.con_title})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_answer_one) {
            if (!ClickThrottle.isSlowClickAllowed()) {
                return;
            }
            handleAnswer(tvAnswerOne.getText().toString(), tvAnswerOne, tvAnswerOneSymbol);
        } else if (id == R.id.tv_answer_two) {
            if (!ClickThrottle.isSlowClickAllowed()) {
                return;
            }
            handleAnswer(tvAnswerTwo.getText().toString(), tvAnswerTwo, tvAnswerTwoSymbol);
        } else if (id == R.id.con_title) {

            // The title tap opens the wallet activity straight away and schedules a rewarded ad
            // one second later, so the ad loads while the wallet screen is showing.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRewardAd();
                }
            },1000);

            startActivity(new Intent(getActivity(), TXAct.class).putExtra("adId","30001"));

        } else if (id == R.id.tv_answer_three) {
            if (!ClickThrottle.isSlowClickAllowed()) {
                return;
            }
            handleAnswer(tvAnswerThree.getText().toString(), tvAnswerThree, tvAnswerThreeSymbol);
        } else if (id == R.id.song_frag_root_tips) {
            if (!ClickThrottle.isSlowClickAllowed()) {
                ToastUtils.showShort("不要操作太频繁哦~");
                return;
            }
            // A stored tip is spent at once. For example, a count of 2 drops to 1, the user info
            // is refreshed, and autoSelectAnswer answers the question.
            GameConfig gameConfig = ((GuessPresenter)presenter).getGameConfig();
            int tipsCount = gameConfig.getTipsCount();
            if (tipsCount > 0) {
                tipsCount--;
                gameConfig.setTipsCount(tipsCount);
                UserDataManager.getInstance().refreshUserInfo(UserDataManager.getInstance().getUser(),"use_tips");
                updateTipsCount();
                autoSelectAnswer();
                return;
            }
            // With no tips left, a rewarded ad is loaded and shown as soon as it arrives. Only a
            // finish with success adds one tip, and it does not answer the question.
            RewardAdManager.loadAd(getContext(), "10003", new RewardAdManager.RewardAdListener() {
                @Override
                public void onAdFinish(boolean success) {
                    if (!success) return;
                    GameConfig gameConfig = ((GuessPresenter)presenter).getGameConfig();
                    int tipsCount = gameConfig.getTipsCount();
                    tipsCount ++;
                    gameConfig.setTipsCount(tipsCount);
                    UserDataManager.getInstance().refreshUserInfo(UserDataManager.getInstance().getUser(),"tip_reward");
                    updateTipsCount();
                    ToastUtils.showShort("获取了1次提示机会~");
                }

                @Override
                public void onAdError(String code) {
                    ToastUtils.showShort("视频加载失败了,稍后再试~");
                }

                @Override
                public void onAdLoaded(AdShowable adShowable) {
                    ToastUtils.showShort("看完视频即可领取提示机会,可直接过关哦~");
                    adShowable.show();
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }

    /**
     * Loads an ad and shows it as soon as it is loaded. Load errors, closing and clicks are all
     * ignored.
     */
    private void showRewardAd() {
        AdManager.loadAd(getApplicationContext(), "40001", new AdLoadListener() {
            @Override
            public void onLoaded(LoadedAd loadedAd) {
                loadedAd.show();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onClick() {

            }
        });
    }


    /**
     * 自动选择答案
     */
    private void autoSelectAnswer() {
        // Compares each option's text with correctAnswer. If neither of the first two matches, the
        // third option is chosen without a further check.
        String oneText = tvAnswerOne.getText().toString();
        String twoText = tvAnswerTwo.getText().toString();
        String threeText = tvAnswerThree.getText().toString();
        if (TextUtils.equals(correctAnswer, oneText)) {
            handleAnswer(oneText, tvAnswerOne, tvAnswerOneSymbol);
        } else if (TextUtils.equals(correctAnswer, twoText)) {
            handleAnswer(twoText, tvAnswerTwo, tvAnswerTwoSymbol);
        } else {
            handleAnswer(threeText, tvAnswerThree, tvAnswerThreeSymbol);
        }
    }

    /**
     * Reads the count from the presenter's GameConfig each time, so the label reflects the latest
     * spend or reward.
     */
    private void updateTipsCount() {
        GameConfig gameConfig = ((GuessPresenter)presenter).getGameConfig();
        tvTipsCount.setText(String.valueOf(gameConfig.getTipsCount()));
    }



    /**
     * The song is paused first so the result mark shows in silence. A correct answer advances
     * after a delay; a wrong one either reloads the songs or starts the revive flow.
     */
    private void handleAnswer(String userAnswer, TextView textView, ImageView symbolView) {
        GameConfig gameConfig = ((GuessPresenter)presenter).getGameConfig();
        VoicePlayer.getInstance().pause();
        if (TextUtils.equals(correctAnswer, userAnswer)) {
            correctStreak++;
            if(correctStreak>=2){
                ConfigUtils.VoiceAppState.setPopupShown("gu_st_song_succ_e");
            }
            symbolView.setVisibility(View.VISIBLE);
            symbolView.setImageResource(R.drawable.song_option_right);
            ((GuessPresenter)presenter).saveCurrentCategory();

            //统计回答的题目数量
            int currentAllAnswer = ConfigUtils.SongStore.getAllSongCount();

            boolean netEarnOpen = ActiveRemoteConfig.CommonConfigHelper.isNetEarnOpen(UserDataManager.getInstance().getAccount());


            LogUtils2.d("当前答题总答题量 currentAllAnswer = " + currentAllAnswer);
            // The 400 ms delay leaves the right mark visible before the screen moves on.
            taskItemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The coin dialog appears when the total is 1 or a multiple of 8 and net
                    // earning is on. For example, totals 1, 8 and 16 show the dialog, while totals
                    // 2 to 7 go straight to the next question with a toast.
                    if (((currentAllAnswer % 8 == 0) || currentAllAnswer ==1) && netEarnOpen) {
                        showCoinDialog();
                    } else {
                        ((GuessPresenter)presenter).showNextQuestion();
                        showGuessToast();
                    }
                    taskItemView.refresh();
                }
            }, 400);
        } else {
            symbolView.setVisibility(View.VISIBLE);
            symbolView.setImageResource(R.drawable.song_option_error);
            boolean voiceAllFreeNow = ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow();
            // Free-voice or VIP users simply restart with a reload. Other users get a time limit,
            // a restarted countdown and a revive dialog.
            if (voiceAllFreeNow || VipUtils.isVipActive()) {
                //退出重来
                ToastUtils.showLong("答错了哦,再来一次");
                ((GuessPresenter)presenter).loadSongs();
            } else {
                ((GuessPresenter)presenter).setTimeLimit();
                resurrectView.restart();
                // Both outcomes of the revive dialog reload the songs. A successful revive first
                // resets the last return time to 0 and restarts the countdown again.
                resurrectDialog = GuestSongDialog.showReviveDialog(getActivity(), 1, gameConfig, new GuestSongDialog.ReviveListener() {
                    @Override
                    public void onReviveSuccess() {
                        ConfigUtils.SongStore.setLastReturnTime(0L);
                        resurrectView.restart();
                        ((GuessPresenter)presenter).loadSongs();
                    }

                    @Override
                    public void onReviveCancel() {
                        ((GuessPresenter)presenter).loadSongs();
                    }
                });
            }
        }
    }

    /**
     * 展示 toast
     */
    private void showGuessToast() {
        // Setting gravity on the shared default toast maker also centres later toasts that use it.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(ViewUtils.layoutId2View(R.layout.song_toast_guest_song));
        // The custom toast is cancelled after one second, which is shorter than the short toast
        // duration.
        taskItemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.cancel();
            }
        }, 1000);
    }


    /**
     * 展示金币弹框
     */
    private void showCoinDialog() {
        // Every outcome ends in showNextQuestion. On success, claiming the reward or cancelling
        // the dialog advances; on failure, the toast is shown and the game advances at once.
        TaskFacade.addTaskListener("10009", new ProgressListener() {
            @Override
            public void onSuccess(TaskInfo taskInfo) {
                CoinDialog.show(SongsFragment.this.getActivity(), new RewardInfo(taskInfo.getReward(), "10009", false), new CoinDialog.OnRewardListener() {
                    @Override
                    public void onRewardClaimed() {
                        ((GuessPresenter)presenter).showNextQuestion();

                    }
                }, new CoinDialog.OnCancelListener() {
                    @Override
                    public void cancelDialog() {

                        ((GuessPresenter)presenter).showNextQuestion();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.getDefaultMaker().setDurationIsLong(false).show(ViewUtils.layoutId2View(R.layout.song_toast_guest_song));
                ((GuessPresenter)presenter).showNextQuestion();

            }
        });
    }

    /**
     * 根据当前页面的状态，进行设置开始和结束。
     *
     * @param resume 页面是否显示
     */
    public void setPlayState(boolean resume) {
        // The current playing state is read only for the log line.
        boolean playing = VoicePlayer.getInstance().isPlaying();
        LogUtils2.i("猜歌页面展示变化 resume = " + resume + ",playing state = " + playing);
        // On resume, playSong runs its own checks before the countdown view is restarted. When
        // resume is false, the player is stopped outright rather than paused.
        if (resume) {
            playSong();
            resurrectView.restart();
        } else {
            //暂停
            VoicePlayer.getInstance().stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses. onResume starts it again through
        // setPlayState.
        setPlayState(false);
    }


    protected GuessPresenter newPresenter() {
        return new GuessPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden or shown, playback is stopped or started the same way as on
        // pause and resume.
        setPlayState(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are checked for null here, but rotateAnimation is cancelled without a check,
        // so initViews must have run before onDestroy.
        if(taskItemView!=null){
            taskItemView.cancelTimer();
        }
        if(topCenterIv!=null){
            topCenterIv.clearAnimation();
        }
        rotateAnimation.cancel();
        VoicePlayer.getInstance().stop();
        // Removes the money listener registered in initMoney, using the same key pair.
        TaskFacade.Instance.removeListener("user_money_change", "new_main_f_g");
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs first so that isResumed() is already true when playSong checks it.
        setPlayState(true);
        if (taskItemView != null) {
            // Refreshes the task item view on every resume.
            taskItemView.refresh();
        }
    }

    @Override
    public void showCategories(List<CategoryResponse.CategoryTab> tabs) {
        TabCategoryAdapter adapter = new TabCategoryAdapter(tabs);
        // The adapter takes the presenter's boolean result from onTabSelected as the answer to
        // each tab change.
        adapter.setOnTabChangeListener(tab -> isTabSelected(tab));

        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL);
        tabRlv.setLayoutManager(layoutManager);
        tabRlv.setAdapter(adapter);
    }

    private boolean isTabSelected(CategoryResponse.CategoryTab tab) {
       return ((GuessPresenter)presenter).onTabSelected(tab);
    }



    @Override
    public void showQuestion(SongQuestion question) {
        // Clearing loadingSong lets the new question's song be requested even if an earlier
        // download is still running. The stale download is then dropped by the URL check in
        // completed.
        loadingSong = false;
        VoicePlayer.getInstance().stop();

        GameConfig gameConfig = ((GuessPresenter)presenter).getGameConfig();
        // The win count is read before any update. The label below shows this earlier value, not
        // the presenter's new rate.
        float score = gameConfig.getWinCount();

        LogUtils2.d("当前答对题目 ： " + score);
        // The win count is replaced with the presenter's rate only while it is at most 99.
        if (score <= 99) {
            gameConfig.setWinCount(((GuessPresenter)presenter).getScoreRate());
        }
        // The pattern "#.0" always gives one decimal. For example, 45 becomes "45.0" and 0.5
        // becomes ".5".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        tvBottom.setText("答对本题将超过" + decimalFormat.format(score) + "%的玩家");
        // The level label is built from a string resource filled with the presenter's answered
        // count and rendered as HTML.
        guessBarrier.setText(Html.fromHtml(String.format(getString(R.string.song_current_guan_qia), ((GuessPresenter)presenter).getAnsweredCount())));
        songUrl = question.getSongUrl();
        playSong();
        // The option list must hold at least three names, since indexes 0 to 2 are read directly.
        // Result marks from the previous question are hidden first.
        List<String> selectNames = question.getSelectNames();
        tvAnswerOneSymbol.setVisibility(View.GONE);
        tvAnswerTwoSymbol.setVisibility(View.GONE);
        tvAnswerThreeSymbol.setVisibility(View.GONE);
        tvAnswerOne.setText(selectNames.get(0));
        tvAnswerTwo.setText(selectNames.get(1));
        tvAnswerThree.setText(selectNames.get(2));
        correctAnswer = question.getAnswerText();


    }


    /**
     * Starts a download and playback only when every check passes. Any failed check returns
     * silently, and a later call such as on resume or a countdown change tries again.
     */
    public void playSong() {

        //正在请求歌曲时不重复发起
        if (loadingSong) {
            return;
        }
        //如果界面不可见
        if (!isResumed()) {
            return;
        }

        if (VoicePlayer.getInstance().isPlaying()) {
            return;
        }

        if (TextUtils.isEmpty(songUrl)) {
            return;
        }

        //如果初始化页面还在显示。应该也不能播放歌曲
        if (startPlaySongView.getVisibility() == View.VISIBLE) {
            return;
        }

        //复活页面倒计时未结束时，也不能播放歌曲
        if(ResurrectCountDownView.isCountingDown()){
            return;
        }

        // The flag is set before the request starts, so repeated calls during the download return
        // early.
        loadingSong = true;
        LogUtils2.i("歌曲 发起请求 songUrl = " + songUrl);
        showToast("正在请求歌曲资源...");
        // The target file name is built from the disk cache directory, "vsss_id_" and the URL's
        // hashCode, so the same URL always maps to the same file name.
        FileDownloader.getImpl().create(songUrl)
                .setPath(CacheDirs.DiskCacheDir.getDiskCacheDir()+ File.separator + "vsss_id_" + songUrl.hashCode() + ".mp3")
                .setListener(new DownloadListenerAdapter() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The song of an earlier question is dropped; showQuestion has already
                        // started the current one.
                        if (!TextUtils.equals(task.getUrl(), songUrl)) return;
                        dismissProgress();
                        String targetFilePath = task.getTargetFilePath();
                        LogUtils2.e("歌曲 downLoadFile completed = " + task.getTargetFilePath());
                        // Looping keeps the song repeating until stop or pause is called on the
                        // VoicePlayer.
                        MediaPlayer mediaPlayer = VoicePlayer.getInstance().play(targetFilePath, null);
                        if (mediaPlayer != null) {
                            mediaPlayer.setLooping(true);
                        }
                        loadingSong = false;
                    }

                    // Clearing the flag on error lets the next playSong call retry the download.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        dismissProgress();
                        loadingSong = false;
                        LogUtils2.e("歌曲 downLoadFile error = " + e.getMessage());
                        ToastUtils.showShort("歌曲下载失败");
                    }
                }).start();
    }


    /**
     * Called when a category runs out of questions. It clears the three options, hides their marks
     * and stops playback.
     */
    @Override
    public void showCategoryFinished() {
        dismissProgress();
        tvAnswerOne.setText("");
        tvAnswerTwo.setText("");
        tvAnswerThree.setText("");
        tvAnswerOneSymbol.setVisibility(View.GONE);
        tvAnswerTwoSymbol.setVisibility(View.GONE);
        tvAnswerThreeSymbol.setVisibility(View.GONE);
        VoicePlayer.getInstance().stop();
    }



    /**
     * A public entry point with the same effect as tapping the play overlay.
     */
    public void playGame() {
        startPlaying();
    }
}
