/*
 * Feeds a RecyclerView with video thumbnails and native ad rows mixed into one sequence. The
 * constructor asks the server for an ad config, and its reply sets the shared AppUtils offset and
 * interval. getItemViewType, adSlotsBefore and getItemCount all read those two values, so the row
 * count, the row types and the mapping from row to item index change together. onCreateViewHolder
 * picks a holder by view type, and onBindViewHolder either loads a thumbnail with Glide or starts
 * a native ad load whose result showAdView places in the slot.
 */
package com.garmelix.status_app.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.garmelix.status_app.R;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<VideoItem> items;
    /**
     * Stays null until a config reply succeeds; loadNativeAd skips loading while it is null, so ad
     * rows stay empty until then.
     */
    private AdsModel adsModel;

    public ItemClickListener itemClickListener;

    public MixedAdapter(Activity context, List<VideoItem> videoList) {
        this.activity = context;
        this.items = videoList;

        // The request is asynchronous, so rows bound before it returns use the earlier AppUtils
        // values and get no ad config; the reply binds every row again.
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app")
                .enqueue(new Callback<List<AdsModel>>() {
                    @Override
                    public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            // Only the first entry of the list is used.
                            adsModel = response.body().get(0);
                            // These are static AppUtils fields, read on every call to
                            // getItemViewType and adSlotsBefore, so the notify that follows lays
                            // out every row again under the new offset and interval.
                            AppUtils.nativeAdOffset = adsModel.getNative_initial_item();
                            AppUtils.nativeAdInterval = adsModel.getNative_after_item();
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AdsModel>> call, Throwable t) {
                    }
                });
    }

    public interface ItemClickListener {
        void onItemClick(int position, VideoItem item, View view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void notifyItemClick(int position, VideoItem item, View view) {
        itemClickListener.onItemClick(position, item, view);
    }

    /**
     * Swaps in a new list reference and rebinds all rows; getItemCount recomputes the ad rows from
     * the new size.
     */
    public void setItems(ArrayList<VideoItem> videoList) {
        this.items = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ad slots are rows of their own, so every item still gets a row after them.
        int count = items.size();
        // Grows the count until the rows left after ad slots cover the list. E.g. for 10 items
        // with interval 6 and offset 4: 10 has 1 slot before it (9 items), 11 has 2 (9), and 12
        // has 2 (10), so 12 rows. An empty list gives 0.
        while (count - adSlotsBefore(count) < items.size())
            count++;
        return count;
    }

    /** How many ad slots come before this position, by the rule of getItemViewType. */
    private int adSlotsBefore(int position) {
        int interval = AppUtils.nativeAdInterval, first = AppUtils.nativeAdOffset;
        // Offsets outside 0 to interval minus 1 never match the modulo test, so they count no
        // slots, and this also keeps a zero interval from dividing here. E.g. interval 6, offset
        // 4, position 11 gives (11-4-1)/6+1 = 2, the slots at 4 and 10.
        return first < 0 || first >= interval || position <= first ? 0 : (position - first - 1) / interval + 1;
    }

    // view type 1 marks a native ad slot
    @Override
    public int getItemViewType(int position) {
        // Position modulo nativeAdInterval equal to nativeAdOffset makes an ad slot; e.g. with 6 and
        // 4, positions 4, 10, 16 are ads. A nativeAdInterval of zero throws ArithmeticException.
        return (position % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Ad slots take no place in items, so the item is the one that many places back.
            int index = position - adSlotsBefore(position);
            // With interval 6 and offset 4, row 11 has two slots before it and so reads item 9.
            VideoItem item = items.get(index);
            Glide.with(activity).load(item.getThumbnailUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_card))
                    .into(videoHolder.thumbnail);

            // The listener gets the index into items, not the adapter position, so it can look the
            // item up in the same list.
            videoHolder.itemView.setOnClickListener(view -> notifyItemClick(index, item, view));

        } else if (holder instanceof AdViewHolder) {
            // Until the config arrives adsModel is null and the slot gets no ad; the reply's
            // notifyDataSetChanged binds it again with the config.
            loadNativeAd((AdViewHolder) holder, adsModel);
        }
    }

    private void loadNativeAd(AdViewHolder holder, AdsModel adsModel) {
        // Ads load only once the config is here and its getIs_ad_enabled value is 0; the ad unit
        // is taken from getAdmob_native.
        if (adsModel != null && adsModel.getIs_ad_enabled() == 0) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, adsModel.getAdmob_native());
            // Each bind starts a fresh load, so a slot bound again requests another ad, and the
            // callback hands whatever arrives to showAdView for this holder.
            builder.forNativeAd(nativeAd -> showAdView(holder, nativeAd));
            NativeAdOptions.Builder configsBuilder = new NativeAdOptions.Builder();
            VideoOptions.Builder mediaBuilder = new VideoOptions.Builder();
            mediaBuilder.b(false);
            configsBuilder.setVideoOptions(mediaBuilder.build());
            builder.withNativeAdOptions(configsBuilder.build());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdView(AdViewHolder holder, NativeAd unifiedNativeAd) {
        // Each slot keeps its own native ad; the one it showed before is released when a new one
        // arrives.
        if (holder.nativeAd != null) {
            holder.nativeAd.a();
        }
        holder.nativeAd = unifiedNativeAd;
        RelativeLayout adLayout = (RelativeLayout) activity.getLayoutInflater()
                .inflate(R.layout.ad_creation, null);
        NativeAdView adView = adLayout.findViewById(R.id.unified);
        AppUtils.populateNativeAdView(unifiedNativeAd, adView);
        // Clearing first keeps exactly one ad layout in the container when a slot is filled again.
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(adLayout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the ad marker returned by getItemViewType; any other type becomes a video row.
        if (viewType == 1) {
            View v = LayoutInflater.from(activity).inflate(R.layout.ad_view, parent, false);
            return new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_video_list, parent, false);
            return new VideoViewHolder(v);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        private NativeAd nativeAd;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_adplaceholder);
        }
    }
}
