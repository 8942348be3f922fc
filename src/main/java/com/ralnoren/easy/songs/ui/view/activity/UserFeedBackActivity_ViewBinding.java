/*
 * Connects each annotated view field of UserFeedBackActivity to its view in the inflated layout,
 * and releases the views again. The constructor looks up each id under the source view and stores
 * the view on the target. unbind nulls the same twenty fields and may run only once per binding.
 * The description passed with each lookup names the field in the error raised when a required view
 * is missing or has the wrong class.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class UserFeedBackActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It stays non-null from construction until unbind, and a null value
     * marks the binding as cleared.
     */
    private UserFeedBackActivity target;

    /**
     * All lookups happen at once in this constructor. If a layout change drops or retypes one of
     * these views, the screen fails as it opens, not on first use of the field.
     */
    public UserFeedBackActivity_ViewBinding(UserFeedBackActivity target, View source) {
        this.target = target;

        target.ivFinish = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_iv, "field 'ivFinish'", ImageView.class);
        target.tvCountAdvice = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_advice_count_tv, "field 'tvCountAdvice'", TextView.class);
        target.etAdvice = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_advice_et, "field 'etAdvice'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_phone_et, "field 'etPhone'", EditText.class);
        target.etWechat = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_wechat_et, "field 'etWechat'", EditText.class);
        target.llPlaceFirst = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_place_first, "field 'llPlaceFirst'", LinearLayout.class);
        target.llPlaceSecond = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_place_second, "field 'llPlaceSecond'", LinearLayout.class);
        target.llPlaceThird = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_place_third, "field 'llPlaceThird'", LinearLayout.class);
        target.rlPicFirst = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_first_rl, "field 'rlPicFirst'", RelativeLayout.class);
        target.ivPicFirst = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_first_iv, "field 'ivPicFirst'", ImageView.class);
        target.ivPicDeleteFirst = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_delete_first, "field 'ivPicDeleteFirst'", ImageView.class);
        target.rlPicSecond = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_second_rl, "field 'rlPicSecond'", RelativeLayout.class);
        target.ivPicSecond = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_second_iv, "field 'ivPicSecond'", ImageView.class);
        target.ivPicDeleteSecond = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_delete_second, "field 'ivPicDeleteSecond'", ImageView.class);
        target.rlPicThird = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_third_rl, "field 'rlPicThird'", RelativeLayout.class);
        target.ivPicThird = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_third_iv, "field 'ivPicThird'", ImageView.class);
        target.ivPicDeleteThird = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_add_pic_delete_third, "field 'ivPicDeleteThird'", ImageView.class);
        target.mRlAdvice = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_advice_rl, "field 'mRlAdvice'", RelativeLayout.class);
        // mView is declared as a plain View, so only its presence is checked, not its class.
        target.mView = Utils.findRequiredView(source, R.id.voice_activity_feed_back_view, "field 'mView'");
        target.nBtnCommit = Utils.findRequiredViewAsType(source, R.id.voice_activity_feed_back_commit_btn, "field 'nBtnCommit'", Button.class);
    }

    @Override
    public void unbind() {
        UserFeedBackActivity target = this.target;
        // Calling unbind a second time throws IllegalStateException instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so the guard above catches any later call.
        this.target = null;

        // Dropping these references releases the views. After unbind, any use of a bound field in
        // the activity throws NullPointerException.
        target.ivFinish = null;
        target.tvCountAdvice = null;
        target.etAdvice = null;
        target.etPhone = null;
        target.etWechat = null;
        target.llPlaceFirst = null;
        target.llPlaceSecond = null;
        target.llPlaceThird = null;
        target.rlPicFirst = null;
        target.ivPicFirst = null;
        target.ivPicDeleteFirst = null;
        target.rlPicSecond = null;
        target.ivPicSecond = null;
        target.ivPicDeleteSecond = null;
        target.rlPicThird = null;
        target.ivPicThird = null;
        target.ivPicDeleteThird = null;
        target.mRlAdvice = null;
        target.mView = null;
        target.nBtnCommit = null;
    }
}
