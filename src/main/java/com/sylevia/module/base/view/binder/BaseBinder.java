package com.sylevia.module.base.view.binder;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sylevia.widget.recycler.ItemBinder;

/**
 * The binder of one card type of a tab's list: knows the activity it shows in, the source name it
 * reports clicks under and its display style.
 */
public abstract class BaseBinder<T, VH extends RecyclerView.ViewHolder> extends ItemBinder<T, RecyclerView.ViewHolder, VH> {

    private Activity activity;
    private String source;
    private int style;

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setType(int type) {
        this.style = type;
    }

    public void setStyle(int style) {
        setType(style);
    }

    public int getStyle() {
        return style;
    }
}
