/*
 * Shows the saved delivery address, or an empty-state panel when none is stored, and sends edit
 * and create taps to UserAddressEditActivity. initEvents reads the address from
 * ConfigUtils.UserProfile into addressInfo and shows exactly one of the two panels. onRestart
 * calls initEvents again, so a save or delete made in the editor shows up when the user comes
 * back. addressInfo is the shared state: onBackPressed and onClick use it to pick the statistics
 * page name, and onClick uses it to choose create or edit mode for the editor.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.model.UserAddressInfo;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callshow.PlayerPresenter;
import com.ralnoren.easy.songs.ui.callback.PlayerCallbacks;
import com.easy.songs.utils.ConfigUtils;

/**
 * 用户收货地址展示界面
 */
public class UserAddressActivity extends BaseActivity implements View.OnClickListener,
        PlayerCallbacks.Listener {
    /**
     * Shown only when no address is stored; initEvents always sets it to the opposite visibility
     * of viewInfoRoot.
     */
    @BindView(R.id.voice_activity_user_address_empty_root)
    RelativeLayout rlEmptyRoot;
    @BindView(R.id.voice_activity_user_address_edit_tv)
    TextView tvEdit;
    @BindView(R.id.voice_activity_user_address_back_iv)
    ImageView ivBack;
    @BindView(R.id.voice_activity_user_address_info_root)
    View viewInfoRoot;
    @BindView(R.id.voice_activity_user_address_empty_btn)
    Button bntGoCreate;

    @BindView(R.id.voice_activity_user_address_address)
    TextView tvAddress;
    @BindView(R.id.voice_activity_user_address_name)
    TextView tvName;
    @BindView(R.id.voice_activity_user_address_number)
    TextView tvNumber;
    /**
     * The address loaded by the last initEvents call. Null means none is stored, and onBackPressed
     * and onClick branch on this field.
     */
    private UserAddressInfo addressInfo;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserAddressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_user_address;
    }

    @Override
    protected void initEvents() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0C0C13"));
        // Read fresh on every call rather than cached, so a re-run from onRestart picks up changes
        // the editor wrote or cleared.
        addressInfo = ConfigUtils.UserProfile.getAddress();
        if (addressInfo == null) {
            rlEmptyRoot.setVisibility(View.VISIBLE);
            viewInfoRoot.setVisibility(View.GONE);
        } else {
            tvNumber.setText(addressInfo.getUserNumber());
            tvName.setText(addressInfo.getUserName());
            tvAddress.setText(addressInfo.getUserAddress());
            rlEmptyRoot.setVisibility(View.GONE);
            viewInfoRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        tvEdit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        bntGoCreate.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the address when the user returns, for example after the editor finishes,
        // without recreating the activity.
        initEvents();
    }

    protected PlayerPresenter newPresenter() {
        return new PlayerPresenter(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The statistics page name depends on whether an address was loaded: "not_address_page"
        // when none, "me_address_page" otherwise.
        if (addressInfo == null) {
            StatisticsUtils.trackEvent("not_address_page", "back_click");
        } else {
            StatisticsUtils.trackEvent("me_address_page", "back_click");

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon logs under the same page-name rule before it closes the screen.
        if (id == R.id.voice_activity_user_address_back_iv) {
            if (addressInfo == null) {
                StatisticsUtils.trackEvent("not_address_page", "write_immediately_click");
            } else {
                StatisticsUtils.trackEvent("me_address_page", "write_immediately_click");

            }
            finish();
        } else if (id == R.id.voice_activity_user_address_edit_tv) {
            // With no stored address the editor opens empty. Otherwise the current addressInfo is
            // passed, so the editor prefills its fields and shows its delete control.
            if (addressInfo == null) {
                StatisticsUtils.trackEvent("not_address_page", "write_immediately_click");
                UserAddressEditActivity.launch(this);
            } else {
                StatisticsUtils.trackEvent("me_address_page", "editor_click");
                UserAddressEditActivity.launchForEdit(this, addressInfo);
            }
            //收获地址编辑
        } else if (id == R.id.voice_activity_user_address_empty_btn) {
            // The empty-state button only appears when no address exists, so it always opens the
            // editor in create mode.
            StatisticsUtils.trackEvent("not_address_page", "write_immediately_click");
            UserAddressEditActivity.launch(this);
        }
    }

}
