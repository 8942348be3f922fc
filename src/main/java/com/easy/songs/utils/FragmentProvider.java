/*
 * Lazily creates and caches one fragment per tab index, so each index keeps returning the same
 * instance. Index 1 gives the songs fragment, 2 the dynamic wall, 3 the static wall and 5 the mine
 * page. The songs fragment is the only one that can be dropped and rebuilt.
 */
package com.easy.songs.utils;

import androidx.fragment.app.Fragment;

import com.meltanor.module.psongs.ui.act.SongsFragment;
import com.ralnoren.easy.songs.ui.view.call.DynamicWallFragment;
import com.ralnoren.easy.songs.ui.view.call.MineFragment;
import com.ralnoren.easy.songs.ui.view.call.StaticWallFragment;

public class FragmentProvider {

    private DynamicWallFragment fragmentTwo;
    private StaticWallFragment fragmentThree;
    private MineFragment fragmentFive;
    private SongsFragment songsFragment;

    private FragmentProvider() {
    }

    public static FragmentProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Fragment getFragment(int index) {
        // Each index builds its fragment on first request and returns the cached one afterwards.
        // For example, calling with 2 twice returns the same DynamicWallFragment.
        switch (index) {
            case 1 :
                if (songsFragment == null) {
                   songsFragment =  new SongsFragment();
                }
                return songsFragment;
            case 2:
                if (fragmentTwo == null) {
                    fragmentTwo = new DynamicWallFragment();
                }
                return fragmentTwo;
            case 3:
                if (fragmentThree == null) {
                    fragmentThree = new StaticWallFragment();
                }
                return fragmentThree;

            case 5:
                if (fragmentFive == null) {
                    fragmentFive = new MineFragment();
                }
                return fragmentFive;
        }
        // Reached for any index not listed, such as 0, 4 or 6, so callers must pass only 1, 2, 3
        // or 5.
        throw new RuntimeException("not found index fragment");
    }

    /**
     * Returns null until getFragment(1) has run, and again after releaseSongsFragment.
     */
    public SongsFragment getSongsFragment() {
        return songsFragment;
    }

    /**
     * 释放 SongsFragment 的引用
     */
    public void releaseSongsFragment() {
        // Only the cache entry is cleared, so the next getFragment(1) creates a new SongsFragment.
        songsFragment = null;
    }

    private static class SingletonHolder {
        static final FragmentProvider INSTANCE = new FragmentProvider();
    }
}
