/*
 * Wires VipOpenActivity's view fields to the views of an inflated layout, and later clears them.
 * The constructor looks up each of the 29 fields by resource id under the given source view and
 * casts the view to the field's declared type. unbind() then nulls the same fields and drops the
 * stored activity, so the activity no longer holds those views. The constructor must run after the
 * layout exists, and unbind() may be called only once on each binding object.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;
import com.ralnoren.easy.songs.ui.view.widget.RoundRectImageView;

/**
 * As a ButterKnife Unbinder, the owner can keep this object and call unbind when its views go
 * away.
 */
public class VipOpenActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled in. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private VipOpenActivity target;

  /**
   * target receives the views, and source is the root view the ids are searched under. Every
   * lookup is required: if an id is missing or its view is not of the requested class,
   * findRequiredViewAsType throws, and the quoted "field '...'" text names the field in that
   * error. A layout change that removes or retypes any of these ids therefore fails here, at bind
   * time, and not later.
   */
  public VipOpenActivity_ViewBinding(VipOpenActivity target, View source) {
    this.target = target;

    // Views are assigned straight into the activity's fields from another class, so those fields
    // can't be private in VipOpenActivity.
    target.rlSuperFunction = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_super_rl, "field 'rlSuperFunction'", RecyclerView.class);
    target.rlCommonFunction = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_common_rl, "field 'rlCommonFunction'", RecyclerView.class);
    target.rlPrice = Utils.findRequiredViewAsType(source, R.id.voice_vip_open_price_rl, "field 'rlPrice'", RecyclerView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_vp, "field 'vp'", ViewPager2.class);
    target.tvOpenTriggerBtn = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_trigger_tv, "field 'tvOpenTriggerBtn'", TextView.class);
    target.tvOpenTriggerRoot = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_trigger_root, "field 'tvOpenTriggerRoot'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_user_name, "field 'tvUserName'", TextView.class);
    target.tvVipState = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_state_tv, "field 'tvVipState'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_back_iv, "field 'ivBack'", ImageView.class);
    // userIcon is looked up as the app's own RoundRectImageView, so the element under this id in
    // the layout must be that widget or a subclass of it.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_user_icon, "field 'userIcon'", RoundRectImageView.class);
    target.ivVipIconDecoration = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_user_icon_decoration, "field 'ivVipIconDecoration'", ImageView.class);
    target.rlVipIconShape = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_user_icon_decoration_shape, "field 'rlVipIconShape'", RelativeLayout.class);
    target.tvOpenContentDesc = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_content_desc_tv, "field 'tvOpenContentDesc'", TextView.class);
    target.llUpdateSuperContent = Utils.findRequiredViewAsType(source, R.id.voice_open_vip_vip_price_root_content_ll, "field 'llUpdateSuperContent'", LinearLayout.class);
    target.tvPriceSuperLeft = Utils.findRequiredViewAsType(source, R.id.voice_open_vip_vip_price_root_content_tv1, "field 'tvPriceSuperLeft'", TextView.class);
    target.tvPriceSuperRight = Utils.findRequiredViewAsType(source, R.id.voice_open_vip_vip_price_root_content_tv2, "field 'tvPriceSuperRight'", TextView.class);
    target.tvTriggerDay = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_trigger_day_tv, "field 'tvTriggerDay'", TextView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_question_iv, "field 'ivQuestion'", ImageView.class);
    target.tvUpdateVipTips = Utils.findRequiredViewAsType(source, R.id.voice_open_vip_vip_price_root_content_tips_tv, "field 'tvUpdateVipTips'", TextView.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_vip_type_tv, "field 'tvVipType'", TextView.class);
    target.tvBottomCouponsDesc = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_trigger_coupons_tv, "field 'tvBottomCouponsDesc'", TextView.class);
    target.tvOpenPrePrice = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_open_pre_price_tv, "field 'tvOpenPrePrice'", TextView.class);
    target.rlVipUserComment = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_user_comment_rl, "field 'rlVipUserComment'", RecyclerView.class);
    target.rootVipUserComment = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_user_comment_root, "field 'rootVipUserComment'", LinearLayout.class);
    target.payWayWxRoot = Utils.findRequiredViewAsType(source, R.id.voice_vip_open_pay_way_wx_root, "field 'payWayWxRoot'", RelativeLayout.class);
    target.payWayAliRoot = Utils.findRequiredViewAsType(source, R.id.voice_vip_open_pay_way_ali_root, "field 'payWayAliRoot'", RelativeLayout.class);
    target.payWayRemainTime = Utils.findRequiredViewAsType(source, R.id.voice_activity_pay_count_down_time_tv, "field 'payWayRemainTime'", TextView.class);
    target.payWayMoreRoot = Utils.findRequiredViewAsType(source, R.id.voice_vip_open_pay_way_more_root, "field 'payWayMoreRoot'", LinearLayout.class);
    target.payWayMoreRootDesc = Utils.findRequiredViewAsType(source, R.id.voice_vip_open_pay_way_more_root_desc, "field 'payWayMoreRootDesc'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The activity is copied to a local so the field can be cleared before the views are nulled
    // through the local.
    VipOpenActivity target = this.target;
    // A second unbind finds target already null and throws, where it could otherwise have done
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here. A field added to one list must be added to
    // the other, or the activity keeps its reference to that view.
    target.rlSuperFunction = null;
    target.rlCommonFunction = null;
    target.rlPrice = null;
    target.vp = null;
    target.tvOpenTriggerBtn = null;
    target.tvOpenTriggerRoot = null;
    target.tvUserName = null;
    target.tvVipState = null;
    target.ivBack = null;
    target.userIcon = null;
    target.ivVipIconDecoration = null;
    target.rlVipIconShape = null;
    target.tvOpenContentDesc = null;
    target.llUpdateSuperContent = null;
    target.tvPriceSuperLeft = null;
    target.tvPriceSuperRight = null;
    target.tvTriggerDay = null;
    target.ivQuestion = null;
    target.tvUpdateVipTips = null;
    target.tvVipType = null;
    target.tvBottomCouponsDesc = null;
    target.tvOpenPrePrice = null;
    target.rlVipUserComment = null;
    target.rootVipUserComment = null;
    target.payWayWxRoot = null;
    target.payWayAliRoot = null;
    target.payWayRemainTime = null;
    target.payWayMoreRoot = null;
    target.payWayMoreRootDesc = null;
  }
}
