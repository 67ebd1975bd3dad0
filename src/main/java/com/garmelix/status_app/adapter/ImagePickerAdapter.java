/*
 * Shows a row of image thumbnails loaded from file paths and forwards the tapped index to a
 * listener from the video editor screen. The number of rows comes from count, not from the array,
 * and each bind loads imagePaths at its position.
 */
package com.garmelix.status_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.R;
import com.garmelix.status_app.activity.VideoEditorActivity;

import java.io.File;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageViewHolder> {
    Context context;
    /**
     * Must not exceed imagePaths.length, since binding indexes the array by position; example:
     * count 3 with five paths shows only the first three.
     */
    int count = 0;
    VideoEditorActivity.OnImageSelectListener listener;
    String[] imagePaths;

    public ImagePickerAdapter(Context context, int count, String[] imagePaths, VideoEditorActivity.OnImageSelectListener listener) {
        this.context = context;
        this.count = count;
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    private void onImageClick(int position, View view) {
        listener.onImageSelect(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        com.bumptech.glide.Glide.with(context).load(new File(imagePaths[position])).into(holder.imageView);

        // The listener receives the bind-time position, which is an index into imagePaths.
        holder.imageView.setOnClickListener(v -> {
            onImageClick(position, v);
        });
    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list_, parent, false));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.gallery);
        }
    }
}
