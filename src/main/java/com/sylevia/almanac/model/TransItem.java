/*
 * Data for one explanation row in HuangliTransAdapter. The title is always bound. The description
 * and the two subtitle/content pairs are optional, and the adapter hides each one that is null or
 * empty.
 */
package com.sylevia.almanac.model;

import java.io.Serializable;

/**
 * 黄历释义的数据Item
 */

public class TransItem implements Serializable {

    private String title;
    /**
     * An empty desc also hides the row's divider in HuangliTransAdapter.
     */
    private String desc;
    /**
     * subtitle1/content1 and subtitle2/content2 are each hidden independently, so a subtitle can
     * show without its content.
     */
    private String subtitle1;
    private String content1;
    private String subtitle2;
    private String content2;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getSubtitle1() {
        return subtitle1;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }
}
