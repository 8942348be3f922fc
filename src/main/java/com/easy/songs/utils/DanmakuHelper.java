/*
 * Turns song entries into scrolling danmaku items and hands them to danmaku parents that the
 * caller registered earlier with addDanmaku. The parents are held in registration order as weak
 * references, so they can be garbage collected without this helper keeping them alive; collected
 * entries are skipped. showMessage picks the target by song type: type 0 becomes a global item
 * shown on the parent at index 0, and any other type becomes a normal item on the parent at index
 * 1. The two private builders map SongInfo fields onto DanMuModel layout, colors and text. Once
 * release has run, the list and context are gone and every later add or show call does nothing.
 */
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
import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.model.utils.DimensionUtil;
import com.anbetter.danmuku.view.IDanMuParent;
import com.anbetter.danmuku.view.OnDanMuTouchCallBackListener;
import com.syretec.common.init.CommonInitializer;
import com.syretec.common.utils.DensityUtils;
import com.ralnoren.easy.songs.model.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class DanmakuHelper {

    /**
     * Holds the application context, never the caller's own. release sets it to null, so the
     * builders may only run while danmakuRefs is non-null, which showMessage checks first.
     */
    private Context context;

    /**
     * The position in this list is what matters: showMessage reads index 0 for global items and
     * index 1 for all others. A null value here means release has already run.
     */
    private ArrayList<WeakReference<IDanMuParent>> danmakuRefs;

    public DanmakuHelper(Context context) {
        this.context = context.getApplicationContext();
        danmakuRefs = new ArrayList<>();
    }

    /**
     * Calls release on every entry still alive, then drops the list and the context. Nulling the list
     * is what turns later add and show calls into no-ops, so buildGlobalItem never runs with a
     * null context. A second call does nothing.
     */
    public void release() {
        if (danmakuRefs != null) {
            Iterator<WeakReference<IDanMuParent>> it = danmakuRefs.iterator();
            while (it.hasNext()) {
                WeakReference<IDanMuParent> danmakuRef = it.next();
                if (danmakuRef != null) {
                    IDanMuParent parent = danmakuRef.get();
                    if (parent != null) {
                        parent.release();
                    }
                }
            }
            danmakuRefs.clear();
            danmakuRefs = null;
        }
        context = null;
    }

    /**
     * Clears the parent before registering it, so it starts with no leftover items. A null parent
     * is still appended as a reference to null, which keeps later registrations at the index
     * positions showMessage expects.
     */
    public void addDanmaku(IDanMuParent danmaku) {
        if (danmaku != null) {
            danmaku.clear();
        }
        if (danmakuRefs != null) {
            danmakuRefs.add(new WeakReference<>(danmaku));
        }
    }

    /**
     * Expects parents at index 0 for type 0 and at index 1 for every other type; ArrayList.get
     * throws if too few have been added. The item is built before the reference is checked, so it
     * is created even when the parent has already been collected.
     */
    public void showMessage(SongInfo songInfo, boolean isOwner) {
        if (danmakuRefs != null) {
            if (songInfo.getType() == 0) {
                WeakReference<IDanMuParent> parentRef = danmakuRefs.get(0);
                DanMuModel danmakuItem = buildGlobalItem(songInfo);
                if (parentRef != null && danmakuItem != null) {
                    IDanMuParent parent = parentRef.get();
                    if (parent != null) {
                        parent.add(24, danmakuItem);
                    }
                }
            } else {
                WeakReference<IDanMuParent> parentRef = danmakuRefs.get(1);
                DanMuModel danmakuItem = buildNormalItem(songInfo);
                if (parentRef != null && danmakuItem != null) {
                    IDanMuParent parent = parentRef.get();
                    if (parent != null) {
                        parent.add(danmakuItem);
                    }
                }
            }
        }
    }

    /**
     * Builds a global item: a stroked 30x20 dp avatar followed by a colored title and summary on a
     * fixed background, scrolling right to left.
     */
    private DanMuModel buildGlobalItem(SongInfo songInfo) {
        DanMuModel danmakuItem = new DanMuModel();
        danmakuItem.setDisplayType(DanMuModel.RIGHT_TO_LEFT);
        danmakuItem.setPriority(DanMuModel.NORMAL);
        danmakuItem.marginLeft = DimensionUtil.dpToPx(context, 30);
        danmakuItem.setAvatarStrokes(true);

        // A positive weight is treated as a drawable resource id and decoded into the avatar.
        // Otherwise the cover bitmap is used as it is, which may be null.
        if (songInfo.getWeight() > 0) {
            danmakuItem.avatar = BitmapFactory.decodeResource(context.getResources(), songInfo.getWeight());
        } else {
            danmakuItem.avatar = songInfo.getCover();
        }
        // Only these two sizes are computed with the context from CommonInitializer; every other
        // size in this class uses the stored application context.
        danmakuItem.avatarWidth = DensityUtils.dp2px(CommonInitializer.getInstance().getContext(), 30.0F);
        danmakuItem.avatarHeight = DensityUtils.dp2px(CommonInitializer.getInstance().getContext(), 20.0F);

        String title = songInfo.getTitle() + "：";
        String summary = songInfo.getSummary();

        // The title includes the full-width colon, and the span covers that many characters. For
        // example, title "A" and summary "hi" give "A：hi", with characters 0 to 2 colored by the
        // span and the rest drawn in textColor.
        SpannableString spsContent = new SpannableString(title + summary);
        spsContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.danmu_global_color)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        danmakuItem.textSize = DimensionUtil.spToPx(context, 10);
        danmakuItem.textColor = ContextCompat.getColor(context, R.color.danmu_global_color);
        danmakuItem.textMarginLeft = DimensionUtil.dpToPx(context, 5);
        danmakuItem.text = spsContent;

        int bgId = R.drawable.voice_lucky_cat_global_danmu_bg;
        danmakuItem.textBackground = ContextCompat.getDrawable(context, bgId);
        danmakuItem.textBackgroundMarginLeft = DimensionUtil.dpToPx(context, 3);

        danmakuItem.textBackgroundPaddingTop = DimensionUtil.dpToPx(context, 4);
        danmakuItem.textBackgroundPaddingBottom = DimensionUtil.dpToPx(context, 4);
        danmakuItem.textBackgroundPaddingRight = DimensionUtil.dpToPx(context, 3);
        danmakuItem.enableTouch(true);
        danmakuItem.setOnTouchCallBackListener(new OnDanMuTouchCallBackListener() {
            @Override
            public void callBack(DanMuModel model) {
            }
        });
        return danmakuItem;
    }

    /**
     * Type 1 builds an avatar, level and colored-title item. Every other type reaches the else
     * branch and gets a text-only green item whose touch is disabled.
     */
    private DanMuModel buildNormalItem(SongInfo songInfo) {
        DanMuModel danmakuItem = new DanMuModel();
        danmakuItem.setDisplayType(DanMuModel.RIGHT_TO_LEFT);
        danmakuItem.setPriority(DanMuModel.NORMAL);
        danmakuItem.marginLeft = DimensionUtil.dpToPx(context, 30);
        danmakuItem.setAvatarStrokes(false);
        if (songInfo.getType() == 1) {
            // The avatar is 24 dp square, or 16 dp when the song is checked, and the width and
            // height are always equal.
            int size = DimensionUtil.dpToPx(context, 24);
            if (songInfo.isChecked()) {
                size = DimensionUtil.dpToPx(context, 16);
            }
            if (songInfo.getWeight() > 0) {
                danmakuItem.avatar = BitmapFactory.decodeResource(context.getResources(), songInfo.getWeight());
            } else {
                danmakuItem.avatar = songInfo.getCover();
            }
            danmakuItem.avatarWidth = size;
            danmakuItem.avatarHeight = size;

            int rank = songInfo.getRank();
            int bgId = getLevelIconRes(rank);
            // Only a positive resource id is used. getLevelIconRes returns -1, so levelBitmap is left
            // unset.
            if (bgId > 0) {
                danmakuItem.levelBitmap = drawableToBitmap(ContextCompat.getDrawable(context, bgId));
            }

            danmakuItem.levelBitmapWidth = DimensionUtil.dpToPx(context, 16);
            danmakuItem.levelBitmapHeight = DimensionUtil.dpToPx(context, 16);
            danmakuItem.levelMarginLeft = DimensionUtil.dpToPx(context, 0);

            // The rank is drawn as level text only for values 1 through 99. For example, 5 shows
            // "5", while 0 and 100 show no level text.
            if (rank > 0 && rank < 100) {
                danmakuItem.levelText = String.valueOf(rank);
                danmakuItem.levelTextColor = ContextCompat.getColor(context, R.color.white);
                danmakuItem.levelTextSize = DimensionUtil.spToPx(context, 14);
            }

            String title = songInfo.getTitle() + "：";
            String summary = songInfo.getSummary();
            SpannableString spsContent = new SpannableString(title + summary);
            // A pageSize of 1 switches the title span, the body color and, below, the background
            // to the yellow user style; any other value uses white and the default background.
            spsContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, songInfo.getPageSize() == 1 ? R.color.live_yellow : R.color.white)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            danmakuItem.textSize = DimensionUtil.spToPx(context, 10);
            if (songInfo.getPageSize() == 1) {
                danmakuItem.textColor = ContextCompat.getColor(context, R.color.live_yellow);
            } else {
                danmakuItem.textColor = ContextCompat.getColor(context, R.color.white);
            }
            danmakuItem.textMarginLeft = DimensionUtil.dpToPx(context, 5);
            danmakuItem.text = spsContent;

            int bgId2 = R.drawable.voice_corners_danmu;
            if (songInfo.getPageSize() == 1) {
                bgId2 = R.drawable.voice_corners_danmu_user;
            }
            danmakuItem.textBackground = ContextCompat.getDrawable(context, bgId2);
            danmakuItem.textBackgroundMarginLeft = DimensionUtil.dpToPx(context, 3);

            danmakuItem.textBackgroundPaddingTop = DimensionUtil.dpToPx(context, 4);
            danmakuItem.textBackgroundPaddingBottom = DimensionUtil.dpToPx(context, 4);
            danmakuItem.textBackgroundPaddingRight = DimensionUtil.dpToPx(context, 3);
            danmakuItem.enableTouch(true);
            danmakuItem.setOnTouchCallBackListener(new OnDanMuTouchCallBackListener() {
                @Override
                public void callBack(DanMuModel model) {
                }
            });
        } else {
            // This branch sets no avatar or level, and it uses larger text and wider horizontal
            // margins than the type 1 branch.
            danmakuItem.textSize = DimensionUtil.spToPx(context, 14);
            danmakuItem.textColor = ContextCompat.getColor(context, R.color.light_green);
            danmakuItem.textMarginLeft = DimensionUtil.dpToPx(context, 5);
            // When parts are present they are rendered as rich text at 18 sp; otherwise the plain
            // summary string is shown.
            if (songInfo.getParts() != null) {
                danmakuItem.text = RichTextUtils.buildText(context, songInfo.getParts(), DimensionUtil.spToPx(context, 18), false);
            } else {
                danmakuItem.text = songInfo.getSummary();
            }
            int bgId2 = R.drawable.voice_corners_danmu;
            danmakuItem.textBackground = ContextCompat.getDrawable(context, bgId2);
            danmakuItem.textBackgroundMarginLeft = DimensionUtil.dpToPx(context, 15);

            danmakuItem.textBackgroundPaddingTop = DimensionUtil.dpToPx(context, 3);
            danmakuItem.textBackgroundPaddingBottom = DimensionUtil.dpToPx(context, 3);
            danmakuItem.textBackgroundPaddingRight = DimensionUtil.dpToPx(context, 15);
            danmakuItem.enableTouch(false);
        }
        return danmakuItem;
    }

    /**
     * A BitmapDrawable returns its own bitmap rather than a copy. A NinePatchDrawable is drawn
     * once at its intrinsic size into a new bitmap. Any other drawable, and null, returns null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Non-opaque drawables get ARGB_4444 so alpha is kept; opaque ones use RGB_565, which
            // stores no alpha.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444: Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);return bitmap;
        }
        return null;
    }

    // No level icon is provided for any rank.
    public int getLevelIconRes(int rank) {
        return -1;
    }
}
