/*
 * Edits the stored delivery address. launch opens it empty, and launchForEdit passes a
 * UserAddressInfo under the "info" extra. initEvents reads that extra to prefill the three fields
 * and to show the delete control only in edit mode. saveAddress validates the fields and stores
 * them as JSON through ConfigUtils.UserProfile. deleteAddress clears the stored address. Both
 * actions show DialogManager's dialog, then toast and finish after 2000 ms. The phone tip asks
 * TelephonyManager for the device's line number and requests READ_PHONE_STATE if it is not
 * granted.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.syretec.common.utils.JsonUtils;
import com.syretec.common.utils.PermissionUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.StatusBarUtil;
import com.syretec.common.utils.ToastUtils;
import com.syretec.common.utils.LogUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.model.UserAddressInfo;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.ShareCallbacks;
import com.ralnoren.easy.songs.ui.callshow.SimplePresenter;
import com.easy.songs.utils.ConfigUtils;

/**
 * 用户收货地址编辑界面
 */
public class UserAddressEditActivity extends BaseActivity implements View.OnClickListener,
        ShareCallbacks.Listener {
    @BindView(R.id.voice_activity_user_address_edit_save)
    TextView tvSave;
    @BindView(R.id.voice_activity_user_address_back_iv)
    ImageView ivBack;

    @BindView(R.id.voice_activity_user_address_edit_et_name)
    EditText etName;//姓名
    @BindView(R.id.voice_activity_user_address_edit_et_phone)
    EditText etPhone;//手机号码
    @BindView(R.id.voice_activity_user_address_edit_et_address)
    EditText etAddress;//地址
    /**
     * Visible only when the screen was opened with an existing address.
     */
    @BindView(R.id.voice_activity_user_address_edit_delete)
    View tvDelete;//删除操作
    /**
     * Tapping it fills etPhone from getPhoneNumber, when that returns a non-empty number.
     */
    @BindView(R.id.voice_activity_user_address_edit_et_phone_tip)
    RelativeLayout viewGetPhoneTip;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserAddressEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * initEvents reads this back with getSerializableExtra under the same "info" key, so the two
     * keys must match.
     */
    public static void launchForEdit(Context context, UserAddressInfo addressInfo) {
        Intent intent = new Intent(context, UserAddressEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("info", addressInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_user_address_edit;
    }

    @Override
    protected void initEvents() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0C0C13"));
        Intent intent = getIntent();
        // Without the extra the screen is in create mode: delete is hidden and the fields keep
        // their layout defaults.
        if (intent != null) {
            UserAddressInfo addressInfo =
                    (UserAddressInfo) intent.getSerializableExtra("info");
            if (addressInfo != null) {
                tvDelete.setVisibility(View.VISIBLE);
                etAddress.setText(addressInfo.getUserAddress());
                etName.setText(addressInfo.getUserName());
                etPhone.setText(addressInfo.getUserNumber());
            } else {
                tvDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        tvDelete.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        viewGetPhoneTip.setOnClickListener(this);
    }


    protected SimplePresenter newPresenter() {
        return new SimplePresenter(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtils.trackEvent("editor_address_page", "back_click");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_activity_user_address_edit_delete) {
            StatisticsUtils.trackEvent("editor_address_page", "delete_address_click");
            deleteAddress();
        } else if (id == R.id.voice_activity_user_address_back_iv) {
            StatisticsUtils.trackEvent("editor_address_page", "back_click");
            finish();
        } else if (id == R.id.voice_activity_user_address_edit_save) {
            StatisticsUtils.trackEvent("editor_address_page", "save_click");
            saveAddress();
        } else if (id == R.id.voice_activity_user_address_edit_et_phone_tip) {
            StatisticsUtils.trackEvent("editor_address_page", "telephone_number_click");
            // An empty result leaves the typed text untouched. This covers a missing permission,
            // no number returned, and a failure.
            String phoneNumber = getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {
                etPhone.setText(phoneNumber);
            }
        }
    }

    private void deleteAddress() {
        // The stored address is cleared at once. The 2000 ms delay only holds the dialog on screen
        // before the toast and finish.
        DialogManager.getInstance().show(UserAddressEditActivity.this);
        ConfigUtils.UserProfile.clearAddress();
        // The Runnable is posted through etName, so it runs on the UI thread. Finishing returns to
        // UserAddressActivity, which reloads in onRestart and shows its empty state.
        etName.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("删除成功");
                finish();
            }
        }, 2000);
    }

    private void saveAddress() {
        // All three fields are trimmed, so input made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("收货人姓名不能为空哦");
            return;
        }
        // Only the trimmed length is checked, not whether the characters are digits. For example,
        // "12345678901" passes and "1234567890" (10 characters) fails.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showToast("收货人手机号需要11位哦");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("收货人地址不能为空哦");
            return;
        }

        // The checks run in order: name, phone, address. The first failure toasts and returns
        // before anything is stored.
        DialogManager.getInstance().show(UserAddressEditActivity.this);
        UserAddressInfo addressInfo = new UserAddressInfo();
        addressInfo.setUserName(name);
        addressInfo.setUserAddress(address);
        addressInfo.setUserNumber(phone);
        // The address is stored as a JSON string, and UserAddressActivity reads it back as a
        // UserAddressInfo through getAddress.
        ConfigUtils.UserProfile.saveAddress(JsonUtils.toJson(addressInfo));
        etName.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("保存成功");
                finish();
            }
        }, 2000);
    }

    /**
     * Without READ_PHONE_STATE this requests the permission with request code 123 and returns ""
     * at once, because it does not wait for the user's answer. The user has to tap again after
     * granting.
     */
    public String getPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String phoneNumber = "";
        if (PermissionUtils.hasPermission(UserAddressEditActivity.this,
                Manifest.permission.READ_PHONE_STATE)) {
            try {
                phoneNumber = tMgr.getLine1Number();
                // getLine1Number can yield null or an empty string. TextUtils.isEmpty covers both,
                // here and in onClick.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast("自动获取手机号为空，请手动输入");
                }
                LogUtils.log("4444 = " + phoneNumber);
            } catch (Exception e) {
                LogUtils.log("3333 = ");
                StatisticsUtils.reportException(e);
                ToastUtils.showToast("自动获取手机号失败，请手动输入");
                phoneNumber = "";
            }
        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
        }
        return phoneNumber;
    }
}
