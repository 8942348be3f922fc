package com.ralnoren.easy.songs.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.bean.VoiceDetailBean;
import com.ralnoren.easy.songs.bean.VoiceItemBean;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.core.VoicePlayer;

import java.io.File;

/**
 * Multi-item adapter that binds only detail rows and tracks a single playing row through
 * playingPosition, where -1 means none, plus one shared countdown timer.
 */
public class MineVoiceAdapter extends BaseMultiItemQuickAdapter<VoiceItemBean, BaseViewHolder> {
    private int playingPosition;
    private Activity activity;
    private CountDownTimer countDownTimer;
    private VoiceActionListener listener;

    public interface VoiceActionListener {
        void onShare(VoiceDetailBean detailBean);

        void delete(int size);
    }

    protected MineVoiceAdapter(Activity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceItemBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder holder, VoiceItemBean item) {
        // Only detail items (type 1) are bound here
        if (1 != item.getItemType()) return;
        VoiceDetailBean voice = (VoiceDetailBean) item;
        updateItemView(holder, voice);
        holder.setText(R.id.voice_item_mine_voice_name_iv, voice.getName());
        holder.getView(R.id.voice_item_mine_voice_play_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay(holder, voice);
            }
        });
        holder.getView(R.id.voice_item_mine_voice_delete_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVoice(holder, voice, v);
            }
        });
        holder.getView(R.id.voice_item_mine_voice_share_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row returns to idle and playback stops before the voice is handed over for
                // sharing.
                resetAllStates();
                shareVoice(voice);
            }
        });
    }

    // View state: 1 = idle, 2 = playing
    private void updateItemView(BaseViewHolder holder, VoiceDetailBean item) {
        ImageView playView = holder.getView(R.id.voice_item_mine_voice_play_iv);
        int viewState = item.getViewState();
        if (viewState == 2) {
            playView.setImageResource(R.drawable.voice_voice_record_pause);
        } else if (viewState == 1) {
            playView.setImageResource(R.drawable.voice_voice_type_detail_start);
        }
        if (item.getViewState() == 1) {
            holder.setText(R.id.voice_item_mine_voice_count_down_tv, formatDuration(item.getDuration()));
            // A countdown of 0 means it is unset, so it is reset to the full duration for the next
            // playback.
            if (item.getCountDown() == 0) {
                item.setCountDown(item.getDuration());
            }
        } else {
            // A playing row shows the seconds remaining rather than the full duration.
            holder.setText(R.id.voice_item_mine_voice_count_down_tv, formatDuration(item.getCountDown()));
        }
    }

    // Formats seconds as mm:ss, dropping whole hours
    private String formatDuration(long duration) {
        // Example: 3725 s gives 1 hour, leaving 125 s, which shows as "02:05".
        int hours = (int) (duration / 3600);
        duration = duration - hours * 3600;
        int minutes = (int) (duration / 60);
        int seconds = (int) (duration - minutes * 60);
        StringBuilder timeData = new StringBuilder();
        if (minutes < 10) {
            timeData.append("0").append(minutes).append(":");
        } else {
            timeData.append(minutes).append(":");
        }
        if (seconds < 10) {
            timeData.append("0").append(seconds);
        } else {
            timeData.append(seconds);
        }
        return timeData.toString();
    }

    private void cancelCountDown() {
        LogUtils.d("unregisterAllCountDown ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void resetAllStates() {
        // Every item must be a VoiceDetailBean here, or the cast throws.
        for (VoiceItemBean itemBean : getData()) {
            ((VoiceDetailBean) itemBean).setViewState(1);
        }
        notifyDataSetChanged();
        VoicePlayer.getInstance().stop();
    }

    private void cancelItemCountDown(VoiceDetailBean detailItemBean) {
        detailItemBean.setCountDown(0);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown(VoiceDetailBean detailItemBean) {
        // Duration is in seconds and the timer needs milliseconds, ticking once a second: a 75 s
        // voice runs for 75000 ms, and a tick at 74500 ms left stores 74 because the division
        // truncates.
        countDownTimer = new CountDownTimer(1000L * detailItemBean.getDuration(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d("registerCountDown onTick time = " + millisUntilFinished);
                detailItemBean.setCountDown(millisUntilFinished / 1000);
                notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                LogUtils.d("registerCountDown detailItemBean= " + detailItemBean);
            }
        };
        countDownTimer.start();
    }

    private void togglePlay(BaseViewHolder holder, VoiceDetailBean detailBean) {
        boolean storagePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Without the storage permission, the tap only requests it and starts nothing; the user
        // must tap again once it is granted.
        if (!storagePermission) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            return;
        }
        ImageView playView = holder.getView(R.id.voice_item_mine_voice_play_iv);
        //注销倒计时
        cancelCountDown();
        // A second tap on the row that is playing stops it; any other tap switches playback to
        // this row.
        if (playingPosition == holder.getAdapterPosition() &&
                VoicePlayer.getInstance().isPlaying()) {
            playingPosition = -1;
            detailBean.setViewState(1);
            detailBean.setCountDown(detailBean.getDuration());
            playView.setImageResource(R.drawable.voice_voice_type_detail_start);
            notifyDataSetChanged();
            VoicePlayer.getInstance().stop();
        } else {
            // The remembered position can point past the end after a deletion, so it is
            // range-checked before the earlier row is reset to idle.
            if (playingPosition != -1 && playingPosition < getData().size()) {
                VoiceItemBean itemBean = getData().get(playingPosition);
                if (itemBean instanceof VoiceDetailBean) {
                    ((VoiceDetailBean) itemBean).setViewState(1);
                    LogUtils.d("recovery " + detailBean);
                }
            }
            playView.setImageResource(R.drawable.voice_voice_record_pause);
            detailBean.setViewState(2);
            playingPosition = holder.getAdapterPosition();
            VoicePlayer.getInstance().play(detailBean.
                            getPath(),
                    new VoicePlayer.PlayCallback() {

                        @Override
                        public void onPrepared(int duration) {
                            LogUtils.d("startPlay onPrepared duration = " + duration);
                            //计时
                            detailBean.setViewState(2);
                            // The countdown starts only once the player is prepared, so the
                            // displayed time follows actual playback rather than the tap.
                            startCountDown(detailBean);
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete() {
                            LogUtils.d("startPlay onEnd = " + detailBean);
                            detailBean.setViewState(1);
                            playView.setImageResource(R.drawable.voice_voice_type_detail_start);
                            // Setting the countdown to 0 makes the next idle bind refill it with
                            // the full duration.
                            cancelItemCountDown(detailBean);
                            playingPosition = -1;
                            notifyDataSetChanged();
                        }
                    });
            notifyDataSetChanged();
        }
    }

    private void deleteVoice(BaseViewHolder holder, VoiceDetailBean detailBean, View v) {
        // The file is removed at once, but the row stays listed for another 1000 ms before removal
        // and the finishDelete call.
        DialogManager.getInstance().show(activity);
        VoicePlayer.getInstance().stop();
        File file = new File(detailBean.getPath());
        if (file.exists()) {
            file.delete();
        }
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData().remove(detailBean);
                notifyDataSetChanged();
                DialogManager.getInstance().dismiss();
                ToastUtils.show("删除成功");
                // The listener receives the number of items left after the removal.
                if (listener != null) listener.delete(getData().size());
            }
        }, 1000);
    }

    /**
     * Receives the share and delete callbacks.
     */
    public void setListener(VoiceActionListener listener) {
        this.listener = listener;
    }

    private void shareVoice(VoiceDetailBean detail) {
        VoicePlayer.getInstance().stop();
        if (listener != null) listener.onShare(detail);
    }
}
