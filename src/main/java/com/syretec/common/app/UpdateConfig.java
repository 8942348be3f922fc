/*
 * Carries the settings for an update prompt: texts, URLs, checksums and whether the update is
 * forced or cancelable. Instances come only from the nested Builder, because the constructor is
 * private. The Builder gathers values through chained setters, and build copies them into a new
 * config. All fields are private and assigned only in the constructor, so a built config does not
 * change afterwards.
 */
package com.syretec.common.app;

/**
 * 这是更新配置类
 */
public class UpdateConfig {
    private String apkUrl;
    private boolean forceUpdate;
    private String title;
    private String content;
    private String cancelText;
    private String versionName;
    private String okText;
    private String fileName;
    private String md5;
    private String fileSize;
    private String signature;
    private String packageName;
    private String appName;
    private String releaseNotes;
    private String channel;
    private boolean cancelable;
    private String updateTime;
    private String minVersion;

    private String iconUrl;
    private String bannerUrl;
    private String mirrorUrl;

    private String hash;

    private String downloadUrl;

    private String tipText;

    private String subtitle;

    private String sizeText;

    private String patchUrl;

    private String extra;
    private String remark;

    /**
     * Copies each builder field one to one. Strings are immutable and the flags are primitives, so
     * later builder calls never affect a config that was already built.
     */
    private UpdateConfig(Builder builder) {
        this.apkUrl = builder.apkUrl;
        this.forceUpdate = builder.forceUpdate;
        this.title = builder.title;
        this.content = builder.content;
        this.cancelText = builder.cancelText;
        this.versionName = builder.versionName;
        this.okText = builder.okText;
        this.fileName = builder.fileName;
        this.md5 = builder.md5;
        this.fileSize = builder.fileSize;
        this.signature = builder.signature;
        this.packageName = builder.packageName;
        this.appName = builder.appName;
        this.releaseNotes = builder.releaseNotes;
        this.channel = builder.channel;
        this.cancelable = builder.cancelable;
        this.updateTime = builder.updateTime;
        this.minVersion = builder.minVersion;
        this.iconUrl = builder.iconUrl;
        this.bannerUrl = builder.bannerUrl;
        this.mirrorUrl = builder.mirrorUrl;
        this.hash = builder.hash;
        this.downloadUrl = builder.downloadUrl;
        this.tipText = builder.tipText;
        this.subtitle = builder.subtitle;
        this.sizeText = builder.sizeText;
        this.patchUrl = builder.patchUrl;
        this.extra = builder.extra;
        this.remark = builder.remark;
    }

    /**
     * Filled by setDownloadUrl only. It is independent of getApkUrl, and neither falls back to the
     * other when null.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTipText() {
        return tipText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * False unless setForceUpdate(true) was called, because the Builder starts with false.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    /**
     * Null when setApkUrl was never called. A string field without a setter call stays null.
     */
    public String getApkUrl() {
        return apkUrl;
    }

    /**
     * Each setter stores one value and returns the same builder so calls chain, as in new
     * Builder().setTitle(t).setApkUrl(u).build(). Setting a field twice keeps the last value. The
     * builder is not synchronised, so it is meant to be filled from one thread.
     */
    public static class Builder {
        private String apkUrl;
        private boolean forceUpdate = false;
        private String title;
        private String content;
        private String cancelText;
        private String versionName;
        private String okText;
        private String fileName;
        private String md5;
        private String fileSize;
        private String signature;
        private String packageName;
        private String appName;
        private String releaseNotes;
        private String channel;
        private boolean cancelable = false; // 默认不可取消
        private String updateTime;
        private String minVersion;
        private String iconUrl;
        private String bannerUrl;
        private String mirrorUrl;
        private String hash;
        private String downloadUrl;
        private String subtitle;
        private String tipText;
        private String sizeText;
        private String patchUrl;
        private String extra;
        private String remark;

        public Builder setSizeText(String sizeText) {
            this.sizeText = sizeText;
            return this;
        }

        public Builder setPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        /**
         * The size is kept as a String exactly as given; nothing here parses or checks it.
         */
        public Builder setFileSize(String fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        /**
         * Overrides the default of false set on the field.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Stored as given, with no format or length check.
         */
        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        /**
         * May be called repeatedly. Each call yields a separate config from the builder's current
         * state, so the builder can be tweaked and reused.
         */
        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
