/*
 * Every KsFeedAd interaction callback is empty here, so a subclass overrides only those it reacts
 * to.
 */
package core.andrutil.libnad;

import com.kwad.sdk.api.KsFeedAd;

/**
 * Empty KsFeedAd listener, so a renderer only writes the events it needs.
 */
public abstract class KsFeedAdInteractionAdapter implements KsFeedAd.AdInteractionListener {
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onDislikeClicked() {
    }
}
