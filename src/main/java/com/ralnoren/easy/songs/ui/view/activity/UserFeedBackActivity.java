/*
 * Shows a feedback form with an advice box, two contact fields and three picture slots, and hands
 * image picking, picture storage and submission to a FeedbackPresenter. Clicking a slot's
 * placeholder or its picture frame calls pickImage with slot 1, 2 or 3. Activity results go
 * straight to the presenter, and onItemUpdated receives a slot and a file path to decode and show.
 * Deleting a picture clears that slot in the presenter and shifts later pictures forward with
 * switchImage, so filled slots run on from slot 1. The commit button passes the three trimmed
 * field values to submitFeedback.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.android.easy.songs.R2;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.ItemCallbacks;
import com.ralnoren.easy.songs.ui.callshow.FeedbackPresenter;

/**
 * 问题反馈
 */
public class UserFeedBackActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, ItemCallbacks.Listener {

    /**
     * Back arrow; clicking it finishes the activity.
     */
    @BindView(R2.id.voice_activity_feed_back_iv)
    ImageView ivFinish;
    /**
     * Counter under the advice box, rewritten on every edit as the current length over 200.
     */
    @BindView(R2.id.voice_activity_feed_back_advice_count_tv)
    TextView tvCountAdvice;
    @BindView(R2.id.voice_activity_feed_back_advice_et)
    EditText etAdvice;
    @BindView(R2.id.voice_activity_feed_back_phone_et)
    EditText etPhone;
    @BindView(R2.id.voice_activity_feed_back_wechat_et)
    EditText etWechat;
    /**
     * Placeholders for the three slots. A slot's placeholder is hidden while that slot shows a
     * picture, and the next slot's placeholder opens once the slot before it is filled.
     */
    @BindView(R2.id.voice_activity_feed_back_add_pic_place_first)
    LinearLayout llPlaceFirst;
    @BindView(R2.id.voice_activity_feed_back_add_pic_place_second)
    LinearLayout llPlaceSecond;
    @BindView(R2.id.voice_activity_feed_back_add_pic_place_third)
    LinearLayout llPlaceThird;
    /**
     * Frames that hold a slot's picture and delete icon; clicking a frame picks a new image for
     * that same slot.
     */
    @BindView(R2.id.voice_activity_feed_back_add_pic_first_rl)
    RelativeLayout rlPicFirst;
    @BindView(R2.id.voice_activity_feed_back_add_pic_first_iv)
    ImageView ivPicFirst;
    @BindView(R2.id.voice_activity_feed_back_add_pic_delete_first)
    ImageView ivPicDeleteFirst;
    @BindView(R2.id.voice_activity_feed_back_add_pic_second_rl)
    RelativeLayout rlPicSecond;
    @BindView(R2.id.voice_activity_feed_back_add_pic_second_iv)
    ImageView ivPicSecond;
    @BindView(R2.id.voice_activity_feed_back_add_pic_delete_second)
    ImageView ivPicDeleteSecond;
    @BindView(R2.id.voice_activity_feed_back_add_pic_third_rl)
    RelativeLayout rlPicThird;
    @BindView(R2.id.voice_activity_feed_back_add_pic_third_iv)
    ImageView ivPicThird;
    @BindView(R2.id.voice_activity_feed_back_add_pic_delete_third)
    ImageView ivPicDeleteThird;
    @BindView(R2.id.voice_activity_feed_back_advice_rl)
    RelativeLayout mRlAdvice;
    @BindView(R2.id.voice_activity_feed_back_view)
    View mView;
    @BindView(R2.id.voice_activity_feed_back_commit_btn)
    Button nBtnCommit;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
     * context, where startActivity would otherwise throw.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserFeedBackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_layout_user_feed_back;
    }

    @Override
    protected void initViews() {
        etAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is read from the field and nothing here cuts the input off, so typing
                // 215 characters shows "215/200" with the over-limit colour.
                final int count = etAdvice.getText().length();
                if (count > 200) {
                    tvCountAdvice.setTextColor(Color.parseColor(""));
                } else {
                    tvCountAdvice.setTextColor(Color.parseColor(""));
                }
                tvCountAdvice.setText(count + "/200");

                // Commit is enabled only while the box holds at least one character. The isEnabled
                // checks change the button only on a transition: the first character enables it
                // once, and later typing leaves it untouched.
                if (count > 0) {
                    if (!nBtnCommit.isEnabled()) {
                        nBtnCommit.setEnabled(true);
                        nBtnCommit.setTextColor(Color.parseColor(""));
                    }
                } else {
                    if (nBtnCommit.isEnabled()) {
                        nBtnCommit.setTextColor(Color.parseColor(""));
                        nBtnCommit.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each slot's placeholder, frame and delete icon, plus back and commit, are routed to this
        // activity's onClick.
        ivFinish.setOnClickListener(this);
        llPlaceFirst.setOnClickListener(this);
        llPlaceSecond.setOnClickListener(this);
        llPlaceThird.setOnClickListener(this);
        rlPicFirst.setOnClickListener(this);
        rlPicSecond.setOnClickListener(this);
        rlPicThird.setOnClickListener(this);
        ivPicDeleteFirst.setOnClickListener(this);
        ivPicDeleteSecond.setOnClickListener(this);
        ivPicDeleteThird.setOnClickListener(this);
        nBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // Sets the status bar colour to the screen's background colour resource.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.voice_record_root_bg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes reach the presenter unchanged, so the presenter alone
        // decides whether a result belongs to an image pick.
        super.onActivityResult(requestCode, resultCode, data);
        ((FeedbackPresenter) presenter).handleImageResult(requestCode, resultCode, data);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected factory, so a subclass can supply its own FeedbackPresenter.
        // The casts in this class rely on that type.
        return createFeedBackPresenter();
    }

    protected FeedbackPresenter createFeedBackPresenter() {
        return new FeedbackPresenter(this);
    }


    @Override
    public void onClick(View view) {
        // Placeholder and frame of the same slot both call pickImage with the same slot number;
        // delete icons go to deletePicture.
        final int id = view.getId();
        if (id == R.id.voice_activity_feed_back_iv) {
            finish();
        } else if (id == R.id.voice_activity_feed_back_add_pic_place_first) {
            ((FeedbackPresenter) presenter).pickImage(1);
        } else if (id == R.id.voice_activity_feed_back_add_pic_place_second) {
            ((FeedbackPresenter) presenter).pickImage(2);
        } else if (id == R.id.voice_activity_feed_back_add_pic_place_third) {
            ((FeedbackPresenter) presenter).pickImage(3);
        } else if (id == R.id.voice_activity_feed_back_add_pic_first_rl) {
            ((FeedbackPresenter) presenter).pickImage(1);
        } else if (id == R.id.voice_activity_feed_back_add_pic_delete_first) {
            deletePicture(1);
        } else if (id == R.id.voice_activity_feed_back_add_pic_second_rl) {
            ((FeedbackPresenter) presenter).pickImage(2);
        } else if (id == R.id.voice_activity_feed_back_add_pic_delete_second) {
            deletePicture(2);
        } else if (id == R.id.voice_activity_feed_back_add_pic_third_rl) {
            ((FeedbackPresenter) presenter).pickImage(3);
        } else if (id == R.id.voice_activity_feed_back_add_pic_delete_third) {
            deletePicture(3);
        } else if (id == R.id.voice_activity_feed_back_commit_btn) {
            // Values are trimmed but the button follows the untrimmed length, so advice of "  "
            // enables commit yet submits an empty string.
            final String advice = etAdvice.getText().toString().trim();
            final String phone = etPhone.getText().toString().trim();
            final String wechat = etWechat.getText().toString().trim();
            ((FeedbackPresenter) presenter).submitFeedback(advice, phone, wechat);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While the advice text can scroll, the parent is told not to intercept touches, so
        // vertical drags scroll the field. ACTION_UP hands interception back. Returning false lets
        // the EditText still handle the event.
        if (view.getId() == R.id.voice_activity_feed_back_advice_et
                || view.getId() == R.id.voice_activity_feed_back_wechat_et
                || view.getId() == R.id.voice_activity_feed_back_phone_et) {
            if (canScrollText(etAdvice)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true:可以滚动   false:不可以滚动
     */
    private boolean canScrollText(EditText editText) {
        // The scroll range is the text layout height minus the visible text area. A 600px layout
        // in a 300px view with 20px top and bottom padding gives 600 - 260 = 340.
        final int scrollY = editText.getScrollY();
        final int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        // A range of 0 means the text exactly fills the area. With a shorter text the range is
        // negative, and at scrollY 0 both tests below also fail.
        if (scrollRange == 0) {
            return false;
        }

        // A range of 340 at scrollY 0 gives 0 < 339, so true. A range of 1 at scrollY 0 gives 0 <
        // 0 and 0 > 0, so false.
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * The slot number (1–3) is the slot whose delete icon was clicked. After clearing it, slots 1
     * and 2 pull later pictures forward, redraw the moved slots, and then set frame and
     * placeholder visibility. Only the first empty slot shows a placeholder, and slots after it
     * are hidden.
     */
    private void deletePicture(int clickPicPos) {
        // Cleared first, so a later picture moved into this slot below keeps its path
        ((FeedbackPresenter) presenter).clearImage(clickPicPos);
        switch (clickPicPos) {
            case 1:
                // Slot 1 was deleted; the work depends on how many later slots still hold a path.
                if (!TextUtils.isEmpty(((FeedbackPresenter) presenter).getImagePath(2))) {
                    // 第二张图有值
                    if (!TextUtils.isEmpty(((FeedbackPresenter) presenter).getImagePath(3))) {
                        // 第三张图有值

                        // 第二张图移到第一张图
                        ((FeedbackPresenter) presenter).switchImage(1, 2);
                        // The path is read back after the switch, so the picture that moved into
                        // slot 1 is decoded into the first view.
                        loadPicture(1, ((FeedbackPresenter) presenter).getImagePath(1));
                        // 第三张图移到第二张图
                        ((FeedbackPresenter) presenter).switchImage(2, 3);
                        loadPicture(2, ((FeedbackPresenter) presenter).getImagePath(2));

                        // All three pictures shifted down one slot, which leaves slot 3 empty, so
                        // its frame gives way to its placeholder.
                        rlPicThird.setVisibility(View.GONE);
                        llPlaceThird.setVisibility(View.VISIBLE);
                    } else {
                        // 第三张图没有值

                        // 第二张图移到第一张图
                        ((FeedbackPresenter) presenter).switchImage(1, 2);
                        loadPicture(1, ((FeedbackPresenter) presenter).getImagePath(1));

                        // One picture remains, now in slot 1. Slot 2 shows its placeholder and
                        // slot 3 is hidden entirely.
                        rlPicSecond.setVisibility(View.GONE);
                        llPlaceSecond.setVisibility(View.VISIBLE);
                        rlPicThird.setVisibility(View.GONE);
                        llPlaceThird.setVisibility(View.GONE);
                    }
                } else {
                    // No later pictures, so every frame is hidden and only slot 1's placeholder is
                    // open.
                    rlPicFirst.setVisibility(View.GONE);
                    llPlaceFirst.setVisibility(View.VISIBLE);
                    rlPicSecond.setVisibility(View.GONE);
                    llPlaceSecond.setVisibility(View.GONE);
                    rlPicThird.setVisibility(View.GONE);
                    llPlaceThird.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(((FeedbackPresenter) presenter).getImagePath(3))) {
                    // 第三张图有值

                    // 第三张图移到第二张图
                    ((FeedbackPresenter) presenter).switchImage(2, 3);
                    // Redraws slot 2 from the path it holds after the switch with slot 3.
                    loadPicture(2, ((FeedbackPresenter) presenter).getImagePath(2));

                    rlPicSecond.setVisibility(View.VISIBLE);
                    llPlaceSecond.setVisibility(View.GONE);
                    rlPicThird.setVisibility(View.GONE);
                    llPlaceThird.setVisibility(View.VISIBLE);
                } else {
                    // 第三张图没有值

                    rlPicFirst.setVisibility(View.VISIBLE);
                    llPlaceFirst.setVisibility(View.GONE);
                    rlPicSecond.setVisibility(View.GONE);
                    llPlaceSecond.setVisibility(View.VISIBLE);
                    rlPicThird.setVisibility(View.GONE);
                    llPlaceThird.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The last slot has nothing after it to shift, so only its own frame and
                // placeholder change.
                rlPicThird.setVisibility(View.GONE);
                llPlaceThird.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载图片到对应的Iv
     *
     * @param picPos  1、2、3
     */
    private void loadPicture(int picPos, String picPath) {
        // Decodes without sampling, unlike onItemUpdated. When decodeFile returns null, the view
        // keeps whatever image it had.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        if (null == bitmap) {
            return;
        }
        // Any position outside 1–3 leaves all views unchanged.
        switch (picPos) {
            case 1: // 显示第一张图
                ivPicFirst.setImageBitmap(bitmap);
                break;
            case 2: // 显示第二张图
                ivPicSecond.setImageBitmap(bitmap);
                break;
            case 3: // 显示第三张图
                ivPicThird.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public void onItemUpdated(int pos, String picPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opt);
        if (null == bitmap) {
            return;
        }
        switch (pos) {
            case 1:
                ivPicFirst.setImageBitmap(bitmap);
                rlPicFirst.setVisibility(View.VISIBLE);
                llPlaceFirst.setVisibility(View.GONE);
                if (TextUtils.isEmpty(((FeedbackPresenter) presenter).getImagePath(2))) {
                    llPlaceSecond.setVisibility(View.VISIBLE);
                } else {
                    llPlaceSecond.setVisibility(View.GONE);
                }
                break;
            case 2:
                ivPicSecond.setImageBitmap(bitmap);
                rlPicSecond.setVisibility(View.VISIBLE);
                llPlaceSecond.setVisibility(View.GONE);
                if (TextUtils.isEmpty(((FeedbackPresenter) presenter).getImagePath(3))) {
                    llPlaceThird.setVisibility(View.VISIBLE);
                } else {
                    llPlaceThird.setVisibility(View.GONE);
                }
                break;
            case 3:
                ivPicThird.setImageBitmap(bitmap);
                rlPicThird.setVisibility(View.VISIBLE);
                // Slot 3 has no following placeholder to open.
                llPlaceThird.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only delegates to the superclass, so touch dispatch is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
