// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

/**
 * Parameters of one ad request.
 */
public class AdSlot {
    String codeId;

    /** Builds an AdSlot; only the code id is kept by the stand-in. */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
