/*
 * A mutable bean for one time slot: its display strings (time, section, clash, direction, 宜, 忌)
 * and a good/bad flag. HuangliTimeAdapter reads it to fill one row. It implements Serializable, so
 * it can go through Java serialization.
 */
package com.sylevia.almanac.model;

import java.io.Serializable;

/**
 * 黄历中一个时辰的吉凶信息。
 */

public class AlmanacDay implements Serializable {

    // 时间点
    private String time;
    // 时间段
    private String section;
    // 吉凶图标，true为吉
    private boolean good;
    // 冲煞
    private String chongsha;
    // 神煞方位
    private String godDirection;
    // 宜
    private String yi;
    // 忌
    private String ji;

    /**
     * good defaults to false, so an entry never set shows the bad icon.
     */
    public void setGood(boolean good) {
        this.good = good;
    }

    public void setReserved(int reserved) {

    }

    public String getGodDirection() {
        return godDirection;
    }

    public String getJi() {
        return ji;
    }

    public String getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }

    public String getYi() {
        return yi;
    }

    /**
     * Read by HuangliTimeAdapter to choose between the good and bad icons.
     */
    public boolean isGood() {
        return good;
    }

    public String getChongsha() {
        return chongsha;
    }

    public void setGodDirection(String godDirection) {
        this.godDirection = godDirection;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setChongsha(String chongsha) {
        this.chongsha = chongsha;
    }


}
