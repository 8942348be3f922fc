/*
 * Connects UserAddressActivity's view fields to views found by id inside a source view, and clears
 * them again in unbind. The constructor must run before the activity reads any of those fields.
 * After unbind, every field is null, and the binding refuses a second unbind.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class UserAddressActivity_ViewBinding implements Unbinder {
  private UserAddressActivity target;

  public UserAddressActivity_ViewBinding(UserAddressActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.rlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_empty_root, "field 'rlEmptyRoot'", RelativeLayout.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_edit_tv, "field 'tvEdit'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_back_iv, "field 'ivBack'", ImageView.class);
    // viewInfoRoot is declared as a plain View, so no type check or cast is needed here.
    target.viewInfoRoot = Utils.findRequiredView(source, R.id.voice_activity_user_address_info_root, "field 'viewInfoRoot'");
    target.bntGoCreate = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_empty_btn, "field 'bntGoCreate'", Button.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_number, "field 'tvNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    UserAddressActivity target = this.target;
    // Each binding can be cleared only once, because the first call nulls target and any later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference together with its view fields keeps this object from holding
    // on to the views after unbind.
    this.target = null;

    target.rlEmptyRoot = null;
    target.tvEdit = null;
    target.ivBack = null;
    target.viewInfoRoot = null;
    target.bntGoCreate = null;
    target.tvNumber = null;
    target.tvName = null;
    target.tvAddress = null;
  }
}
