/*
 * One 宜 or 忌 entry for YiJiView: a heading text, an optional detail, and a type that picks the
 * column.
 */
package com.sylevia.almanac.model;

public class YiJiItem {
    private String text;
    private String detail;
    /**
     * Only the exact string "yi" selects the 宜 column; null or any other value goes to 忌.
     */
    private String type; // "yi" 为宜，其余为忌

    public String getDetail() {
        return detail;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
