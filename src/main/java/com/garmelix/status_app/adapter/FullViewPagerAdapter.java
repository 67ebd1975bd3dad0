/*
 * Pages through a list of files at full size, one image view per page, with a play button on .mp4
 * files that hands the file to another app. instantiateItem builds each page and returns the page
 * view itself as its key. isViewFromObject compares against that key, and destroyItem removes it.
 */
package com.garmelix.status_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garmelix.status_app.R;
import com.garmelix.status_app.activity.FullViewActivity;

import java.io.File;
import java.util.ArrayList;

public class FullViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final Context context;
    private final ArrayList<File> files;
    private final LayoutInflater inflater;

    public FullViewPagerAdapter(Context context, ArrayList<File> list, FullViewActivity activity) {
        this.context = context;
        this.files = list;
        this.inflater = LayoutInflater.from(context);
    }

    private void playVideo(int i, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file goes to the player as a file: URI; the call throws if no app can handle the
        // intent.
        intent.setDataAndType(Uri.fromFile(this.files.get(i)), "video/*");
        this.context.startActivity(intent);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // POSITION_NONE makes the pager destroy and recreate every page whenever the data set
        // changes.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        View page = this.inflater.inflate(R.layout.item_image_status_view, viewGroup, false);
        ImageView imageView = page.findViewById(R.id.im_fullViewImage);
        ImageView playIcon = page.findViewById(R.id.im_vpPlay);
        // Glide loads the file by path; video files get the same call as images.
        com.bumptech.glide.Glide.with(this.context).load(this.files.get(i).getPath()).into(imageView);
        viewGroup.addView(page, 0);
        // The suffix test is case-sensitive: a name ending in .MP4 gets no play icon, and other
        // video formats are treated as images.
        if (this.files.get(i).getAbsolutePath().endsWith(".mp4")) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        // The listener is attached on every page, but a GONE icon cannot be tapped, so only .mp4
        // pages start playback.
        playIcon.setOnClickListener(v -> {
            playVideo(i, v);
        });
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view.equals(obj);
    }

    /**
     * No state is saved or restored for this adapter; saveState returning null gives the pager
     * nothing to hand back.
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
