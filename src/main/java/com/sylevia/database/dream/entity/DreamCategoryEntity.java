/*
 * Holds one dream-dictionary category: its id, parent id, display name and namePy, sort order and
 * a selection flag. A few fixed ids switch on special behavior, and the id picks the category
 * icon.
 */
package com.sylevia.database.dream.entity;

import com.sylevia.calendar.R;
import com.sylevia.http.Marker;

/**
 * 梦词分类
 *
 */
public final class DreamCategoryEntity implements Marker {
    private String name;
    /**
     * id类型
     */
    private int id;
    /**
     * 父节点
     */
    private int parent;
    private String namePy;
    /**
     * 排序
     */
    private int sequence;

    /**
     * 是否被选中
     */
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNamePy() {
        return namePy;
    }

    public int getParent() {
        return parent;
    }

    public int getSequence() {
        return sequence;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isDreamWiKi() {
        // True only for id 64, which getIconResourceId does not map, so this category gets no icon
        // from it.
        return id == 64;
    }

    public boolean isDirectCategory() {
        return id == 54 || id == 63; // id号里面： 孕妇日常：54， 天象资讯：63
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public int getIconResourceId() {
        // Twelve ids map to drawables. Any other id returns 0, which is not a valid resource id,
        // so callers need to check for it before loading an icon.
        switch (id) {
            case 1: // 人物
                return R.drawable.dream_icon_people;
            case 4: // 动物
                return R.drawable.dream_icon_animal;
            case 10: // 植物
                return R.drawable.dream_icon_plant;
            case 34: // 自然
                return R.drawable.dream_icon_nature;
            case 41: // 建筑
                return R.drawable.dream_icon_building;
            case 16: // 事物
                return R.drawable.dream_icon_things;
            case 44: // 其他
                return R.drawable.dream_icon_others;
            case 37: // 鬼神
                return R.drawable.dream_icon_ghost;
            case 63: // 天象资讯
                return R.drawable.dream_icon_information;
            case 27:
                return R.drawable.dream_icon_activity;
            case 54:
                return R.drawable.dream_icon_pregnant;
            case 56:
                return R.drawable.dream_icon_life;

            default:
                return 0;
        }
    }

}
