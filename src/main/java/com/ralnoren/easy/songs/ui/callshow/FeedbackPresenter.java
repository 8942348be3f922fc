/*
 * Keeps up to three chosen image paths for a feedback form in slots 1 to 3. Picking a slot first
 * checks storage permission, then either previews the image already in the slot or opens the
 * picker for that slot. handleImageResult treats request codes 1 to 3 as slots, stores the
 * returned path and tells the listener. Submitting is throttled to one accepted tap per two
 * seconds; after a three-second delay it shows success, hides the progress dialog and finishes the
 * activity.
 */
package com.ralnoren.easy.songs.ui.callshow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.ItemCallbacks.Listener;
import com.ralnoren.easy.songs.ui.view.activity.ImagePreviewActivity;
import com.easy.songs.utils.UriPathUtils;

/**
 * @Description: 意见反馈上传图片的逻辑类
 **/
public class FeedbackPresenter extends BasePresenter<Listener> {

    private Handler handler = new Handler(Looper.getMainLooper());
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    /**
     * Time of the last accepted submit in milliseconds; it starts at 0, so the first submit always
     * passes the throttle.
     */
    private long lastUploadTime;

    public FeedbackPresenter(Listener view) {
        super(view);
    }

    /**
     * 选择第几个上传的图片,1,2,3
     */
    public void pickImage(int index) {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = result == PackageManager.PERMISSION_GRANTED;
        // Without permission the request is made with code 123 and the pick ends; nothing here
        // restarts it, so the user must tap again after granting.
        if (!hasPermission) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(getActivity(), permissions, 123);
            return;
        }

        boolean hasExist;
        // An index outside 1 to 3 matches no case and falls through to the picker with that index.
        switch (index) {
            case 1:
                hasExist = !TextUtils.isEmpty(imagePath1);
                if (hasExist) {
                    ImagePreviewActivity.start(getContext(), imagePath1);//如果图片已存在，则进行预览放大
                    return;
                }
                break;
            case 2:
                hasExist = !TextUtils.isEmpty(imagePath2);
                if (hasExist) {
                    ImagePreviewActivity.start(getContext(), imagePath2);//如果图片已存在，则进行预览放大
                    return;
                }
                break;
            case 3:
                hasExist = !TextUtils.isEmpty(imagePath3);
                if (hasExist) {
                    ImagePreviewActivity.start(getContext(), imagePath3);//如果图片已存在，则进行预览放大
                    return;
                }
                break;
            default:
                break;
        }

        // The slot index goes to the picker, and handleImageResult reads it back as the request
        // code to choose the slot.
        ActivityStateUtil.openImagePicker(getActivity(), index);//如果图片还不存在，则打开相册
    }

    public void handleImageResult(int requestCode, int resultCode, Intent data) {
        // Returns without effect once destroy has detached the view.
        if (view == null) return;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String imagePath = null;
        if (data != null) {
            //获取选择的图片
            imagePath = UriPathUtils.getPath(getContext(), data.getData());
        }
        // A null intent and a URI that gives no path both end in the retry toast, and no slot is
        // changed.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("未获取到图片资源，请重新选择");
            return;
        }
        // A request code outside 1 to 3 stores nothing but still notifies the listener with that
        // code.
        switch (requestCode) {
            case 1:
                this.imagePath1 = imagePath;
                break;
            case 2:
                this.imagePath2 = imagePath;
                break;
            case 3:
                this.imagePath3 = imagePath;
                break;
            default:
                break;
        }
        view.onItemUpdated(requestCode, imagePath);
    }

    /**
     * 删除某个图片
     */
    public void clearImage(int index) {
        // Only the stored path is cleared; the listener is not told, so the caller updates its own
        // views.
        switch (index) {
            case 1:
                this.imagePath1 = null;
                break;
            case 2:
                this.imagePath2 = null;
                break;
            case 3:
                this.imagePath3 = null;
                break;
            default:
                break;
        }
    }

    /**
     * 图片交换策略
     */
    public void switchImage(int index1, int index2) {
        // Moves the path in slot index2 into index1 and empties index2. For example, after slot 1
        // is deleted, switchImage(1, 2) shifts image 2 down. Whatever index1 held is overwritten.
        String path = getImagePath(index2);
        setImagePath(index2, null);
        setImagePath(index1, path);
    }


    public void submitFeedback(String userId, String content, String contact) {
        //防止重新提交
        if (System.currentTimeMillis() - lastUploadTime <= 2000) {
            ToastUtils.show("正在上传,请勿重复点击");
            return;
        }
        lastUploadTime = System.currentTimeMillis();
        DialogManager.getInstance().show(getActivity(), "正在上传...");
        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ToastUtils.show("反馈成功！");
                // dismissProgress is guarded by isViewAttached, so it does nothing if the view was
                // detached during the delay.
                dismissProgress();
                finishActivity();
            }
        }, 3000);

    }

    private void finishActivity() {
        Activity activity = getActivity();
        // Skips finish when the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Indexes outside 1 to 3 are ignored.
     */
    public void setImagePath(int index, String path) {
        switch (index) {
            case 1:
                imagePath1 = path;
                break;
            case 2:
                imagePath2 = path;
                break;
            case 3:
                imagePath3 = path;
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for an empty slot and for any index outside 1 to 3.
     */
    public String getImagePath(int index) {
        switch (index) {
            case 1:
                return imagePath1;
            case 2:
                return imagePath2;
            case 3:
                return imagePath3;
            default:
                break;
        }
        return null;
    }
}
