/*
 * One entry of a lucky-cat draw list, shown through the multi-type adapter contract: getItemType
 * returns whatever itemType the constructor received. The three constructors fill different sets
 * of fields, so any int left unset stays 0 and any string stays null. Label, position and the
 * scroll flag can change after construction; the other fields keep their constructor values.
 */
package com.ralnoren.easy.songs.model;

public class LuckCatDrawItem implements MultiTypeItem {

    private int rewardId;
    private int drawPartType;
    private int imageId;
    private int itemType, drawCount;
    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Stays false until setScroll is called.
     */
    private boolean scroll = false;

    public int getRewardId() {
        return rewardId;
    }

    /**
     * The only constructor that sets drawCount; the others leave it at 0.
     */
    public LuckCatDrawItem(int rewardId, int drawPartType, int imageId, int drawCount, String desc, int itemType) {
        this.rewardId = rewardId;
        this.drawPartType = drawPartType;
        this.imageId = imageId;
        this.drawCount = drawCount;
        this.desc = desc;
        this.itemType = itemType;
    }

    /**
     * Same as the constructor above but without a draw count, so getDrawCount returns 0.
     */
    public LuckCatDrawItem(int rewardId, int drawPartType, int imageId, String desc, int itemType) {
        this.rewardId = rewardId;
        this.drawPartType = drawPartType;
        this.imageId = imageId;
        this.desc = desc;
        this.itemType = itemType;
    }

    /**
     * Sets position instead of imageId and itemType, so getImageId and getItemType both return 0
     * for items built here.
     */
    public LuckCatDrawItem(int rewardId, int drawPartType, String desc, int position) {
        this.rewardId = rewardId;
        this.drawPartType = drawPartType;
        this.desc = desc;
        this.position = position;
    }

    private int position;
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getImageId() {
        return imageId;
    }

    public int getDrawPartType() {
        return drawPartType;
    }

    public int getDrawCount() {
        return drawCount;
    }

    @Override
    public String toString() {
        return "LuckCatDrawItemBean{" +
                ", rewardId=" + rewardId +
                ", drawPartType=" + drawPartType +
                ", imageId=" + imageId +
                ", desc='" + desc + '\'' +
                ", itemType=" + itemType +
                ", scroll=" + scroll +
                '}';
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isScroll() {
        return scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }
}
