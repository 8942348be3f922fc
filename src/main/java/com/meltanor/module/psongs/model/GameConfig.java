/*
 * Serializable game settings read by Gson: a starting hint count that defaults to 3 and a win
 * count that defaults to 0.
 */
package com.meltanor.module.psongs.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏相关配置
 */
public class GameConfig implements Serializable {

    /**
     * 最开始提示次数
     */
    @SerializedName("tips_count")
    private int tipsCount = 3;
    @SerializedName("winCount")
    private float winCount = 0.0F;

    /**
     * Returns an instance that holds only the field defaults, 3 tips and 0 wins.
     */
    public static GameConfig createDefault() {
        return new GameConfig();
    }

    public float getWinCount() {
        return winCount;
    }

    public void setWinCount(float winCount) {
        this.winCount = winCount;
    }

    public int getTipsCount() {
        return tipsCount;
    }

    public void setTipsCount(int tipsCount) {
        this.tipsCount = tipsCount;
    }
}
