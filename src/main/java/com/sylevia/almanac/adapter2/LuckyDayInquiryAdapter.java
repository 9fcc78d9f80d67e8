/*
 * Shows each string of its list in a one-TextView row, styled with either the yi or the ji
 * selector pair, chosen once in the constructor.
 */
package com.sylevia.almanac.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevia.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyDayInquiryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the constructor's list by reference; a null argument leaves this empty list in place,
     * so getCount never meets null.
     */
    private List<String> dataList = new ArrayList<>();
    private boolean isYiAdapter = true;

    private class InquiryViewHolder {
        TextView textView;
    }

    public LuckyDayInquiryAdapter(Context context, List<String> dataList, boolean isYiAdapter) {
        this.context = context;
        this.isYiAdapter = isYiAdapter;
        if (dataList != null) {
            this.dataList = dataList;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InquiryViewHolder holder;
        if (convertView == null) {
            // Rows are inflated only when no recycled view arrives; the holder kept in the tag
            // saves repeated findViewById calls.
            convertView = View.inflate(context, R.layout.item_luckyday_inquiry, null);
            holder = new InquiryViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.lucky_inquiry_item);
            convertView.setTag(holder);
        } else {
            holder = (InquiryViewHolder) convertView.getTag();
        }
        if (isYiAdapter) {
            holder.textView.setBackgroundResource(R.drawable.luckyday_yi_bg_selector);
            holder.textView.setTextColor(context.getResources().getColorStateList(R.color.luckyday_yi_text_selector));
        } else {
            holder.textView.setBackgroundResource(R.drawable.luckyday_ji_bg_selector);
            holder.textView.setTextColor(context.getResources().getColorStateList(R.color.luckyday_ji_text_selector));
        }
        holder.textView.setText(dataList.get(position));

        return convertView;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range position gives null instead of throwing.
        if (index < 0 || index >= dataList.size()) return null;
        return dataList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
