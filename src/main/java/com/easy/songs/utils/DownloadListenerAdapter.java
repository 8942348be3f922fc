package com.easy.songs.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Empty implementations of the download callbacks, so subclasses override only what they need.
 */
public abstract class DownloadListenerAdapter extends FileDownloadListener {
    /**
     * This name has one- and three-argument overloads. Overriding one leaves the other empty.
     */
    @Override
    protected void O8〇oO8〇88(BaseDownloadTask task) {

    }

    @Override
    protected void 〇Ooo(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void O8〇oO8〇88(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void 〇o0〇o0(BaseDownloadTask task) {

    }

    /**
     * Failures are dropped unless a subclass overrides error.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void 〇O8(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }
}
