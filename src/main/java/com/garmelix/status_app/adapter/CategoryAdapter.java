/*
 * Shows categories as rows with a title and an optional image, and reports taps to one registered
 * listener. onBindViewHolder fills a row from the list entry at its position and wires its click
 * to onItemClick. onItemClick records the index in selectedPosition and passes it, with the whole
 * list, to the listener. setOnCategoryClickListener must be called before the first tap.
 */
package com.garmelix.status_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.R;
import com.garmelix.status_app.model.CategoryImg;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    OnCategoryClickListener listener;
    /**
     * Written on every tap; nothing in this adapter reads it or redraws rows when it changes.
     */
    public int selectedPosition = 0;
    /**
     * The caller's own list is read directly, so changes to it show only after a notify call.
     */
    ArrayList<CategoryImg> categories;

    public CategoryAdapter(Context context, ArrayList<CategoryImg> categoryImgs) {
        this.categories = categoryImgs;
    }

    private void onItemClick(int position, View view) {
        this.selectedPosition = position;
        listener.onCategoryClick(position, categories);
    }

    public void setOnCategoryClickListener(CategoryAdapter.OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.CategoryViewHolder holder, int position) {
        CategoryImg categoryImg = categories.get(position);
        holder.title.setText(categoryImg.getCategory());
        if (!TextUtils.isEmpty(categoryImg.getImage_url())) {
            RequestCreator requestCreator = Picasso.get().load(categoryImg.getImage_url());
            // Picasso scales the downloaded image to 137 × 90 pixels, and the gradient placeholder
            // stays until the load finishes.
            requestCreator.resize(137, 90);
            requestCreator.placeholder(R.drawable.cat_bg_gradient);
            requestCreator.into(holder.image);
        } else {
            // A row with an empty image URL shows the placeholder, not a recycled row's image.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.cat_bg_gradient);
        }
        // The lambda captures the position at bind time, so after inserts or removals without a
        // rebind a tap reports the old index.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    @NonNull
    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CategoryAdapter.CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false));
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            this.image = view.findViewById(R.id.cat_img);
            this.title = view.findViewById(R.id.cat_title);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ArrayList<CategoryImg> categoryImgs);
    }
}
