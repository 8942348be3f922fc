// Stands in for android.app.wallpaper.WallpaperDescription (API 36), which the SDK 35 runtime lacks.
package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in some of its method
 * signatures; without it WallpaperManager cannot even be initialised under SDK 35. Nothing uses
 * it: the class only has to exist.
 */
public final class WallpaperDescription {
    /**
     * The private empty constructor means no instance can ever be made; loading the class by name
     * is all the shadow's method signatures require.
     */
    private WallpaperDescription() {
    }
}
