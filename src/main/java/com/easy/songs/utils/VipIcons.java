/*
 * Maps VIP function ids to drawable resource ids, and falls back to a shared placeholder for any
 * id without an entry. The table is filled once in a static initializer, and its ids fall into a
 * 10001–10009 group and a 20001–20010 group. The field is public and not final, so other code can
 * read or change the map directly.
 */
package com.easy.songs.utils;

import android.util.SparseIntArray;

import com.android.easy.songs.R;

public class VipIcons {

    public static SparseIntArray ICON_RES_BY_ID;

    static {
        ICON_RES_BY_ID = new SparseIntArray();
        ICON_RES_BY_ID.put(10001, R.drawable.voice_vip_function_voice_unlock);
        ICON_RES_BY_ID.put(10002, R.drawable.voice_vip_function_bg_unlock);
        ICON_RES_BY_ID.put(10003, R.drawable.voice_vip_function_no_ad);
        ICON_RES_BY_ID.put(10004, R.drawable.voice_vip_function_float_window_open);
        ICON_RES_BY_ID.put(10005, R.drawable.voice_vip_function_drift_no_limit);
        ICON_RES_BY_ID.put(10006, R.drawable.voice_vip_function_match_sex);
        ICON_RES_BY_ID.put(10007, R.drawable.voice_vip_function_song_all_count);
        ICON_RES_BY_ID.put(10008, R.drawable.voice_vip_function_song_all_category);
        ICON_RES_BY_ID.put(10009, R.drawable.voice_vip_function_song_all_recurr);

        // Ids 20001 and 20010 are both mapped to the same drawable.
        ICON_RES_BY_ID.put(20001, R.drawable.voice_vip_function_drift_bottle_push_good);
        ICON_RES_BY_ID.put(20002, R.drawable.voice_vip_function_games);
        ICON_RES_BY_ID.put(20003, R.drawable.voice_vip_function_bg_luck_draw_random);
        ICON_RES_BY_ID.put(20004, R.drawable.voice_vip_function_drift_bottle_pick_random);
        ICON_RES_BY_ID.put(20005, R.drawable.voice_vip_function_status_symbol);
        ICON_RES_BY_ID.put(20006, R.drawable.voice_vip_function_icon_special);
        ICON_RES_BY_ID.put(20007, R.drawable.voice_vip_function_name_special);
        ICON_RES_BY_ID.put(20008, R.drawable.voice_vip_function_drift_bottle_reply_special);
        ICON_RES_BY_ID.put(20009, R.drawable.voice_vip_function_customer_serivce);
        ICON_RES_BY_ID.put(20010, R.drawable.voice_vip_function_drift_bottle_push_good);
    }

    public static int getVipIconRes(int function) {
        // -1 marks an id that is not in the map. For example, 10003 returns the no-ad icon, while
        // 30000 falls back to the future icon.
        int resId = ICON_RES_BY_ID.get(function, -1);
        if (resId == -1) {
            resId = R.drawable.voice_vip_function_future;
        }
        return resId;
    }
}
