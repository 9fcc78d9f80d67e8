/*
 * Builds one festival detail card from an inflated layout. A header row shows a name, lunar text
 * and an optional HTML mark, and a body shows a title and HTML detail. Callers fill it through
 * setHeader and setContentData. The card type picks the body background and whether a bottom gap
 * is shown. Clicks on the header mark go to a listener that can be set at any time.
 */
package com.sylevia.cal.festival.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.festival.entity.FestivalDetailEntity;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

public class FestivalCardView extends LinearLayout {
    private TextView titleView;
    private TextView detailView;
    private View headerView;
    private View bodyView;
    private Space bottomSpace;
    private TextView headerExtraView;
    private TextView headerLunarView;
    private TextView headerNameView;

    /**
     * Read at click time, so it may be set before or after construction and may stay null.
     */
    private OnClickListener extraClickListener;

    public FestivalCardView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Inflates into this view itself, so the findViewById calls below work only after the inflate.
     * The mark's click passes through ClickListenerWrapper to whatever extraClickListener holds at
     * that moment.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_festival_detail_card, this);
        setOrientation(LinearLayout.VERTICAL);

        headerView = findViewById(R.id.festival_card_header_parent);
        headerNameView = findViewById(R.id.festival_card_header_name);
        headerLunarView = findViewById(R.id.festival_card_header_lunar);
        headerExtraView = findViewById(R.id.festival_card_header_extra);

        bodyView = findViewById(R.id.festival_card_body_parent);
        titleView = findViewById(R.id.festival_card_title_view);
        detailView = findViewById(R.id.festival_card_detail_view);
        bottomSpace = findViewById(R.id.festival_card_bottom_space);

        headerExtraView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                if (extraClickListener != null) {
                    extraClickListener.onClick(v);
                }
            }
        }));
    }

    public void setContentData(FestivalDetailEntity.DisplayCard data) {
        if (data == null) return;
        titleView.setText(data.getTitle());
        // A null detail leaves the text the view already shows; a non-null one is parsed as HTML.
        if (data.getDetail() != null)
            detailView.setText(Html.fromHtml(data.getDetail()));
        setCardType(data.getType());
    }

    public void setHeader(String festivalName, String lunarText, String headerMark) {
        headerNameView.setText(festivalName);
        headerLunarView.setText(lunarText);
        // The mark is HTML; null hides the view with GONE so it takes no space.
        if (headerMark != null) {
            headerExtraView.setText(Html.fromHtml(headerMark));
            headerExtraView.setVisibility(View.VISIBLE);
        } else {
            headerExtraView.setVisibility(View.GONE);
        }
    }

    public void setExtraViewClickListener(OnClickListener l) {
        this.extraClickListener = l;
    }

    /**
     * 0, 1 and 2 choose the top, middle and bottom backgrounds, and 3 a standalone one. The bottom
     * space shows only for 2 and 3, and any other value changes nothing. Example: cards typed 0,
     * 1, 2 get one gap, after the last.
     */
    public void setCardType(int type) {
        switch (type) {
            case 0:
                bodyView.setBackgroundResource(R.drawable.festival_detail_bg_top);
                bottomSpace.setVisibility(View.GONE);
                break;
            case 1:
                bodyView.setBackgroundResource(R.drawable.festival_detail_bg_middle);
                bottomSpace.setVisibility(View.GONE);
                break;
            case 2:
                bodyView.setBackgroundResource(R.drawable.festival_detail_bg_bottom);
                bottomSpace.setVisibility(View.VISIBLE);
                break;
            case 3:
                bodyView.setBackgroundResource(R.drawable.festival_detail_bg);
                bottomSpace.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void setHeadViewVisible(boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}
