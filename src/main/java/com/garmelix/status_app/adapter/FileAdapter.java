/*
 * Binds a list of File objects to grid cells that show a Glide-loaded preview, with a play icon
 * visible only for paths ending in ".mp4". Tapping the play icon opens the file in another app
 * through an ACTION_VIEW intent. Tapping elsewhere on the cell passes the position and the file to
 * the FileClickListener supplied by the caller.
 */
package com.garmelix.status_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmelix.status_app.R;

import java.io.File;
import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    private final Activity activity;
    private final FileClickListener listener;
    private final ArrayList<File> files;


    public FileAdapter(Activity activity, ArrayList<File> files, FileClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.files = files;
    }

    private void openFile(File file, View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The file is handed to the viewer as a file: URI.
        i.setDataAndType(Uri.fromFile(file), "video/*");
        activity.startActivity(i);
    }

    private void onItemClicked(int position, File file, View view) {
        listener.onFileClick(position, file);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        File file = files.get(position);

        // The check is case-sensitive, so "clip.MP4" gets no play icon and cannot be opened from
        // the icon.
        if (file.getAbsolutePath().endsWith(".mp4")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        Glide.with(activity).load(file.getAbsolutePath()).into(holder.image);
        holder.playIcon.setOnClickListener(view -> openFile(file, view));
        // The position is captured when the row is bound, so the listener receives the index the
        // row had at that bind.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, file, view));
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.items_whatsapp_view, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return files == null ? 0 : files.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView playIcon;

        public FileViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            playIcon = itemView.findViewById(R.id.iv_play);
        }
    }

    public interface FileClickListener {
        void onFileClick(int position, File file);
    }
}
