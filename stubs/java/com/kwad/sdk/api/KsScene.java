// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api) class of this name; loads answer no fill, rewarded videos count as watched.
package com.kwad.sdk.api;

/**
 * Parameters of one ad request.
 */
public class KsScene {
    final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    /** Builds a KsScene for a placement id. */
    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * The width is ignored here, while the real builder keeps it for the scene's ad size.
         */
        public Builder width(int width) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
