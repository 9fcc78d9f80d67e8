/*
 * Describes one home-screen tab: its name, event code, images, bubble and corner badge, its
 * specificType and its position. Tabs sort by showPosition through compareTo, and isValid depends
 * on specificType alone, answered by TabConfigManager.isKnownSpecificType. Two int constants for
 * home tabs are also declared here.
 */
package com.sylevia.http.entity.tab;

import com.sylevia.home.tabconfig.TabConfigManager;

/**
 * 首页有多少个tab，以及tab的位置
 */
public final class TabEntity implements Comparable<TabEntity> {

    private String name;
    private int specificType; //匹配的逻辑扩展码
    /**
     * Read only by compareTo; no getter or setter exposes it.
     */
    private int showPosition;
    private String code; //事件码
    private String imageNormal; //未选中时的图片
    private String imageSelect; //选中时的图片（可选，没有为空即可）
    private int imageMode;
    //气泡
    private String bubble;
    private int bubbleInterval;
    private String cornerSignText; //右上角角标（可选，没有为空即可）

    public TabEntity(String name, int specificType, int showPosition, String code,
            String imageNormal, String imageSelect, int imageMode, String bubble, int bubbleInterval,
            String cornerSignText) {
        this.name = name;
        this.specificType = specificType;
        this.showPosition = showPosition;
        this.code = code;
        this.imageNormal = imageNormal;
        this.imageSelect = imageSelect;
        this.imageMode = imageMode;
        this.bubble = bubble;
        this.bubbleInterval = bubbleInterval;
        this.cornerSignText = cornerSignText;
    }

    public final String getBubble() {
        return bubble;
    }

    public final int getBubbleInterval() {
        return bubbleInterval;
    }

    public final String getCode() {
        return code;
    }

    public final String getCornerSignText() {
        return cornerSignText;
    }

    public final int getImageMode() {
        return imageMode;
    }

    public final String getImageNormal() {
        return imageNormal;
    }

    public final String getImageSelect() {
        return imageSelect;
    }

    public final String getName() {
        return name;
    }

    public final int getSpecificType() {
        return specificType;
    }

    /**
     * 判断tab是否有效 借助TabConfigManager来实现
     */
    public final boolean isValid() {
        // Uses specificType only; name, images and position do not affect the result.
        return TabConfigManager.isKnownSpecificType(specificType);
    }

    public final void setBubble(String value) {
        bubble = value;
    }

    public final void setBubbleInterval(int value) {
        bubbleInterval = value;
    }

    public final void setCode(String value) {
        code = value;
    }

    public final void setCornerSignText(String value) {
        cornerSignText = value;
    }

    public final void setImageMode(int value) {
        imageMode = value;
    }

    public final void setImageNormal(String value) {
        imageNormal = value;
    }

    public final void setImageSelect(String value) {
        imageSelect = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public final void setSpecificType(int value) {
        specificType = value;
    }

    /**
     * 根据position进行tab排序
     */
    @Override
    public int compareTo(TabEntity other) {
        // Sorts ascending: positions 1 and 3 give 1 - 3 = -2, so position 1 comes first; equal
        // positions compare as 0.
        return showPosition - other.showPosition;
    }

    /**
     * Companion's constructor is private, so this field holds the only instance, and Companion
     * declares no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public static final int HOME_TAB_CALENDAR = 0; //首页-万年历
    public static final int HOME_TAB_HUANGLI = 8; //首页-黄历


}
