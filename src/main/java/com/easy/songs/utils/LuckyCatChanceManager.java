/*
 * Keeps a fixed catalogue of seven draw parts, built once in the static block, and changes the
 * user's lucky-cat draw chance count. Each change reads the current UserInfo from UserDataManager,
 * edits the count on its lucky-cat info, and passes the same object back through refreshUserInfo
 * along with the caller's position string. The one-argument addChance also records a statistics
 * event before it delegates to the counted version.
 */
package com.easy.songs.utils;

import android.util.SparseArray;

import com.android.easy.songs.R;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.PartInfo;
import com.ralnoren.easy.songs.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class LuckyCatChanceManager {
    /**
     * Maps slot index 0 to 6 to the PartInfo for that slot, in the order the static block inserts
     * them.
     */
    private static SparseArray<PartInfo> drawAreas = new SparseArray<>();
    /**
     * Holds one LuckCatDrawItem per part, in the same order as drawAreas, each built from that
     * part's getters plus the constants 104 and 2.
     */
    private static List<MultiTypeItem> drawAreaItems = new ArrayList<>();

    static {

        // Each PartInfo.create call takes two drawable ids, a display label and a numeric id, and
        // the ids run from 1001 to 1007 in slot order.
        PartInfo xuanniuPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_xuanniu,
                R.drawable.voice_luck_cat_part_xuan_niu,
                "摄像头",
                1001
        );
        PartInfo zhishidengPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_zhishideng,
                R.drawable.voice_lucky_cat_zhi_shi_deng,
                "图标",
                1002
        );
        PartInfo anniuPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_anniu,
                R.drawable.voice_lucky_cat_part_an_niu,
                "标志",
                1003
        );
        PartInfo guashengPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_guasheng,
                R.drawable.voice_lucky_cat_part_gua_sheng,
                "home键",
                1004
        );
        PartInfo labaPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_laba,
                R.drawable.voice_lucky_cat_part_la_ba,
                "前置摄像头",
                1005
        );
        PartInfo luowenPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_luowen,
                R.drawable.voice_lucky_cat_part_luo_wen,
                "机身",
                1006
        );
        PartInfo budaiPartInfo = PartInfo.create(
                R.drawable.voice_lucky_cat_draw_area_budai,
                R.drawable.voice_lucky_cat_draw_part_budai,
                "音量键",
                1007
        );

        // Slot keys are contiguous from 0, so key i here pairs with position i in drawAreaItems.
        drawAreas.put(0, xuanniuPartInfo);
        drawAreas.put(1, zhishidengPartInfo);
        drawAreas.put(2, anniuPartInfo);
        drawAreas.put(3, guashengPartInfo);
        drawAreas.put(4, labaPartInfo);
        drawAreas.put(5, luowenPartInfo);
        drawAreas.put(6, budaiPartInfo);

        // Items are added in the same part order as the slots above, so reordering either block
        // breaks that pairing.
        drawAreaItems.add(new LuckCatDrawItem(104,
                xuanniuPartInfo.getPartTypeId(),
                xuanniuPartInfo.getImageId(),
                xuanniuPartInfo.getPartId(),
                xuanniuPartInfo.getDesc(), 2));
        drawAreaItems.add(new LuckCatDrawItem(104,
                zhishidengPartInfo.getPartTypeId(),
                zhishidengPartInfo.getImageId(),
                zhishidengPartInfo.getPartId(),
                zhishidengPartInfo.getDesc(), 2));
        drawAreaItems.add(new LuckCatDrawItem(104,
                anniuPartInfo.getPartTypeId(),
                anniuPartInfo.getImageId(),
                anniuPartInfo.getPartId(),
                anniuPartInfo.getDesc(), 2));
        drawAreaItems.add(new LuckCatDrawItem(104,
                guashengPartInfo.getPartTypeId(),
                guashengPartInfo.getImageId(),
                guashengPartInfo.getPartId(),
                guashengPartInfo.getDesc(), 2));
        drawAreaItems.add(new LuckCatDrawItem(104,
                labaPartInfo.getPartTypeId(),
                labaPartInfo.getImageId(),
                labaPartInfo.getPartId(),
                labaPartInfo.getDesc(), 2));
        drawAreaItems.add(new LuckCatDrawItem(104,
                luowenPartInfo.getPartTypeId(),
                luowenPartInfo.getImageId(),
                luowenPartInfo.getPartId(),
                luowenPartInfo.getDesc(), 2));
        drawAreaItems.add(new LuckCatDrawItem(104,
                budaiPartInfo.getPartTypeId(),
                budaiPartInfo.getImageId(),
                budaiPartInfo.getPartId(),
                budaiPartInfo.getDesc(), 2));
    }

    /**
     * Logs the event under the caller's position string, then grants exactly one chance.
     */
    public static void addChance(String iPosInfo) {
        StatisticsUtils.onEvent("LuckyDrawCatChance", iPosInfo);
        addChance(1, iPosInfo);
    }

    /**
     * Adds chance to the stored count as given, for example 3 stored plus 2 gives 5, then persists
     * it through refreshUserInfo tagged with iPosInfo.
     */
    public static void addChance(int chance, String iPosInfo) {
        UserInfo userInfo = UserDataManager.getInstance().getUser();
        int newChance = userInfo.getLuckyCatInfo().getActiveCatLuckChance() + chance;
        userInfo.getLuckyCatInfo().setActiveCatLuckChance(newChance);
        UserDataManager.getInstance().refreshUserInfo(userInfo, iPosInfo);
    }

    /**
     * Removes one chance. When the count is zero or below, it returns without refreshing, so this
     * path never lowers it further: a count of 1 becomes 0, and a later call does nothing.
     */
    public static void consumeChance(String iPosInfo) {
        UserInfo userInfo = UserDataManager.getInstance().getUser();
        int chance = userInfo.getLuckyCatInfo().getActiveCatLuckChance();
        if (chance <= 0) {
            return;
        }
        userInfo.getLuckyCatInfo().setActiveCatLuckChance(chance - 1);
        UserDataManager.getInstance().refreshUserInfo(userInfo, iPosInfo);
    }
}
