/*
 * Applies wallpapers: still images through WallpaperManager, and videos through this
 * WallpaperService. setStaticWallpaper scales a picture file to the screen's real size and sets it
 * on the home screen, the lock screen or both. setLiveWallpaper stores the video path in a static
 * field shared with the engine. It then broadcasts "refresh_video_path" when this app's live
 * wallpaper is already active, or else opens the system picker for it. Each WallpaperEngine plays
 * the stored path muted and looping on its surface and pauses it while hidden. It reloads the
 * video on the refresh broadcast and changes the volume on a second broadcast.
 */
package com.ralnoren.easy.songs.ui.view.service;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.PermissionUtils;
import com.ralnoren.easy.songs.ui.view.activity.SplashActivity;
import com.ralnoren.easy.songs.utils.file.WallpaperFileUtils;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 壁纸服务类
 */
public class AppWallPaperService extends WallpaperService {

    /**
     * setLiveWallpaper writes this path, and each engine reads it when it starts or refreshes
     * playback. It lives only in memory, so in a process where it was never set it is null and the
     * engine plays nothing.
     */
    private static String videoPath;

    /**
     * 设置静态壁纸
     */
    public static boolean setStaticWallpaper(Context context, String path, int wallpaperType) {
        // Without the permissions in SplashActivity.permissionsRequired, it requests them with
        // code 11234 and returns false, so the caller has to call again after they are granted.
        if (!PermissionUtils.hasPermissions(context, SplashActivity.permissionsRequired)) {
            PermissionUtils.requestPermissions(context, SplashActivity.permissionsRequired, 11234);
            return false;
        }

        LogUtils2.log("----------->>> 设置静态壁纸 type = " + wallpaperType);
        // Per the branch comments below, type 1 is the home screen only, 2 the lock screen only,
        // and any other value both. The file availability check is skipped only for type 1.
        if (wallpaperType != 1) {
            if (WallpaperFileUtils.isFileUnavailable(context, path, "com.st.hy.wall.wall.fileprovider")) {
                return false;
            }
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            Point point = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
            Bitmap target = ThumbnailUtils.extractThumbnail(bmp, point.x, point.y);
            if (wallpaperType == 1) { // 仅主屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(target, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    // setBitmap(Bitmap) sets the lock screen too since N, so only older systems use it
                    wallpaperManager.setBitmap(target);
                }
            } else if (wallpaperType == 2) { // 仅锁屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and above the FLAG_LOCK call sets the lock screen. Below N nothing is
                    // set here, and only the reflective call that follows can apply the image.
                    wallpaperManager.setBitmap(target, null, true, WallpaperManager.FLAG_LOCK);
                }
                try {
                    // setBitmapToLockWallpaper is looked up by reflection because it is not in the
                    // public WallpaperManager API. If the method is absent or throws, the error is
                    // only printed and the method still returns true.
                    Method mtd = wallpaperManager.getClass().getMethod("setBitmapToLockWallpaper", new Class[]{ Bitmap.class });
                    mtd.invoke(wallpaperManager, target);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } else { // 主屏、锁屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Two separate flagged calls write the same bitmap to each screen.
                    wallpaperManager.setBitmap(target, null, true, WallpaperManager.FLAG_LOCK); // 锁屏
                    wallpaperManager.setBitmap(target, null, true, WallpaperManager.FLAG_SYSTEM); //桌面
                } else {
                    wallpaperManager.setBitmap(target);
                }
                try {
                    Method mtd = wallpaperManager.getClass().getMethod("setBitmapToLockWallpaper", new Class[]{ Bitmap.class });
                    mtd.invoke(wallpaperManager, target);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils2.log("-------->>> 设置静态壁纸失败 = " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置动态壁纸
     */
    public static boolean setLiveWallpaper(Activity activity, String path, int requestCode) {
        AppWallPaperService.videoPath = path;
        // When the wallpaper is already active, the running engine only needs to reload videoPath.
        // A broadcast limited to this package makes it call refreshVideo, and true is returned at
        // once.
        if (isLiveWallpaperSet(activity)) {  // 本应用的动态壁纸已在使用
            //发送广播刷新
            Intent intent = new Intent("refresh_video_path");
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
            return true;
        } else {
            // Otherwise the system live-wallpaper preview for this service opens. false means the
            // outcome arrives later in onActivityResult under requestCode.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER); //ACTION_CHANGE_LIVE_WALLPAPER为系统API所添加的常量
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, AppWallPaperService.class)); //AppWallPaperService为自定义WallpaperService类
            activity.startActivityForResult(intent, requestCode);
            return false;
        }
    }

    /**
     * 当前应用的动态壁纸是否正在使用
     */
    public static boolean isLiveWallpaperSet(Context context) {
        boolean isWallPaperSet = false;
        WallpaperManager wallMgr = (WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE);
        if (wallMgr == null) return false;
        WallpaperInfo wallpaperInfo = wallMgr.getWallpaperInfo();
        // getWallpaperInfo is null while a static wallpaper is in use. Only the package is
        // compared, so any live wallpaper service from this app counts as set.
        if (wallpaperInfo != null && context.getPackageName().equals(wallpaperInfo.getPackageName())) {
            isWallPaperSet = true;
        }
        return isWallPaperSet;
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }


    /**
     * Engine lifecycle: onCreate registers both receivers, and onSurfaceCreated starts playback.
     * onVisibilityChanged pauses and resumes, onSurfaceDestroyed releases the player, and
     * onDestroy unregisters the receivers.
     */
    class WallpaperEngine extends Engine {

        private MediaPlayer mediaPlayer;
        private BroadcastReceiver volumeReceiver;
        /**
         * Kept so that refreshVideo can start playback on the current surface when no player
         * exists yet.
         */
        private SurfaceHolder surfaceHolder;

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            IntentFilter intentFilter = new IntentFilter("com.example.videowallpager");
            volumeReceiver = new VolumeReceiver();
            // Listens on the service context for the action "com.example.videowallpager". The
            // matching unregister is in onDestroy.
            AppWallPaperService.this.registerReceiver(volumeReceiver, intentFilter);

            IntentFilter refreshFilter = new IntentFilter();
            refreshFilter.addAction("refresh_video_path");
            // refreshReceiver is a field initialised when the engine is constructed, so it already
            // exists when onCreate runs.
            AppWallPaperService.this.registerReceiver(refreshReceiver, refreshFilter);
        }

        @Override
        public void onDestroy() {
            AppWallPaperService.this.unregisterReceiver(volumeReceiver);
            AppWallPaperService.this.unregisterReceiver(refreshReceiver);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // 画面可见时播放视频，不可见时暂停
            if (mediaPlayer != null) {
                if (visible) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.surfaceHolder = holder;
            startVideo(holder);
        }

        private void startVideo(SurfaceHolder holder) {
            LogUtils2.log("壁纸服务---------->> 壁纸播放 sVideoPath = " + videoPath);
            // With no path, no player is created and mediaPlayer stays null until refreshVideo
            // runs with a path.
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setLooping(true);
                // Playback always starts muted. Only a VolumeReceiver broadcast turns the sound
                // on.
                mediaPlayer.setVolume(0, 0);
                // prepare() is synchronous, so the video is loaded on the calling thread before
                // start() runs.
                mediaPlayer.prepare();
                mediaPlayer.start();
                LogUtils2.log("壁纸服务---------->> 壁纸播放成功");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.log("壁纸服务---------->> 壁纸播放失败= " + e.getMessage());
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                // The player is released and nulled, so later visibility changes skip it and a
                // refresh builds a new player on the stored holder.
                mediaPlayer.release();  // Surface销毁时释放MediaPlayer
                mediaPlayer = null;
            }
        }

        /**
         * 音量控制广播接收器 用于视频播放时的声音控制
         */
        class VolumeReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (mediaPlayer == null) {
                    return;
                }
                // A missing "action" extra defaults to 0x101, so a bare broadcast mutes. 0x102
                // sets both channels to full volume, and other values are ignored.
                int action = intent.getIntExtra("action", 0x101);
                switch (action) {
                    case 0x101:
                        mediaPlayer.setVolume(0, 0);
                        break;
                    case 0x102:
                        mediaPlayer.setVolume(1, 1);
                        break;
                    default:
                        break;
                }
            }
        }

        private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each "refresh_video_path" broadcast reloads whatever videoPath holds at that
                // moment.
                refreshVideo();
            }
        };

        /**
         * 刷新视频资源
         */
        public void refreshVideo() {
            LogUtils2.log("壁纸服务---------->> 壁纸播放 refreshVideo sVideoPath = " + videoPath + ",mMediaPlayer = " + mediaPlayer + ",sVideoPath= " + videoPath);
            // With no player yet, for example when the path was empty at surface creation,
            // playback starts fresh on the remembered surface.
            if (mediaPlayer == null) {
                startVideo(surfaceHolder);
                return;
            }
            try {
                mediaPlayer.stop(); // stop() 后需重新设置数据源并 prepare 才能再次播放
                mediaPlayer.reset(); // reset() 回到 idle 状态
                // The new videoPath is loaded into the same player object, with the same looping
                // and muted settings as startVideo.
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.prepare();
                mediaPlayer.start();
                LogUtils2.log("壁纸服务 -------------->>> 刷新播放成功");
            } catch (IOException e) {
                LogUtils2.log("壁纸服务 -------------->>> 刷新播放失败 = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
