/*
 * A row model whose file fields are set once at construction, while the play state and the seconds
 * left change through setters as the row plays. It passes TYPE_DETAIL to VoiceItemBean, so every
 * instance uses the voice file row layout.
 */
package com.ralnoren.easy.songs.bean;

/**
 * A recorded voice file row: name, path and length in seconds, plus the row's play state
 * (1 = idle, 2 = playing) and the seconds left while it plays.
 */
public class VoiceDetailBean extends VoiceItemBean {
    private String name;
    private String path;
    private long duration;
    /**
     * Starts at 0 and holds whatever the setter stored last.
     */
    private long countDown;
    private int viewState = 1;

    public VoiceDetailBean(String name, String path, long duration) {
        super(TYPE_DETAIL);
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
