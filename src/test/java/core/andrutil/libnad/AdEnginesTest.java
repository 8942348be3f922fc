/*
 * Feeds ad engine code the inputs an ad network can hand it, under Robolectric. The first test
 * makes a KsNativeExpressEngine load before the SDK is initialised. The second renders, with
 * ToutiaoDrawFeedRenderer, a draw feed ad whose icon is null. Each test counts callbacks or sets
 * flags in one-element arrays written from anonymous classes.
 */
package core.andrutil.libnad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import mobi.android.nad.AdError2;

/** The ad engines' load and render paths on the inputs an ad network hands them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdEnginesTest {

    @Test
    public void ksExpressLoadBeforeSdkStartsFailsOnce() {
        // The cast picks the String overload; init with null leaves the SDK not started for the
        // load below.
        AdSdkManager.getInstance().init((String) null);
        final int[] failures = {0};
        // An ad unit config holding only adUnitId, built with Gson the way config JSON would be
        // parsed.
        new KsNativeExpressEngine(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"adUnitId\":\"1\"}", AdConfigHolder.AdConfig.AdUnitConfig.class))
                .loadAd(new AdRequest("test", 1), null, new BaseAdProvider.AdLoadCallback() {
                    @Override
                    public void onAdRequest() {
                    }

                    @Override
                    public void onAdLoaded(BaseAdEngine engine) {
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        failures[0]++;
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdExposed() {
                    }
                });
        // Checked right after loadAd with no looper idling, so the failure must be reported during
        // the call itself, and only once.
        assertEquals(1, failures[0]);
    }

    @Test
    public void drawFeedAdWithoutIconRendersAndRegisters() {
        final Context context = RuntimeEnvironment.getApplication();
        final boolean[] registered = {false};
        // Only the methods the renderer is expected to call are given, and both the icon and the
        // logo are null.
        TTDrawFeedAd ad = new TTDrawFeedAd() {
            public void setCanInterruptVideoPlay(boolean can) {
            }

            // A null icon is the case under test; rendering must not depend on it.
            public TTImage getIcon() {
                return null;
            }

            public View getAdView() {
                return new View(context);
            }

            public String getTitle() {
                return "title";
            }

            public String getDescription() {
                return "desc";
            }

            public int getInteractionType() {
                return 4;
            }

            public Bitmap getAdLogo() {
                return null;
            }

            public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                    List<View> creativeViews, TTNativeAd.AdInteractionListener listener) {
                // Records that the renderer registered the views for interaction.
                registered[0] = true;
            }
        };
        // The renderer must still return a view when the listener arguments and the icon are null.
        assertNotNull(new ToutiaoDrawFeedRenderer(context, ad, null, null).renderAd(new FrameLayout(context), null));
        assertTrue(registered[0]);
    }
}
