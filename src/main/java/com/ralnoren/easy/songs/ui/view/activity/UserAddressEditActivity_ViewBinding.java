/*
 * Connects UserAddressEditActivity's view fields to views found by id inside a source view, and
 * nulls them in unbind. The fields must be bound before the activity's initEvents or initData
 * touches them. Unbinding is allowed once only.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class UserAddressEditActivity_ViewBinding implements Unbinder {
  private UserAddressEditActivity target;

  public UserAddressEditActivity_ViewBinding(UserAddressEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different class. The
    // quoted field name identifies which field failed.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_back_iv, "field 'ivBack'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_edit_save, "field 'tvSave'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_edit_et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_edit_et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_edit_et_address, "field 'etAddress'", EditText.class);
    // tvDelete is declared as a plain View, so it is looked up without a type check.
    target.tvDelete = Utils.findRequiredView(source, R.id.voice_activity_user_address_edit_delete, "field 'tvDelete'");
    target.viewGetPhoneTip = Utils.findRequiredViewAsType(source, R.id.voice_activity_user_address_edit_et_phone_tip, "field 'viewGetPhoneTip'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserAddressEditActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvDelete = null;
    target.viewGetPhoneTip = null;
  }
}
