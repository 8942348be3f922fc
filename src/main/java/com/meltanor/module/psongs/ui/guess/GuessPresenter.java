/*
 * Drives the song-guessing screen. loadCategories fetches the tab list, selects the first tab and
 * calls loadSongs, which fetches that tab's songs once and caches them by tab id. showNextQuestion
 * reads a per-tab index stored in ConfigUtils.SongStore and shows the matching question, and
 * saveCurrentCategory advances that index. onTabSelected may refuse a VIP tab and open a guide
 * dialog instead. The cache is emptied on destroy.
 */
package com.meltanor.module.psongs.ui.guess;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.meltanor.module.psongs.model.CategoryResponse;
import com.meltanor.module.psongs.model.GameConfig;
import com.meltanor.module.psongs.model.SongListResponse;
import com.meltanor.module.psongs.model.SongQuestion;
import com.syretec.common.net.HttpManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.view.widget.VipGuideDialog;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.VipUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class GuessPresenter extends BasePresenter<GuessContract.GuessView> {


    /**
     * Keyed by tab id. An entry is added only after a non-empty successful response, so a tab
     * whose request failed is fetched again the next time it is loaded.
     */
    private final HashMap<String, SongListResponse> songCache = new HashMap<>();
    private CategoryResponse categoryResponse;
    /**
     * 当前列表的tab
     */
    private CategoryResponse.CategoryTab currentTab;

    public GuessPresenter(GuessContract.GuessView view) {
        super(view);
    }

    public void loadCategories() {
        String url = "https://songs-cdn.example//json/category/song_category.json";
        HttpManager.getInstance().requestGet(url, new ResponseCallback<CategoryResponse>() {
            @Override
            public void onSuccess(CategoryResponse categoryResponse) {
                LogUtils2.d("拉取总分类信息 = " + categoryResponse);
                if (categoryResponse == null || categoryResponse.getTabs() == null || categoryResponse.getTabs().size() == 0) {
                    ToastUtils.showShort("网络错误，请稍后再试");
                    return;
                }
                GuessPresenter.this.categoryResponse = categoryResponse;
                // currentTab has to be set before loadSongs, which reads it; loadSongs and
                // showNextQuestion depend on an earlier successful loadCategories or onTabSelected
                // call.
                currentTab = categoryResponse.getTabs().get(0);
                loadSongs();

                if (isViewAttached()) {
                    view.showCategories(GuessPresenter.this.categoryResponse.getTabs());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                ToastUtils.showShort(errorInfo.getMessage());
            }
        }, CategoryResponse.class, true);
    }

    public void loadSongs() {
        // A cached list skips the network and shows the next question straight away.
        SongListResponse songListResponse = songCache.get(currentTab.getTabId());
        if (songListResponse != null) {
            if (isViewAttached()) {
                showNextQuestion();
            }
            return;
        }

        final String tabId = currentTab.getTabId();
        String url = String.format("https://songs-cdn.example//json/category/%s/song_list.json", tabId);
        HttpManager.getInstance().requestGet(url, new ResponseCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse songListResponse) {
                LogUtils2.d("拉取当前分类信息 = " + songListResponse);
                if (songListResponse == null || songListResponse.getSongs() == null || songListResponse.getSongs().size() == 0) {
                    ToastUtils.showShort("网络错误，请稍后再试");
                    return;
                }
                // The songs stay with the tab they were asked for; a tab chosen meanwhile shows its
                // own.
                songCache.put(tabId, songListResponse);
                if (isViewAttached() && TextUtils.equals(tabId, currentTab.getTabId())) {
                    showNextQuestion();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                ToastUtils.showShort(errorInfo.getMessage());
            }
        }, SongListResponse.class, true);
    }

    public void showNextQuestion() {
        // The stored index is treated as one-based: index 1 shows choices.get(0).
        int index = ConfigUtils.SongStore.getSongIndex(currentTab.getTabId());
        SongListResponse songListResponse = songCache.get(currentTab.getTabId());
        if (songListResponse == null) {
            ToastUtils.showShort("当前分类信息异常");
            return;
        }

        List<SongQuestion> choices = songListResponse.getSongs();
        // With 10 songs, index 10 still shows the last question, and index 11 reports the tab as
        // finished.
        if (choices.size() < index) {
            ToastUtils.showLong("当前分类得题目都被你答完拉，看看其他分类吧");
            view.showCategoryFinished();
            return;
        }
        if (isViewAttached()) {
            view.showQuestion(choices.get(index - 1));
        }
    }

    public void saveCurrentCategory() {
        // Called after an answer, so the next showNextQuestion moves on to the following question
        // in this tab.
        ConfigUtils.SongStore.nextSongIndex(currentTab.getTabId());
    }

    public boolean onTabSelected(CategoryResponse.CategoryTab data) {
        // The tab is refused only when it is VIP, VIP is not active, and the account config check
        // passes; returning false keeps the adapter's selection where it was.
        if (data.isVip() && !VipUtils.isVipActive() && (ActiveRemoteConfig.CommonConfigHelper.isCommonConfigOpen(UserDataManager.getInstance().getAccount()))) {
            VipGuideDialog.showVipGuide(getActivity(), "guess_songs");
            return false;
        }
        this.currentTab = data;
        loadSongs();
        return true;
    }

    public int getAnsweredCount() {
        // Returns the same stored per-tab index that showNextQuestion uses.
        return ConfigUtils.SongStore.getSongIndex(currentTab.getTabId());
    }

    public float getScoreRate() {
        // The score is the stored win rate plus a bonus of 0.3, 0.4 or 0.5.
        return ConfigUtils.SongStore.getWinRate() + randomBonus();
    }

    public GameConfig getGameConfig() {
        return UserDataManager.getInstance().getUser().getSongInfo();
    }

    public static float randomBonus() {
        // The raw value lies in [0.3, 0.5), and rounding half-up to one decimal maps it to 0.3,
        // 0.4 or 0.5; for example, 0.46 becomes 0.5.
        BigDecimal bigDecimal = new BigDecimal(0.19999999f * Math.random() + 0.3f);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the cached lists means a presenter reused after destroy fetches every tab
        // again.
        songCache.clear();
    }



    public void setTimeLimit() {
        if (ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFree(UserDataManager.getInstance().getAccount())) {
            // Stores a deadline 60 s ahead when this config check passes and 35 s ahead otherwise;
            // for example, now plus 60000 ms.
            ConfigUtils.SongStore.setLastReturnTime(System.currentTimeMillis() + 60 * 1000);
        } else {
            ConfigUtils.SongStore.setLastReturnTime(System.currentTimeMillis() + 35 * 1000);
        }
    }
}
