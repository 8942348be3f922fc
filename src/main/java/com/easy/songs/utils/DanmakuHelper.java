package com.easy.songs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.android.easy.songs.R;
import com.syretec.common.init.CommonInitializer;
import com.syretec.common.utils.DensityUtils;
import com.ralnoren.easy.songs.model.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds danmaku items from SongInfo and sends them to the registered entries. After release()
 * every public method does nothing.
 */
public final class DanmakuHelper {

    private Context context;

    /**
     * The helper does not keep registered entries alive. showMessage reads index 0 and 1 in the
     * order they were added.
     */
    private ArrayList<WeakReference<com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2>> danmakuRefs;

    public DanmakuHelper(Context context) {
        // Application context, so the helper never holds an Activity.
        this.context = context.getApplicationContext();
        danmakuRefs = new ArrayList<>();
    }

    /**
     * Calls 〇Ooo on every entry still alive, then drops the list and the context. Nulling the list
     * is what turns later add and show calls into no-ops, so buildGlobalItem never runs with a
     * null context. A second call does nothing.
     */
    public void release() {
        if (danmakuRefs != null) {
            Iterator<WeakReference<com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2>> it = danmakuRefs.iterator();
            while (it.hasNext()) {
                WeakReference<com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2> danmakuRef = it.next();
                if (danmakuRef != null) {
                    com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2 pub = danmakuRef.get();
                    if (pub != null) {
                        pub.〇Ooo();
                    }
                }
            }
            danmakuRefs.clear();
            danmakuRefs = null;
        }
        context = null;
    }

    public void addDanmaku(com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2 danmaku) {
        if (danmaku != null) {
            danmaku.〇oO();
        }
        if (danmakuRefs != null) {
            // A null entry is still appended, which keeps later entries at the index showMessage
            // expects.
            danmakuRefs.add(new WeakReference<>(danmaku));
        }
    }

    public void showMessage(SongInfo songInfo, boolean isOwner) {
        // The first addDanmaku call fills index 0, used for type 0, and the second fills index 1,
        // used for every other type. With fewer entries, get throws IndexOutOfBoundsException. An
        // entry that has already been collected is skipped silently.
        if (danmakuRefs != null) {
            if (songInfo.getType() == 0) {
                WeakReference<com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2> pubRef = danmakuRefs.get(0);
                com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 danmakuItem = buildGlobalItem(songInfo);
                if (pubRef != null && danmakuItem != null) {
                    com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2 pub = pubRef.get();
                    if (pub != null) {
                        pub.O8〇oO8〇88(danmakuItem, 24);
                    }
                }
            } else {
                WeakReference<com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2> pubRef = danmakuRefs.get(1);
                com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 danmakuItem = buildNormalItem(songInfo);
                if (pubRef != null && danmakuItem != null) {
                    com.anbetter.danmuku.u3007O8.O8u3007oO8u300788_2 pub = pubRef.get();
                    if (pub != null) {
                        pub.O8〇oO8〇88(danmakuItem);
                    }
                }
            }
        }
    }

    /**
     * Item for type 0 messages, always using the global colour and background.
     */
    private com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 buildGlobalItem(SongInfo songInfo) {
        com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 danmakuItem = new com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2();
        danmakuItem.〇o0〇o0(1);
        danmakuItem.〇oO(50);
        danmakuItem.O8〇oO8〇88 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 30);
        danmakuItem.〇Ooo(true);

        // A positive weight is decoded as a drawable resource id; otherwise the cover bitmap is
        // used.
        if (songInfo.getWeight() > 0) {
            danmakuItem.〇Ooo = BitmapFactory.decodeResource(context.getResources(), songInfo.getWeight());
        } else {
            danmakuItem.〇Ooo = songInfo.getCover();
        }
        danmakuItem.〇O8 = DensityUtils.dp2px(CommonInitializer.getInstance().getContext(), 30.0F);
        danmakuItem.〇o0〇o0 = DensityUtils.dp2px(CommonInitializer.getInstance().getContext(), 20.0F);

        // Only the title and its full-width colon are coloured: title "Ann" gives "Ann：", span 0
        // to 4.
        String title = songInfo.getTitle() + "：";
        String summary = songInfo.getSummary();

        SpannableString spsContent = new SpannableString(title + summary);
        spsContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.danmu_global_color)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        danmakuItem.Oo = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.〇Ooo(context, 10);
        danmakuItem.o0o8〇 = ContextCompat.getColor(context, R.color.danmu_global_color);
        danmakuItem.O〇o8ooOo〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 5);
        danmakuItem.O〇80Oo0O = spsContent;

        int bgId = R.drawable.voice_lucky_cat_global_danmu_bg;
        danmakuItem.O〇〇〇o = ContextCompat.getDrawable(context, bgId);
        danmakuItem.〇8〇0 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 3);

        danmakuItem.〇O8O00oo〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 4);
        danmakuItem.〇oO00O = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 4);
        danmakuItem.o8o0 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 3);
        danmakuItem.〇O8(true);
        danmakuItem.O8〇oO8〇88(new com.anbetter.danmuku.u3007O8.u3007O8() {
            @Override
            public void O8〇oO8〇88(com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 model) {
            }
        });
        return danmakuItem;
    }

    /**
     * Type 1 gets an icon, a rank badge and a coloured title. Any other type gets plain
     * light-green text without those.
     */
    private com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 buildNormalItem(SongInfo songInfo) {
        com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 danmakuItem = new com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2();
        danmakuItem.〇o0〇o0(1);
        danmakuItem.〇oO(50);
        danmakuItem.O8〇oO8〇88 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 30);
        danmakuItem.〇Ooo(false);
        if (songInfo.getType() == 1) {
            int size = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 24);
            // Checked items use the smaller 16 size instead of 24 for both icon dimensions.
            if (songInfo.isChecked()) {
                size = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 16);
            }
            if (songInfo.getWeight() > 0) {
                danmakuItem.〇Ooo = BitmapFactory.decodeResource(context.getResources(), songInfo.getWeight());
            } else {
                danmakuItem.〇Ooo = songInfo.getCover();
            }
            danmakuItem.〇O8 = size;
            danmakuItem.〇o0〇o0 = size;

            int rank = songInfo.getRank();
            int bgId = getLevelIconRes(rank);
            // Only a positive resource id is used. getLevelIconRes returns -1, so Oo0 is left
            // unset.
            if (bgId > 0) {
                danmakuItem.Oo0 = drawableToBitmap(ContextCompat.getDrawable(context, bgId));
            }

            danmakuItem.〇O = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 16);
            danmakuItem.〇o〇0O〇0O = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 16);
            danmakuItem.〇〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 0);

            // The rank number is drawn only for 1 to 99, so rank 100 or 0 shows no text.
            if (rank > 0 && rank < 100) {
                danmakuItem.〇00oOOo = String.valueOf(rank);
                danmakuItem.oo0〇OO〇O8 = ContextCompat.getColor(context, R.color.white);
                danmakuItem.OO〇8 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.〇Ooo(context, 14);
            }

            String title = songInfo.getTitle() + "：";
            String summary = songInfo.getSummary();
            SpannableString spsContent = new SpannableString(title + summary);
            spsContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, songInfo.getPageSize() == 1 ? R.color.live_yellow : R.color.white)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            danmakuItem.Oo = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.〇Ooo(context, 10);
            // Page size 1 switches the title span, the text colour and the background to the user
            // variant together. Keep these three checks in step.
            if (songInfo.getPageSize() == 1) {
                danmakuItem.o0o8〇 = ContextCompat.getColor(context, R.color.live_yellow);
            } else {
                danmakuItem.o0o8〇 = ContextCompat.getColor(context, R.color.white);
            }
            danmakuItem.O〇o8ooOo〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 5);
            danmakuItem.O〇80Oo0O = spsContent;

            int bgId2 = R.drawable.voice_corners_danmu;
            if (songInfo.getPageSize() == 1) {
                bgId2 = R.drawable.voice_corners_danmu_user;
            }
            danmakuItem.O〇〇〇o = ContextCompat.getDrawable(context, bgId2);
            danmakuItem.〇8〇0 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 3);

            danmakuItem.〇O8O00oo〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 4);
            danmakuItem.〇oO00O = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 4);
            danmakuItem.o8o0 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 3);
            danmakuItem.〇O8(true);
            danmakuItem.O8〇oO8〇88(new com.anbetter.danmuku.u3007O8.u3007O8() {
                @Override
                public void O8〇oO8〇88(com.anbetter.danmuku.u3007Ooo.O8u3007oO8u300788_2 model) {
                }
            });
        } else {
            danmakuItem.Oo = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.〇Ooo(context, 14);
            danmakuItem.o0o8〇 = ContextCompat.getColor(context, R.color.light_green);
            danmakuItem.O〇o8ooOo〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 5);
            // Parts, when present, take precedence over the summary as rich text.
            if (songInfo.getParts() != null) {
                danmakuItem.O〇80Oo0O = RichTextUtils.buildText(context, songInfo.getParts(), com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.〇Ooo(context, 18), false);
            } else {
                danmakuItem.O〇80Oo0O = songInfo.getSummary();
            }
            int bgId2 = R.drawable.voice_corners_danmu;
            danmakuItem.O〇〇〇o = ContextCompat.getDrawable(context, bgId2);
            danmakuItem.〇8〇0 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 15);

            danmakuItem.〇O8O00oo〇 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 3);
            danmakuItem.〇oO00O = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 3);
            danmakuItem.o8o0 = com.anbetter.danmuku.u3007Ooo.u3007o0u3007o0.O8u3007oO8u300788_2.O8〇oO8〇88(context, 15);
            danmakuItem.〇O8(false);
        }
        return danmakuItem;
    }

    /**
     * Returns null for a null drawable or for any type other than BitmapDrawable and
     * NinePatchDrawable.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Rendered at intrinsic size. ARGB_4444 keeps alpha for non-opaque patches; RGB_565 is
            // used only when fully opaque.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444: Bitmap.Config.RGB_565);;
            Canvas canvas = new Canvas(bitmap);drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());;
            drawable.draw(canvas);return bitmap;
        }
        return null;
    }

    // No level icon is provided for any rank.
    public int getLevelIconRes(int rank) {
        return -1;
    }
}
