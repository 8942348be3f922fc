/*
 * Immutable pair of scene name and tag for a check chain, built through ConditionConfigBuilder.
 * The getters are package-private, so only the rule classes read them.
 */
package com.ralnoren.easy.songs.ad.check.rule;

public class ConditionConfig {

    private final String sceneName;

    private final String tag;

    /**
     * Copies the builder's current values, so later setter calls on the same builder leave an
     * already built config unchanged. A field that was never set stays null.
     */
    private ConditionConfig(ConditionConfigBuilder builder) {
        sceneName = builder.sceneName;
        tag = builder.tag;
    }

    String getSceneName() {
        return sceneName;
    }

    String getTag() {
        return tag;
    }

    public static class ConditionConfigBuilder {

        private String sceneName;

        private String tag;

        public ConditionConfigBuilder setSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        public ConditionConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ConditionConfig build() {
            return new ConditionConfig(this);
        }
    }
}
