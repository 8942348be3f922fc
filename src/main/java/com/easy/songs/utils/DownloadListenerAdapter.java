package com.easy.songs.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Empty implementations of the download callbacks, so subclasses override only what they need.
 */
public abstract class DownloadListenerAdapter extends FileDownloadListener {
    /**
     * Started and every callback below are empty; a subclass overrides only the ones it needs.
     */
    @Override
    protected void started(BaseDownloadTask task) {

    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }

    /**
     * Failures are dropped unless a subclass overrides error.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }
}
