/*
 * Base class for content rows in the feed. bindItem fills the shared title, source, comment count
 * and post time, then calls bindContent for views specific to the layout, then attaches tags and
 * listeners and reports exposure. bindContent does nothing here, so a subclass without images only
 * needs onCreateViewHolder. Both listeners are shared by all rows and find their row through view
 * tags set during binding.
 */
package com.sylevia.infoflow.content;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.contentad.ContentData;
import com.sylevia.calendar.R;
import com.sylevia.infoflow.InfoFormatter;
import com.sylevia.infoflow.item.ContentItem;
import com.sylevia.module.base.view.binder.BaseViewHolder;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.widget.recycler.RecyclerAdapter;

public abstract class ContentAdapter<VH extends ContentAdapter.ContentViewHolder> extends RecyclerAdapter<ContentItem,
        RecyclerView.ViewHolder, VH> {

    private View.OnClickListener clickListener;
    /**
     * Attached to each row's delete view; it stays null until setDeleteClickListener is called.
     */
    private View.OnClickListener deleteClickListener;

    public final ContentAdapter<?> setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public final ContentAdapter<?> setDeleteClickListener(View.OnClickListener clickListener) {
        this.deleteClickListener = clickListener;
        return this;
    }

    public final ContentAdapter<?> setActivity(Activity activity) {
        return this;
    }

    @Override
    protected void bindItem(final VH holder, int position, ContentItem item) {
        final ContentData data = item.getData();
        // None of these views are null-checked, so every content layout must contain all the ids
        // that the holder looks up.
        holder.getTitle().setText(data.getTitle());
        // The title colour follows the item's consumed flag, so rows with that flag set are
        // coloured differently after each bind.
        InfoFormatter.INSTANCE.setTextColorByState(holder.getTitle(), item.getConsumed());
        holder.getFrom().setText(data.getFrom());
        InfoFormatter.INSTANCE.setCommentCount(holder.getComment(), data.getcommentNum());
        InfoFormatter.INSTANCE.setTimeAgo(holder.getTime(), data.getPostTime());

        // Views specific to the layout are filled here, before the tags and listeners are
        // attached.
        bindContent(holder, data);

        // The position captured at bind time is stored on both the delete view and the row. It
        // goes stale if items move without a rebind: after the item at position 2 is removed, the
        // row below still carries 3 until it is rebound.
        holder.getDelete().setTag(R.id.info_item_pos, position);
        holder.getDelete().setOnClickListener(deleteClickListener);

        holder.itemView.setTag(R.id.info_item_pos, position);
        // The item itself is stored on the row, so the shared click listener can recover it along
        // with its position.
        holder.itemView.setTag(R.id.info_item, item);
        holder.itemView.setOnClickListener(clickListener);

        // Exposure is reported on every bind, including recycled rows, and the report goes to
        // ThreadUtils instead of running inline.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                data.onExpouse(holder.itemView);
            }
        });
    }

    /**
     * Overriding by subclass
     */
    protected void bindContent(VH holder, ContentData data) {
    }

    public static class ContentViewHolder extends BaseViewHolder {
        private final TextView titleView;
        private final TextView fromView;
        private final TextView commentView;
        private final TextView timeView;
        private final ImageView deleteView;
        private final ImageView imageView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_info_title);
            fromView = (TextView) itemView.findViewById(R.id.tv_info_from);
            commentView = (TextView) itemView.findViewById(R.id.tv_info_comment);
            timeView = (TextView) itemView.findViewById(R.id.tv_info_time);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_info_delete);
            imageView = (ImageView) itemView.findViewById(R.id.iv_info_image);
        }

        public final TextView getTitle() {
            return titleView;
        }

        public final ImageView getDelete() {
            return deleteView;
        }

        public final ImageView getImage() {
            return imageView;
        }

        public final TextView getComment() {
            return commentView;
        }

        public final TextView getFrom() {
            return fromView;
        }

        public final TextView getTime() {
            return timeView;
        }
    }

}
