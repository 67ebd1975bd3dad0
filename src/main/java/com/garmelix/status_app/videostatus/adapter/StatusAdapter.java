/*
 * Binds a list of video statuses to rows that each fill the whole RecyclerView, showing like,
 * download and share counts and the liked state. Every control in a row, and the row itself,
 * reports to one ItemActionListener with the bound position, the item and the view that was used.
 * The listener tells the actions apart by that view.
 */
package com.garmelix.status_app.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.garmelix.status_app.R;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.utils.DownloadTask;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * The list reference passed in; the adapter reads sizes and items from it and never changes it
     * itself.
     */
    private final ArrayList<VideoItem> items;
    private final Activity activity;
    private final ItemActionListener listener;

    public interface ItemActionListener {
        void onItemAction(int position, VideoItem item, View view);
    }

    public StatusAdapter(Activity activity, ArrayList<VideoItem> items, ItemActionListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView share, like, download, more, wpDownload;
        TextView likesCount, shareCount, downloadCount;
        LikeButton likeButton;

        public StatusViewHolder(View itemView) {
            super(itemView);
            share = itemView.findViewById(R.id.share);
            download = itemView.findViewById(R.id.download);
            like = itemView.findViewById(R.id.like);
            shareCount = itemView.findViewById(R.id.share_count);
            likesCount = itemView.findViewById(R.id.likes_count);
            downloadCount = itemView.findViewById(R.id.download_count);
            more = itemView.findViewById(R.id.more);
            wpDownload = itemView.findViewById(R.id.wpDownload);
            likeButton = itemView.findViewById(R.id.like_button);
        }

        /**
         * Wires the row and its six controls to the listener; the position is the one from this
         * bind.
         */
        public void bindActions(int position, VideoItem item, ItemActionListener listener) {
            itemView.setOnClickListener(v -> listener.onItemAction(position, item, v));
            like.setOnClickListener(v -> listener.onItemAction(position, item, v));
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void a(LikeButton b) {
                    listener.onItemAction(position, item, b);
                }

                @Override
                public void b(LikeButton b) {
                    listener.onItemAction(position, item, b);
                }
            });
            download.setOnClickListener(v -> listener.onItemAction(position, item, v));
            share.setOnClickListener(v -> listener.onItemAction(position, item, v));
            more.setOnClickListener(v -> listener.onItemAction(position, item, v));
            wpDownload.setOnClickListener(v -> listener.onItemAction(position, item, v));
        }
    }

    private void startDownload(VideoItem item, View view) {
        // The task is built from the item's download URL and file name and is not kept by the
        // adapter.
        new DownloadTask(activity, item.downloadUrl, 1, 2, item.fileName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        final VideoItem item = items.get(position);

        holder.likesCount.setText(AppUtils.formatCount(item.getLikeCount()));
        holder.downloadCount.setText(AppUtils.formatCount(item.getDownloadCount()));
        holder.shareCount.setText(AppUtils.formatCount(item.getShareCount()));
        // A view holds one click listener, so the call to bindActions below replaces this one for
        // wpDownload; this listener stays only if setLiked throws first.
        holder.wpDownload.setOnClickListener(view -> {
            startDownload(item, view);
        });

        // An exception from setLiked or bindActions is caught and dropped, since getStackTrace
        // only returns the trace, so the row still shows its counts.
        try {
            holder.likeButton.setLiked(item.liked);
            holder.bindActions(position, item, listener);
        } catch (Exception ex ) {
            ex.getStackTrace();
        }
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's layout params, so they are set here;
        // MATCH_PARENT in both directions makes each row as large as the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home1, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        ));
        return new StatusViewHolder(itemView);
    }
}
