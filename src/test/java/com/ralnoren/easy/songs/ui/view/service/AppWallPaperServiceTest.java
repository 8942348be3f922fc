/*
 * Registers a fake video with ShadowMediaPlayer and records every MediaPlayer that gets created,
 * then calls setLiveWallpaper and checks the chooser Intent it starts for result. It then creates
 * the service through Robolectric, makes an engine and calls onCreate and onSurfaceCreated by hand
 * in the order the system would. After that, exactly one player must exist, playing, looping and
 * at zero volume on both channels.
 */
package com.ralnoren.easy.songs.ui.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import com.syretec.common.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A video as live wallpaper: the system chooser is opened for this service, and the service's
 * engine then plays the video muted and looping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppWallPaperServiceTest {

    @Test
    public void liveWallpaperOpensTheChooserAndTheEnginePlaysTheVideoMutedAndLooping() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = app;
        // The file need not exist; ShadowMediaPlayer serves the media info registered below for
        // this data source.
        String path = app.getCacheDir() + "/video-cache/sea";
        // MediaInfo(1000, 0) describes a 1000 ms clip with no preparation delay, so the player is
        // ready immediately.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects each player as it is created, so the test can find the one the engine makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Not yet this app's wallpaper: the system chooser opens on this service.
        assertFalse(AppWallPaperService.setLiveWallpaper(activity, path, 12340));
        // The chooser is started for result, so it is found among the activities started for
        // result, not plain starts.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, AppWallPaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The system runs the wallpaper: its engine gets a surface.
        WallpaperService.Engine engine = Robolectric.setupService(AppWallPaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());

        // Exactly one player, so the surface callback did not create a second one.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // A delta of 0 requires the volume to be exactly zero.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
    }
}
