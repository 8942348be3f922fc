/*
 * Binds the views of the lucky phone draw screen's layout into fields of
 * ActiveLuckyPhoneDrawActivity, and later releases them. The constructor looks up each view by id
 * under the given source view and assigns it to the matching target field. unbind then nulls those
 * same fields. The stored target reference also records whether the binding is still live, so
 * unbind works only once per binding.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.anbetter.danmuku.DanMuView;
import com.android.easy.songs.R;
import com.ralnoren.easy.songs.ui.view.widget.LuckyDrawPhoneSignView;
import com.ralnoren.easy.songs.ui.view.widget.VoiceTaskListLayout;

public class ActiveLuckyPhoneDrawActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; unbind sets it to null, and that is what makes a
   * second unbind call fail.
   */
  private ActiveLuckyPhoneDrawActivity target;

  public ActiveLuckyPhoneDrawActivity_ViewBinding(ActiveLuckyPhoneDrawActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException, naming the field in the quoted
    // description, when the id is missing from source or the view is not of the given class. A
    // layout that drops any of these ids therefore fails here at bind time rather than later.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_back_iv, "field 'ivBack'", ImageView.class);
    target.rlDraw = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_rl, "field 'rlDraw'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_address_tv, "field 'tvAddress'", TextView.class);
    target.tvActiveRule = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_active_rule_iv, "field 'tvActiveRule'", TextView.class);
    target.rlTaskList = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_task_list, "field 'rlTaskList'", VoiceTaskListLayout.class);
    target.rlFeedBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_feed_back, "field 'rlFeedBack'", RelativeLayout.class);
    target.mRlTableRoot = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_table_root, "field 'mRlTableRoot'", RelativeLayout.class);
    target.tvPartCount = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_phone_part_count_tv, "field 'tvPartCount'", TextView.class);
    target.pbPart = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_phone_part_pb, "field 'pbPart'", ProgressBar.class);
    target.signView = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_sign_view, "field 'signView'", LuckyDrawPhoneSignView.class);
    target.danMuGlobalView = Utils.findRequiredViewAsType(source, R.id.voice_activity_lucky_cat_danmu_global, "field 'danMuGlobalView'", DanMuView.class);
    target.rlLuckyPhone = Utils.findRequiredViewAsType(source, R.id.voice_activity_layout_lucky_phone_rl, "field 'rlLuckyPhone'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActiveLuckyPhoneDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding cannot be reused. Every field
    // assigned in the constructor is nulled below, so a field added there needs a matching line
    // here.
    this.target = null;

    target.ivBack = null;
    target.rlDraw = null;
    target.tvAddress = null;
    target.tvActiveRule = null;
    target.rlTaskList = null;
    target.rlFeedBack = null;
    target.mRlTableRoot = null;
    target.tvPartCount = null;
    target.pbPart = null;
    target.signView = null;
    target.danMuGlobalView = null;
    target.rlLuckyPhone = null;
  }
}
