/*
 * Draws one bottom tab: an icon, a title and a small corner badge, inflated from a layout. The
 * setters for title, icon URLs, corner text and indicator only store values, and nothing is drawn
 * from them until setSelected runs. setSelected refreshes the title colour, the icon and the
 * badge, in that order, for the selected or unselected state. setImageMode is the exception: it
 * resizes the icon at once and hides the title in mode 1. The indicator is the tab's type key,
 * which the parent layout compares against to decide which tab is selected.
 */
package com.sylevia.home.home.tab.wighet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sylevia.calendar.R;
import com.sylevia.home.tabconfig.TabConfigManager;
import com.sylevia.util2.GlideImageUtils;

public class HomeTabItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView cornerView;
    private String normalIconUrl;
    private String selectedIconUrl;
    private String title;
    private int imageMode;
    private String cornerText;

    /**
     * Stays -1 until setTabIndicator runs. It is passed to TabConfigManager to pick the bundled
     * icon, and the parent matches on it when selecting.
     */
    private int tabIndicator = -1;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.view_home_tab_view, this);
        iconView = findViewById(R.id.iv_tab_icon);
        titleView = findViewById(R.id.tv_tab_title);
        cornerView = findViewById(R.id.tv_corner_mark);
    }

    /**
     * Picks the bundled icon and the URL for the given state. With no URL, the bundled icon is
     * shown directly. Otherwise Glide loads the URL with disk caching, at the original width and
     * the large or normal icon height, and falls back to the bundled icon on error.
     */
    private void updateIcon(boolean selected) {
        if (iconView == null) {
            return;
        }
        int resId;
        String iconUrl;
        if (selected) {
            resId = TabConfigManager.getTabIconRes(tabIndicator, true);
            iconUrl = selectedIconUrl;
        } else {
            resId = TabConfigManager.getTabIconRes(tabIndicator, false);
            iconUrl = normalIconUrl;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setImageResource(resId);
        } else {
            // Mode 1 means a large icon, matching the sizing done in setImageMode.
            int size = imageMode == 1 ? TabConfigManager.largeIconSize : TabConfigManager.normalIconSize;
            RequestOptions options = RequestOptions.errorOf(resId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, size);
            GlideImageUtils.loadImageWithOptions(iconView, iconUrl, options);
        }
    }

    private void updateTitleColor(boolean selected) {
        if (titleView != null) {
            // An empty title leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            int color;
            if (selected) {
                // Fixed colours are used for the selected and the unselected title.
                color = Color.parseColor("#da413e");
            } else {
                color = Color.parseColor("#636363");
            }
            titleView.setTextColor(color);
        }
    }

    public int getTabIndicator() {
        return tabIndicator;
    }

    public void setCornerStr(String cornerStr) {
        this.cornerText = cornerStr;
    }

    /**
     * Applied immediately, unlike the other setters. The icon box becomes a square of the large or
     * normal size, and requestLayout makes the new size take effect.
     */
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
        if (iconView != null) {
            if (imageMode == 1) {
                iconView.getLayoutParams().width = TabConfigManager.largeIconSize;
                iconView.getLayoutParams().height = TabConfigManager.largeIconSize;
                if (titleView != null) {
                    titleView.setVisibility(GONE);
                }
            } else {
                iconView.getLayoutParams().width = TabConfigManager.normalIconSize;
                iconView.getLayoutParams().height = TabConfigManager.normalIconSize;
                if (titleView != null) {
                    titleView.setVisibility(VISIBLE);
                }
            }
            iconView.requestLayout();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTitleColor(selected);
        updateIcon(selected);
        updateCorner(selected);
    }

    private void updateCorner(boolean selected) {
        // The badge is hidden when there is no text, when the text is over three characters ("New"
        // shows, "Hello" does not), in large-icon mode, or while the tab is selected.
        if (TextUtils.isEmpty(cornerText) || cornerText.length() > 3 || imageMode == 1 || selected) {
            cornerView.setVisibility(GONE);
        } else {
            cornerView.setVisibility(VISIBLE);
            cornerView.setText(cornerText);
        }
    }


    public void setTabIndicator(int tabIndicator) {
        this.tabIndicator = tabIndicator;
    }

    public void setTabTitle(String title) {
        this.title = title;
    }

    public void setIconUrls(String normalIconUrl, String selectedIconUrl) {
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;
    }

}
