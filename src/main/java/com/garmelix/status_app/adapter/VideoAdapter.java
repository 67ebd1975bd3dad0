/*
 * Feeds a RecyclerView from a single list in which a null element is a native ad slot and a
 * non-null VideoModel is a video row. The constructor starts an asynchronous request for the ads
 * config, and until it returns, adsModel is null and ad rows stay empty. Video rows show a
 * cleaned-up title and a Picasso thumbnail. Tapping a thumbnail records the video in SelectedVideo
 * and opens VideoPreviewActivity with the whole list and the tapped position.
 */
package com.garmelix.status_app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.garmelix.status_app.R;
import com.garmelix.status_app.activity.VideoPreviewActivity;
import com.garmelix.status_app.selection.SelectedVideo;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.model.VideoModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * May contain null entries as ad slots; setVideos replaces it as a whole.
     */
    ArrayList<VideoModel> videos;
    private final Activity activity;
    /**
     * Null until the first successful ads reply, then the first element of that reply.
     */
    private AdsModel adsModel;

    public VideoAdapter(Activity activity, ArrayList<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
        loadAds();
    }

    /**
     * Checks the network before anything else, so with no connection nothing is recorded or
     * started. The full list, null ad slots included, travels in the intent under "mdata" together
     * with the raw adapter position.
     */
    private void openVideo(int position, View view) {
        if (!AppUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only video rows get this click listener, so the entry here is normally non-null.
        if (videos.get(position) != null) {
            SelectedVideo.video = videos.get(position);
            Intent intent = new Intent(activity, VideoPreviewActivity.class);
            intent.putExtra("mdata", videos);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Something went wrong! please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadNativeAd(VideoViewHolder holder, AdsModel adsModel) {
        // Ads load only when the ads config has arrived and is_ad_enabled is 0. Rows bound before
        // the network reply are bound again when it arrives.
        if (adsModel != null && adsModel.getIs_ad_enabled() == 0) {
            // The native ad unit id comes from the config. Each bind of an ad row starts a new
            // load request.
            AdLoader.Builder builder = new AdLoader.Builder(activity, adsModel.getAdmob_native());
            // The lambda runs when the ad arrives and fills the holder that was captured at bind
            // time.
            builder.forNativeAd(nativeAds -> showAd(holder, nativeAds)
            );
            NativeAdOptions options =
                    new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder().b(false).build())
                            .build();
            builder.withNativeAdOptions(options);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Drops the last suffixLength characters only when the final space-separated word is "v" in
     * either case. With suffixLength 1, "Song V" becomes "Song ". Otherwise, or for null or empty
     * input, the title comes back unchanged.
     */
    public static String trimTitle(String videoTitle, int suffixLength) {
        if (videoTitle != null && !videoTitle.isEmpty()) {
            // The cut is computed before the last word is checked. With no space, lastIndexOf
            // gives -1, so the last word is the whole title, and "v" with suffixLength 1 comes
            // back as "".
            String videoName = videoTitle.substring(0, videoTitle.length() - suffixLength);
            String lastWord = videoTitle.substring(videoTitle.lastIndexOf(" ") + 1).trim();
            if (lastWord.toLowerCase().equals("v")) {
                return videoName;
            } else {
                return videoTitle;
            }
        } else {
            return videoTitle;
        }
    }

    private void showAd(VideoViewHolder holder, NativeAd nativeAds) {
        // Each ad row keeps its own native ad; the one it showed before is released when replaced.
        if (holder.nativeAd != null) {
            holder.nativeAd.a();
        }
        holder.nativeAd = nativeAds;
        // Inflated with no parent, so the layout's root parameters are not applied before it is
        // added to the container.
        RelativeLayout adView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
        NativeAdView nativeAdView = adView.findViewById(R.id.unified);
        AppUtils.populateNativeAdView(nativeAds, nativeAdView);
        // Clearing first keeps a recycled holder from stacking the old ad view under the new one.
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(adView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The type comes from getItemViewType: 0 for a null slot, 1 for a video.
        int type = holder.getItemViewType();
        if (type == 0) {
            loadNativeAd(holder, adsModel);
        } else if (type == 1) {
            String title = videos.get(position).getTitle().trim();
            // Digits are stripped, underscores become spaces and lowercase "boo" is removed
            // anywhere in the title. For example, "my_song_2_boo" becomes "my_song__boo", then "my
            // song  boo", then "my song  ", before capitalizing and trimming.
            title = title.replaceAll("[0-9]", "").replace("_", " ").replace("boo", "");
            String desiredTitle = AppUtils.capitalizeWords(title).trim();
            // Whatever AppUtils.capitalizeWords returns, the final word "v" in either case is
            // dropped along with one character.
            desiredTitle = trimTitle(desiredTitle, 1);
            holder.name.setText(desiredTitle);

            // A null thumbnail URL is passed on as an empty string, and bg_card is set as the
            // placeholder.
            RequestCreator builder = Picasso.get().load(videos.get(position).getVideoThumb() != null ? videos.get(position).getVideoThumb() : "");
            builder.placeholder(R.drawable.bg_card);
            builder.into(holder.thumb);

            holder.thumb.setOnClickListener(view -> openVideo(position, view));
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layout;
        // Both row types share VideoViewHolder. Each row type uses only the holder views that
        // belong to its own kind of row.
        if (viewType == 0) {
            layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_view, viewGroup, false);
        } else {
            layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        }
        return new VideoViewHolder(layout);
    }

    /**
     * Replaces the whole list and rebinds every row, so ad slots are placed again from the new
     * nulls.
     */
    public void setVideos(ArrayList<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ad slots count as rows, so the total includes one row for each null entry.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) != null ? 1 : 0;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView name;
        private final FrameLayout adContainer;
        /**
         * Set by showAd and kept on the holder, so a recycled ad row can reach the ad it showed
         * before.
         */
        private NativeAd nativeAd;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_thumb);
            name = itemView.findViewById(R.id.video_name);
            adContainer = itemView.findViewById(R.id.fl_adplaceholder);
        }

    }


    /**
     * Also called from the constructor, so each new adapter sends its own config request.
     */
    public void loadAds() {
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    // Only the first element of the reply is used. An empty list or a failure
                    // leaves adsModel null. Rows bound before the reply are bound again.
                    adsModel = response.body().get(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }
        });
    }
}
