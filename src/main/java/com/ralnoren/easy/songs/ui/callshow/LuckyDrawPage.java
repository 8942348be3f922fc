/*
 * Runs a nine-cell lucky-draw grid: builds the cells, picks the winning cell from stored draw
 * counters and a scripted reward sequence, animates a highlight round the eight outer cells, then
 * applies the reward and opens a result dialog. startDraw blocks re-entry with the drawing flag
 * and checks the network and a server request, then consumes a chance or, with none left, falls
 * back to a reward video whose reward adds a chance and calls startDraw again. One Handler carries
 * both timed highlight messages and posted runnables, so destroy clears it. It also loops
 * background music at a lowered volume and feeds scrolling messages.
 */
package com.ralnoren.easy.songs.ui.callshow;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.android.easy.songs.R;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.HttpManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.net.params.RequestParams;
import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.ConfigLoader;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.DisplayConfig;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.ServerTimeResponse;
import com.ralnoren.easy.songs.model.SongInfo;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.UserTextList;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.ListCallbacks;
import com.ralnoren.easy.songs.ui.view.widget.LuckyCatFailDialog;
import com.ralnoren.easy.songs.ui.view.widget.LuckyCatRewardDialog;
import com.ralnoren.easy.songs.ui.view.widget.RewardPartDialog;
import com.easy.songs.utils.LuckyCatChanceManager;
import com.easy.songs.utils.LuckyPhoneRewards;
import com.easy.songs.utils.RewardAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.android.nad.AdShowable;
import mobi.android.nad.RewardVideoAd;

/**
 * 幸运抽奖页面的 Presenter
 */
public class LuckyDrawPage extends BasePresenter<ListCallbacks.Listener> {
    /**
     * Created once by startBackgroundMusic and released in destroy; null means music was never
     * started or has been released.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The nine grid cells in row order, rebuilt by buildRewardList; index 4 is the centre draw
     * button and the other eight form the ring the highlight travels. Every draw lookup searches
     * this list, so it must be filled before startDraw runs.
     */
    private List<MultiTypeItem> rewardList = new ArrayList<>();
    /**
     * Raised at the start of startDraw and lowered on each failure path or 100 ms after a result
     * is handled, so a second tap during a draw only shows a toast.
     */
    private boolean drawing = false;
    /**
     * Cell of the last win, -1 before the first draw; a later draw uses it to finish the partial
     * lap from that cell and picks a shorter first full lap.
     */
    private int currentIndex = -1;
    /**
     * Read by the completion listener so a track that ends after destroy is not restarted.
     */
    private boolean destroyed = false;
    private AudioManager audioManager;
    /**
     * Music-stream volume read before lowering; destroy writes it back. When the stream was muted,
     * lowering is skipped and this stays 0.
     */
    private int savedVolume;
    // arg1: 上一个高亮位置（-1 表示没有），arg2: 当前高亮位置
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is the cell to unlight and arg2 the cell to light; when arg1 is -1 only the new
            // cell is lit. Each message flips the scroll flag on the items and asks the view to
            // redraw just those positions.
            int oldPosition = msg.arg1;
            int currentPosition = msg.arg2;
            if (oldPosition == -1) {
                LuckCatDrawItem item = (LuckCatDrawItem) rewardList.get(currentPosition);
                item.setScroll(true);
                view.onItemChanged(currentPosition);
            } else {
                MultiTypeItem drawItem = rewardList.get(oldPosition);
                ((LuckCatDrawItem) drawItem).setScroll(false);
                LuckCatDrawItem item = (LuckCatDrawItem) rewardList.get(currentPosition);
                item.setScroll(true);
                view.onItemChanged(oldPosition, currentPosition);
            }
        }
    };

    public LuckyDrawPage(ListCallbacks.Listener listener) {
        super(listener);
    }

    /**
     * Removing every pending message and runnable stops highlight steps, result delivery and
     * queued feed messages; destroyed is set before stopping so the completion listener cannot
     * restart play. The volume is restored only if lowerMusicVolume obtained an AudioManager.
     */
    @Override
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        destroyed = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (audioManager == null) {
            return;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

    }

    /**
     * Delegates to preloadRewardAd so the reward video slot can be cached before the user runs out
     * of chances.
     */
    public void preloadAd() {
        preloadRewardAd();
    }

    public void showNotEnoughShards() {
        ToastUtils.showToast("你的碎片还不够哦,相信好运一定属于你~");
    }

    /**
     * Only the first call creates and starts the player; later calls do nothing, even after
     * pauseMusic. The completion listener restarts the track, so it loops until destroy sets the
     * destroyed flag.
     */
    public void startBackgroundMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.voice_draw_bg);
            AudioAttributes audioAttrs = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setFlags(2).build();
            // Lowers the system music volume before playback starts, so the track begins quiet.
            lowerMusicVolume();
            mediaPlayer.setAudioAttributes(audioAttrs);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    if (destroyed) {
                        return;
                    }
                    mp.start();
                }
            });
            mediaPlayer.start();
        }
    }

    private void lowerMusicVolume() {
        if (!isViewAttached()) {
            return;
        }
        // Needs an attached view for the context; without one audioManager stays null and destroy
        // leaves the volume alone.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return;
        }
        double fraction = 0.2;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A muted stream stays muted; savedVolume is then 0, so the restore in destroy changes
        // nothing.
        if (savedVolume == 0) {
            return;
        }

        // Sets 20% of the stream maximum, truncated: with a maximum of 15 the volume becomes (int)
        // (15 * 0.2) = 3. Flags 0 means no volume panel is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * fraction), 0);
    }

    /**
     * The null and isPlaying guards make repeated calls harmless; with no player both pause and
     * resume do nothing.
     */
    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumeMusic() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }


    /**
     * Fetches the list of user messages; errors are ignored, so on failure the feed simply stays
     * empty.
     */
    public void loadLuckyMessages() {
        String url = "https://static.example/json/active/lucky_phone_global_msg.json";
        HttpManager.getInstance().requestGetWithParamsFlag(url, new RequestParams(), new ResponseCallback<UserTextList>() {
            @Override

            public void onSuccess(UserTextList data) {
                showRandomMessages(data);
            }

            @Override

            public void onError(ErrorInfo error) {
            }
        }, UserTextList.class, true);
    }

    /**
     * Shuffles the list in place and turns each entry into a SongInfo built from the user id and
     * text; the view check comes after conversion, so nothing is scheduled once the view is gone.
     */
    private void showRandomMessages(UserTextList userList) {
        List<UserTextList.UserText> userTexts = userList.getData();
        Collections.shuffle(userTexts);
        List<SongInfo> songInfos = new ArrayList<>();
        for (int i = 0; i < userTexts.size(); i++) {
            UserTextList.UserText userText = userTexts.get(i);
            SongInfo songInfo = new SongInfo();
            songInfo.setType(0);
            songInfo.setTitle("用户" + userText.getUserId());
            songInfo.setSummary(userText.getText());
            songInfo.setWeight(R.drawable.voice_lucky_cat_icon_mw_all_table);
            songInfos.add(songInfo);
        }
        if (!isViewAttached()) {
            return;
        }
        scheduleMessages(songInfos);
    }

    /**
     * Posts one runnable per message, 17 s apart: the first runs at once, the third after 34 s.
     * Each checks the view when it fires, and destroy drops any still pending.
     */
    private void scheduleMessages(List<SongInfo> songInfos) {
        for (int i = 0; i < songInfos.size(); i++) {
            final SongInfo song = songInfos.get(i);
            handler.postDelayed(new Runnable() {
                @Override

                public void run() {
                    if (isViewAttached()) {
                        view.onSongSelected(song);
                    }
                }
            }, i * 17000);
        }
    }

    /**
     * Shows the shared loading dialog; onFinish dismisses it only while the view is attached, and
     * errors are only logged.
     */
    public void loadActiveConfig() {
        DialogManager.getInstance().show(getActivity());
        ConfigLoader.loadVoiceActiveConfig(new ResponseCallback<ActiveRemoteConfig>() {
            @Override

            public void onSuccess(ActiveRemoteConfig data) {
                LogUtils2.logDebug("requestActiveConfig onSuccess activeRemoteConfig = " + data);
                if (!isViewAttached()) {
                    return;
                }
                view.onActiveConfigLoaded(data);
            }

            @Override

            public void onError(ErrorInfo error) {
                LogUtils2.logDebug("requestActiveConfig error = " + error);
            }

            @Override

            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                DialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * True from the start of startDraw until the draw fails or the post-result reset runs.
     */
    public boolean isDrawing() {
        return drawing;
    }

    public void startDraw() {
        if (drawing) {
            ToastUtils.showToast("正在抽奖哦~");
            return;
        }
        // The flag is raised before the network check, so each failure path below must lower it
        // again.
        drawing = true;
        if (!ActivityStateUtil.isNetworkAvailable()) {
            LogUtils2.logDebug("startLuckyDraw net work error");
            ToastUtils.showToast("网络错误，请检查网络连接");
            drawing = false;
            return;
        }
        StatisticsUtils.onEvent("new_luck_draw_page", "click_to_draw_rewards_button_click");
        DialogManager.getInstance().show(getActivity());
        // The server-time response is only logged; the request acts as a reachability check, and
        // doDraw runs only after it succeeds.
        ConfigLoader.loadServerTime(new ResponseCallback<ServerTimeResponse>() {
            @Override

            public void onSuccess(ServerTimeResponse response) {
                // The loading dialog is closed before doDraw, which may open an ad loading dialog
                // of its own.
                DialogManager.getInstance().dismiss();
                LogUtils2.logInfo("LuckyPhoneDrawLog", "startLuckyDraw VOICE_GET_SERVER_TIME onSuccess : " + response);
                doDraw();
            }

            @Override

            public void onError(ErrorInfo error) {
                drawing = false;
                DialogManager.getInstance().dismiss();
                LogUtils2.logInfo("LuckyPhoneDrawLog", "startLuckyDraw VOICE_GET_SERVER_TIME request fail2 : " + error.getMessage());
                ToastUtils.showToast("网络错误，请检查网络连接");
            }
        });
    }

    /**
     * With no chance left the draw ends here and a reward video is tried, loading one on demand if
     * none is cached; a granted reward leads back into startDraw. Otherwise a chance is consumed,
     * all highlights are cleared, and the animation starts 100 ms later on the handler.
     */
    private void doDraw() {
        UserInfo user = UserDataManager.getInstance().getUser();
        UserInfo.LuckyCatInfo catInfo = user.getLuckyCatInfo();
        if (catInfo.getActiveCatLuckChance() <= 0) {
            drawing = false;
            tryAdDraw(2, true);
            return;
        }
        int drawIndex = computeDrawIndex(user);
        LogUtils2.logDebug("startLuckyDraw drawIndex= " + drawIndex);
        if (drawIndex == -1) {
            drawing = false;
            return;
        }
        // The chance is taken here, before any animation runs, while the reward is applied only
        // when the scheduled result fires.
        LuckyCatChanceManager.consumeChance("startLuckyDraw");
        resetRewards();
        handler.postDelayed(() -> beginDrawAnimation(drawIndex), 100);
    }

    private void beginDrawAnimation(int drawIndex) {
        animateToIndex(drawIndex);
    }

    /**
     * Schedules the whole spin from now: an optional partial lap from the last winning cell, six
     * full laps whose durations are the stepDelays entries, then a final partial lap ending on
     * drawIndex, and the result after that. For a first draw landing on cell 8 the laps take 1500
     * + 4 × 500 + 1000 = 4500 ms and the last partial lap 1000 ms, so handleWin runs 5500 ms after
     * this call.
     */
    private void animateToIndex(int drawIndex) {
        if (!isViewAttached()) {
            return;
        }
        view.startAnimation();
        int[] stepDelays = {1000, 500, 500, 500, 500, 1000};
        int delayTime = 0;
        if (currentIndex != -1) {
            // After an earlier win the highlight first continues from that cell to the ring start,
            // and the full laps are shifted by the returned time.
            delayTime = highlightAndGetDelay(currentIndex);
        } else {
            stepDelays = new int[]{1500, 500, 500, 500, 500, 1000};
        }
        // Each entry is both a lap's duration and the gap before the next lap starts, so laps run
        // back to back.
        for (int i : stepDelays) {
            handler.postDelayed(() -> rotateStep(i), delayTime);
            delayTime += i;
        }
        LogUtils2.logInfo("LuckyPhoneDrawLog", "startLuckyDraw delayTime = " + delayTime + ",drawIndex = " + drawIndex);
        int resultDelay;
        // Ring positions 5 to 8 (cells 8, 7, 6, 3) are reached with one final lap of 200 ms per
        // ring position: cell 7 has ring position 6, giving 1200 ms.
        if (getLapPosition(drawIndex) > 4) {
            int lapTimer = (int) (getLapPosition(drawIndex) * 1.0f * 200);
            LogUtils2.logInfo("LuckyPhoneDrawLog", "最后一圈耗时1 ： " + lapTimer);
            handler.postDelayed(() -> highlightAfterLap(drawIndex, lapTimer), delayTime);
            resultDelay = delayTime + lapTimer;
        } else {
            // Positions 1 to 4 (cells 0, 1, 2, 5) get an extra 1600 ms full lap first, then a
            // partial lap timed as (drawIndex + 1) × 200 ms; for cell 1 that is 400 ms, so the
            // result fires 2000 ms after the six laps.
            handler.postDelayed(() -> spinEightSteps(200), delayTime);
            int lapTimer = (drawIndex + 1) * 200;
            delayTime += 1600;
            LogUtils2.logInfo("LuckyPhoneDrawLog", "最后一圈耗时2 ： " + lapTimer);
            handler.postDelayed(() -> highlightCircle(drawIndex, lapTimer), delayTime);
            resultDelay = delayTime + lapTimer;
        }
        scheduleResult(resultDelay, drawIndex);
    }

    /**
     * Runs one full lap lasting delay milliseconds.
     */
    private void rotateStep(int delay) {
        spinFullRounds(delay);
    }

    /**
     * Ends the spin on drawIndex within lapTimer milliseconds; highlightCircle below does the same
     * for the low-position branch.
     */
    private void highlightAfterLap(int drawIndex, int lapTimer) {
        highlightLastCircle(drawIndex, lapTimer);
    }

    /**
     * One lap of eight steps of step milliseconds, so spinEightSteps(200) takes 1600 ms, matching
     * the 1600 added in animateToIndex.
     */
    private void spinEightSteps(int step) {
        spinFullRounds(step * 8);
    }

    private void highlightCircle(int drawIndex, int lapTimer) {
        highlightLastCircle(drawIndex, lapTimer);
    }

    /**
     * The outcome comes from a scripted sequence: the sum of the stored rewardOtherGiftChance and
     * rewardPartChance picks the next entry of LuckyPhoneRewards.primaryRewards. The free-unlock
     * cell (102) is returned when the stored shard total is at least 9.9, when the sequence is
     * used up, when the entry is 102, or when checkIsError reports true for a shard entry's
     * amount; otherwise the cell with the entry's part type is returned. Both lookups throw if
     * rewardList lacks the cell.
     */
    private int computeDrawIndex(UserInfo user) {
        UserInfo.LuckyCatInfo catInfo = user.getLuckyCatInfo();
        double phoneCount = catInfo.getPartPhoneCount();
        int otherGiftChance = catInfo.getRewardOtherGiftChance();
        int partChance = catInfo.getRewardPartChance();
        int totalAttempt = otherGiftChance + partChance;
        LogUtils2.logVerbose("LuckyPhoneDrawLog", "获取当前抽奖索引，当前总次数= " + totalAttempt + ",抽奖普通礼物 = " + otherGiftChance + ",中碎片得次数 = " + partChance);
        if (phoneCount >= 9.9) {
            return findIndexByRewardId(102);
        }
        if (totalAttempt >= LuckyPhoneRewards.primaryRewards.size()) {
            return findIndexByRewardId(102);
        }
        LuckCatDrawItem item = LuckyPhoneRewards.primaryRewards.get(totalAttempt);
        if (item.getRewardId() == 104) {
            int type = item.getDrawPartType();
            double piece = 0.0;
            // Converts the entry's part type into the shard amount it would add, for example 2003
            // gives 0.5; an unlisted type leaves 0.0.
            switch (type) {
                case 2001:
                    piece = 2.0;
                    break;
                case 2002:
                    piece = 1.0;
                    break;
                case 2003:
                    piece = 0.5;
                    break;
                case 2004:
                    piece = 0.1;
                    break;
            }
            if (LuckyPhoneRewards.checkIsError(piece, "lucky_phone")) {
                return findIndexByRewardId(102);
            }
        }
        if (item.getRewardId() == 102) {
            return findIndexByRewardId(102);
        }
        return findIndexByDrawPartType(item.getDrawPartType());
    }

    /**
     * Returns the first cell with the given part type; the four shard cells each carry a distinct
     * type. Throws rather than returning -1, so an empty list fails at once.
     */
    private int findIndexByDrawPartType(int partType) {
        for (int i = 0; i < rewardList.size(); i++) {
            if (((LuckCatDrawItem) rewardList.get(i)).getDrawPartType() == partType) {
                return i;
            }
        }
        throw new IllegalStateException("getCurrentRewardIndex error");
    }

    /**
     * Same linear search keyed on reward id; 101, 102, 103 and 105 each appear once in the built
     * grid, while 104 is on all four shard cells, so searching it returns cell 1.
     */
    private int findIndexByRewardId(int rewardId) {
        for (int i = 0; i < rewardList.size(); i++) {
            if (((LuckCatDrawItem) rewardList.get(i)).getRewardId() == rewardId) {
                return i;
            }
        }
        throw new IllegalStateException("getCurrentRewardIndex error");
    }

    /**
     * Walks the first ring-position steps of one lap, so the last message lands on drawIndex.
     * Steps are spaced timer/8 ms: for cell 8 (ring position 5) and timer 1000, steps 0 to 4 fire
     * at 0, 125, 250, 375 and 500 ms, the last moving the highlight from 5 to 8.
     */
    private void highlightLastCircle(int drawIndex, int timer) {
        int adjustedIndex = getLapPosition(drawIndex);
        LogUtils2.logDebug("startLastCircle position = " + adjustedIndex);
        for (int idx = 0; idx < adjustedIndex; idx++) {
            if (idx == 0) {
                sendHighlightMessage(3, idx, idx, timer);
            } else if (idx <= 2) {
                sendHighlightMessage(idx - 1, idx, idx, timer);
            } else if (idx == 3) {
                sendHighlightMessage(2, 5, idx, timer);
            } else if (idx == 4) {
                sendHighlightMessage(5, 8, idx, timer);
            } else if (idx == 5) {
                sendHighlightMessage(8, 7, idx, timer);
            } else if (idx == 6) {
                sendHighlightMessage(7, 6, idx, timer);
            } else if (idx == 7) {
                sendHighlightMessage(6, 3, idx, timer);
            }
        }
    }

    private void onSpinEnd(int drawIndex) {
        handleWin(drawIndex);
    }

    /**
     * Uses the same handler and a delay past the final lap's last step, so handleWin runs after
     * the last highlight message.
     */
    private void scheduleResult(int delay, int drawIndex) {
        handler.postDelayed(() -> onSpinEnd(drawIndex), delay);
    }

    /**
     * Stores the cell as currentIndex for the next spin, logs the win, and applies the reward
     * before checking the view: a shard win (104) goes through LuckyPhoneRewards.addPart, and a
     * free-unlock win (102) bumps both rewardOtherGiftChance and freeUnlockChance and saves the
     * user. The added rewardOtherGiftChance moves computeDrawIndex to the next scripted entry.
     */
    private void handleWin(int drawIndex) {
        currentIndex = drawIndex;
        LuckCatDrawItem luckCatDrawItem = (LuckCatDrawItem) rewardList.get(drawIndex);
        StatisticsUtils.onEvent("lucky_cat_page", "lucky_draw_win", "winTypeId", String.valueOf(luckCatDrawItem.getRewardId()));

        if (luckCatDrawItem.getRewardId() == 104) {
            LuckyPhoneRewards.addPart(luckCatDrawItem.getDrawPartType());
        } else if (luckCatDrawItem.getRewardId() == 102) {
            UserInfo user = UserDataManager.getInstance().getUser();
            UserInfo.LuckyCatInfo catInfo = user.getLuckyCatInfo();
            int freeUnlockCount = user.getFreeUnlockChance();
            catInfo.setRewardOtherGiftChance(catInfo.getRewardOtherGiftChance() + 1);
            user.setFreeUnlockChance(freeUnlockCount + 1);
            UserDataManager.getInstance().refreshUserInfo(user, "luckyDrawEnd free unlock");
        }

        LogUtils2.logInfo("LuckyPhoneDrawLog", "luckyDrawEnd itemBean = " + luckCatDrawItem + ",drawIndex = " + drawIndex);

        if (!isViewAttached()) {
            return;
        }
        view.stopAnimation();

        // The thanks cell (101) gets the retry dialog; every other cell, including 103 and 105,
        // gets a reward dialog.
        if (luckCatDrawItem.getRewardId() == 101) {
            showThanksDialog();
        } else {
            showRewardDialog(drawIndex, luckCatDrawItem);
        }
        ((LuckCatDrawItem) rewardList.get(currentIndex)).setScroll(false);
        view.onItemChanged(currentIndex);
        // Rebuilds the cells and lowers drawing 100 ms later, so a tap in that window still gets
        // the in-progress toast.
        resetAfterDraw();
    }

    /**
     * The free-unlock win opens LuckyCatRewardDialog; any other win relabels the item and opens
     * RewardPartDialog, which is null-checked before dismiss handling is attached. Both dialogs'
     * guide buttons start another draw, or try an ad when no chance is left.
     */
    private void showRewardDialog(int drawIndex, LuckCatDrawItem luckCatDrawItem) {
        DisplayConfig displayConfig = new DisplayConfig();
        if (luckCatDrawItem.getRewardId() == 104) {
            displayConfig.setTitle("iphone11手机" + luckCatDrawItem.getDesc());
            displayConfig.setPosition(luckCatDrawItem.getDrawCount());
        } else {
            displayConfig.setTitle(luckCatDrawItem.getDesc());
        }

        if (luckCatDrawItem.getRewardId() == 102) {
            LuckyCatRewardDialog rewardDialog = LuckyCatRewardDialog.create(getActivity(), luckCatDrawItem);
            rewardDialog.setGuideListener(() -> drawOrWatchAd())
                    .setSource("lucky_phone")
                    .setOnDismissListener((dialog) -> onDebrisDialogDismiss(luckCatDrawItem, drawIndex, dialog));
        } else {
            luckCatDrawItem.setLabel("获得" + luckCatDrawItem.getDesc());
            luckCatDrawItem.setPosition(1003);

            RewardPartDialog partDialog = RewardPartDialog.create(getActivity(), luckCatDrawItem)
                    .setGuideListener(new RewardPartDialog.GuideClickListener() {
                @Override

                public void onClickGuide() {
                    if (UserDataManager.getInstance().getUser().getLuckyCatInfo().getActiveCatLuckChance() <= 0) {
                        tryAdDraw(1, false);
                    } else {
                        startDraw();
                    }
                }
            });
            if (partDialog != null) {
                partDialog.setFromSource("lucky_phone")
                        .setOnDismissListener((dialog) -> onRewardDialogDismiss(drawIndex, luckCatDrawItem, dialog));
            }
        }
    }

    /**
     * Draws again while a chance remains; otherwise shows a cached reward video, or preloads and
     * shows a failure toast when none is ready. drawOrWatchAdAgain and the guide listener in
     * showRewardDialog follow the same rule.
     */
    private void drawOrWatchAd() {
        if (UserDataManager.getInstance().getUser().getLuckyCatInfo().getActiveCatLuckChance() <= 0) {
            tryAdDraw(1, false);
        } else {
            startDraw();
        }
    }

    /**
     * Refreshes the progress view only for shard items (104); other items leave it unchanged.
     */
    private void onDebrisDialogDismiss(LuckCatDrawItem luckCatDrawItem, int drawIndex, DialogInterface dialog) {
        if (luckCatDrawItem.getRewardId() == 104) {
            view.updateProgress(drawIndex, luckCatDrawItem.getDrawPartType());
        }
    }

    /**
     * Refreshes progress for the won cell with its part type, whatever the reward id.
     */
    private void onRewardDialogDismiss(int drawIndex, LuckCatDrawItem luckCatDrawItem, DialogInterface dialog) {
        view.updateProgress(drawIndex, luckCatDrawItem.getDrawPartType());
    }

    private void showThanksDialog() {
        LuckyCatFailDialog thanksDialog = LuckyCatFailDialog.create(getActivity());
        thanksDialog.setOnClickAgainListener(() -> drawOrWatchAdAgain());
    }

    private void drawOrWatchAdAgain() {
        if (UserDataManager.getInstance().getUser().getLuckyCatInfo().getActiveCatLuckChance() <= 0) {
            tryAdDraw(1, false);
        } else {
            startDraw();
        }
    }

    /**
     * Clears every highlight flag and redraws the whole list, so no cell from the previous spin
     * stays lit when the new one starts.
     */
    private void resetRewards() {
        for (MultiTypeItem item : rewardList) {
            ((LuckCatDrawItem) item).setScroll(false);
        }
        view.onDataRefreshed();
    }

    /**
     * drawIndex here only reaches the log in onAdReward and is not a grid position.
     * loadIfNotCached chooses a real-time load over giving up when no ad is cached.
     */
    private void tryAdDraw(int drawIndex, boolean loadIfNotCached) {
        // "10001" is the one slot used for the readiness check, preloading and both show paths;
        // doDraw passes true, the retry buttons pass false.
        if (RewardVideoAd.isReady("10001")) {
            showCachedAd(drawIndex);
        } else if (loadIfNotCached) {
            requestRealTimeAd(drawIndex);
        } else {
            preloadRewardAd();
            ToastUtils.showToast("非常抱歉，加载广告失败了,请稍后再试");
        }
    }

    /**
     * Shows the hint only if the skipped video left the user without a chance.
     */
    private void showWatchVideoHint() {
        if (UserDataManager.getInstance().getUser().getLuckyCatInfo().getActiveCatLuckChance() <= 0) {
            ToastUtils.showToast("观看完视频就可以抽奖了哦~");
        }
    }

    /**
     * The listener is registered with RewardAdManager and also passed to showAd; a finished video
     * hands isReward to onAdReward and preloads the next ad. Errors and clicks are ignored on this
     * path.
     */
    private void showCachedAd(int drawIndex) {
        RewardVideoAd.RewardAdListener listener = new RewardVideoAd.RewardAdListener() {
            @Override

            public void onLoaded(AdShowable adShowable) {
                adShowable.show();
            }

            @Override

            public void onAdSkipped() {
                showWatchVideoHint();
            }

            @Override

            public void onVideoFinish(boolean isReward) {
                LogUtils2.logInfo("LuckyPhoneDrawLog", "showAdFromCache video play finish isReward = " + isReward + ",slotId = 10001");
                onAdReward(isReward, drawIndex);
                preloadRewardAd();
            }

            @Override

            public void onError(String message) {

            }

            @Override

            public void onAdClicked() {

            }
        };
        RewardAdManager.getInstance().addRewardCallback("10001", listener);
        RewardVideoAd.showAd(AppManager.getInstance().getContext(), "10001", listener);
    }

    /**
     * Shows the loading dialog until the ad loads or fails; unlike showCachedAd, this listener is
     * not registered with RewardAdManager.
     */
    private void requestRealTimeAd(int drawIndex) {
        DialogManager.getInstance().show(getActivity());
        RewardVideoAd.RewardAdListener listener = new RewardVideoAd.RewardAdListener() {
            @Override

            public void onLoaded(AdShowable adShowable) {
                LogUtils2.logInfo("LuckyPhoneDrawLog" + "requestAdForRealTime video play onLoaded = ,slotId = 10001");
                DialogManager.getInstance().dismiss();
                adShowable.show();
            }

            @Override

            public void onError(String s) {
                DialogManager.getInstance().dismiss();
                LogUtils2.logInfo("LuckyPhoneDrawLog" + "requestAdForRealTime video play onError = " + s + ",slotId = 10001");
                ToastUtils.showToast("非常抱歉，加载广告失败了,请稍后再试");
            }

            @Override

            public void onAdSkipped() {
                showWatchVideoHint();
            }

            @Override

            public void onVideoFinish(boolean isReward) {
                LogUtils2.logInfo("LuckyPhoneDrawLog" + "requestAdForRealTime video play finish isReward = " + isReward + ",slotId = 10001");
                onAdReward(isReward, drawIndex);
                preloadRewardAd();
            }

            @Override

            public void onAdClicked() {
            }


        };
        RewardVideoAd.showAd(AppManager.getInstance().getContext(), "10001", listener);
    }

    /**
     * A rewarded finish adds one chance and calls startDraw, which checks the network again and
     * begins a fresh draw unless one is running; an unrewarded finish only shows a toast.
     */
    private void onAdReward(boolean isReward, int drawIndex) {
        LogUtils2.logDebug("videoReward isReward = " + isReward + ",eventType = " + drawIndex);
        if (isReward) {
            LuckyCatChanceManager.addChance("videoReward");
            startDraw();
        } else {
            ToastUtils.showToast("非常抱歉，广告播放失败了,请稍后再试");
        }
    }

    /**
     * Asks RewardAdManager to cache slot 10001; called up front and after each finished video.
     */
    public void preloadRewardAd() {
        RewardAdManager.getInstance().preloadRewardAd("10001");
    }

    /**
     * Finishes the lap from the previous winning cell back to the ring start and returns its
     * duration, 1500 ms scaled by the remaining fraction. For previous cell 2 (ring position 3)
     * that is (int) (1500 × 5/8) = 937 ms, and steps 3 to 7 fire at 351 to 819 ms, the first
     * moving off cell 2. Cell 3 has ring position 8, which wraps to 0 and gives a full 1500 ms
     * lap.
     */
    private int highlightAndGetDelay(int drawIndex) {
        int position = getLapPosition(drawIndex) % 8;
        float ratio = ((8 - position) * 1.0f / 8);
        int delay = (int) (1500 * ratio);
        for (int i = position; i < 8; i++) {
            if (i == 0) {
                sendHighlightMessage(3, i, i, delay);
            } else if (i <= 2) {
                sendHighlightMessage(i - 1, i, i, delay);
            } else if (i == 3) {
                sendHighlightMessage(2, 5, i, delay);
            } else if (i == 4) {
                sendHighlightMessage(5, 8, i, delay);
            } else if (i == 5) {
                sendHighlightMessage(8, 7, i, delay);
            } else if (i == 6) {
                sendHighlightMessage(7, 6, i, delay);
            } else {
                sendHighlightMessage(6, 3, i, delay);
            }
        }
        return delay;
    }

    /**
     * One lap over the ring in the order 0, 1, 2, 5, 8, 7, 6, 3, which traces the outer cells of a
     * three-by-three grid filled row by row; each step unlights the previous cell, and step 0
     * turns off cell 3 to close the ring. Steps are spaced delay/8 ms, so a 500 ms lap fires at 0,
     * 62, ..., 434 ms.
     */
    private void spinFullRounds(int delay) {
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                sendHighlightMessage(3, i, i, delay);
            } else if (i <= 2) {
                sendHighlightMessage(i - 1, i, i, delay);
            } else if (i == 3) {
                sendHighlightMessage(2, 5, i, delay);
            } else if (i == 4) {
                sendHighlightMessage(5, 8, i, delay);
            } else if (i == 5) {
                sendHighlightMessage(8, 7, i, delay);
            } else if (i == 6) {
                sendHighlightMessage(7, 6, i, delay);
            } else if (i == 7) {
                sendHighlightMessage(6, 3, i, delay);
            }
        }
    }

    /**
     * The delay counts from when this is called, so each lap's messages are sent from a runnable
     * posted at that lap's start. duration / 8 is integer division: 1000 ms gives 125 ms per step,
     * 500 ms gives 62.
     */
    private void sendHighlightMessage(int fromPosition, int toPosition, int step, int duration) {
        Message message = Message.obtain();
        message.arg1 = fromPosition;
        message.arg2 = toPosition;
        long delay = (duration / 8) * step;
        handler.sendMessageDelayed(message, delay);
    }

    private void resetAfterDraw() {
        buildRewardList();
        handler.postDelayed(() -> LuckyDrawPage.this.resetDrawingFlag(), 100);
    }

    private void resetDrawingFlag() {
        this.drawing = false;
    }

    /**
     * Fills the nine cells in row order: free unlock (102), shard ×2, prize item (105), shard ×1,
     * centre button (-1), shard ×0.5, thanks (101), shard ×0.1, three free days (103).
     * getLapPosition and the highlight tables assume this layout, so moving a cell changes where
     * each step lands. The list is filled even without a view; only the view notification is
     * skipped.
     */
    public void buildRewardList() {
        rewardList.clear();
        List<MultiTypeItem> debrisRewards = buildDebrisRewards();
        LuckCatDrawItem luckCatDrawItem = new LuckCatDrawItem(102, 0, -1, "免广告解锁语音包一次", 1);
        LuckCatDrawItem luckCatDrawItem2 = new LuckCatDrawItem(-1, 0, -1, "立即抽奖", 3);
        LuckCatDrawItem luckCatDrawItem3 = new LuckCatDrawItem(101, 0, -1, "谢谢参与", 4);
        LuckCatDrawItem firstPart = new LuckCatDrawItem(105, 0, R.drawable.voice_lucky_cat_icon_mw_all_table, R.drawable.voice_lucky_cat_icon_mw_all_table, "iphone11手机", 2);
        LuckCatDrawItem luckCatDrawItem4 = new LuckCatDrawItem(103, 0, -1, "全场语音包免费3天", 1);
        rewardList.add(luckCatDrawItem);
        rewardList.add(debrisRewards.get(0));
        rewardList.add(firstPart);
        rewardList.add(debrisRewards.get(1));
        rewardList.add(luckCatDrawItem2);
        rewardList.add(debrisRewards.get(2));
        rewardList.add(luckCatDrawItem3);
        rewardList.add(debrisRewards.get(3));
        rewardList.add(luckCatDrawItem4);
        if (!isViewAttached()) {
            return;
        }
        view.onListLoaded(rewardList);
    }

    /**
     * Shard cells in descending amount, placed at grid indices 1, 3, 5 and 7 by buildRewardList;
     * part types 2001 to 2004 match the amounts computeDrawIndex assigns.
     */
    private List<MultiTypeItem> buildDebrisRewards() {
        List<MultiTypeItem> debrisList = new ArrayList<>();
        LuckCatDrawItem debrisTwo = new LuckCatDrawItem(104, 2001,
                R.drawable.voice_lucky_draw_phone_debris, "iphone11碎片*2", 2);
        LuckCatDrawItem debrisOne = new LuckCatDrawItem(104, 2002,
                R.drawable.voice_lucky_draw_phone_debris, "iphone11碎片*1", 2);
        LuckCatDrawItem debrisHalf = new LuckCatDrawItem(104, 2003,
                R.drawable.voice_lucky_draw_phone_debris, "iphone11碎片*0.5", 2);
        LuckCatDrawItem debrisTenth = new LuckCatDrawItem(104, 2004,
                R.drawable.voice_lucky_draw_phone_debris, "iphone11碎片*0.1", 2);
        debrisList.add(debrisTwo);
        debrisList.add(debrisOne);
        debrisList.add(debrisHalf);
        debrisList.add(debrisTenth);
        return debrisList;
    }

    // 将九宫格中的下标换算为沿外圈转动的步数
    private int getLapPosition(int drawIndex) {
        // Ring positions run from cell 0: 0→1, 1→2, 2→3, 5→4, 8→5, 7→6, 6→7, 3→8. The centre cell
        // 4 falls through and returns 4.
        if (drawIndex <= 2) {
            return drawIndex + 1;
        }
        if (drawIndex == 3) {
            return 8;
        }
        if (drawIndex == 5) {
            return 4;
        }
        if (drawIndex == 6) {
            return 7;
        }
        if (drawIndex == 7) {
            return 6;
        }
        if (drawIndex == 8) {
            return 5;
        }
        return drawIndex;
    }
}
