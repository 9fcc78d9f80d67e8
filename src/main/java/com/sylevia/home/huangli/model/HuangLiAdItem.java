/*
 * Serializable data holder for one almanac ad entry. It carries text for naming, labelling and
 * describing the entry, one or several image addresses, and fields for where a tap leads, all read
 * and written through plain accessors without checks.
 */
package com.sylevia.home.huangli.model;

import java.io.Serializable;

public class HuangLiAdItem implements Serializable {

    private String id;
    private String name;
    /**
     * Kept apart from imgUrl; the two are set independently and nothing here keeps them in step.
     */
    private String[] imgUrls;
    private String link;
    private String label;


    private String code;

    private String action;

    private String source;

    // 标签
    private String tag;

    // 副标题
    private String subtitle;

    private String desc;

    /**
     * A single image address, read and written separately from the imgUrls array.
     */
    private String imgUrl;

    private String target;

    /**
     * A plain int, so an item whose position was never set reads 0.
     */
    private int position;

    private String extra;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this item.
     */
    public String[] getImgUrls() {
        return imgUrls;
    }

    public String getTarget() {
        return target;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void onExpose(String code) {

    }

    public void onClose(String code) {

    }

    public void onClick(String code) {

    }

    /**
     * Keeps the caller's array reference, so later writes to that array show through getImgUrls.
     */
    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }
}
