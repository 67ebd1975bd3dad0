/*
 * Shows the user's saved videos interleaved with native ad rows, where a null entry in the path
 * list marks an ad slot. The constructor starts loadAds, whose response sets adsModel and rebinds
 * every row. Ad rows then call loadNativeAd, which requests an ad and hands it to showNativeAd to
 * fill the row's container. Video rows load a thumbnail, open SaveVideoActivity on tap, and offer
 * deletion through a confirmation dialog that calls deleteVideo.
 */
package com.garmelix.status_app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.VideoOptions;
import com.garmelix.status_app.R;
import com.garmelix.status_app.activity.SaveVideoActivity;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatedVideoAdapter extends RecyclerView.Adapter<CreatedVideoAdapter.CreatedVideoViewHolder> {
    /**
     * Null until loadAds gets a successful non-empty response, and stays null if the request
     * fails, leaving ad rows empty.
     */
    AdsModel adsModel;
    private final Activity activity;
    /**
     * Null entries are ad slots (view type 0) and other entries are file paths (view type 1);
     * deleteVideo removes from this caller-owned list directly.
     */
    private final ArrayList<String> videoPaths;

    public CreatedVideoAdapter(Activity activity, ArrayList<String> videoFilePaths) {
        this.activity = activity;
        this.videoPaths = videoFilePaths;
        // Ad settings arrive asynchronously; rows bound before the response are bound again when
        // it arrives.
        loadAds();
    }

    /**
     * The row is removed from the list and from the view even when the file did not exist, but
     * stays when the file could not be deleted; the media scan refreshes the gallery's index for
     * that path.
     */
    private void deleteVideo(int position, DialogInterface dialog, int which) {
        try {
            if (new File(this.videoPaths.get(position)).exists()) {
                if (!new File(this.videoPaths.get(position)).delete()) {
                    return;
                }
            }
            MediaScannerConnection.scanFile(this.activity, new String[]{new File(this.videoPaths.get(position)).getAbsolutePath()}, null, (path, uri) -> {
            });
            // notifyItemRemoved alone would leave other rows' click lambdas holding their old
            // positions; the full notifyDataSetChanged after it rebinds them with the shifted
            // indices.
            this.videoPaths.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(int position, View view) {
        // Cancelable, so back or a tap outside closes the dialog the same as No.
        AlertDialog.Builder alertDialog_Builder = new AlertDialog.Builder(this.activity);
        alertDialog_Builder.setTitle("Sure to Delete?");
        alertDialog_Builder.setMessage("You're about to delete your video.");
        alertDialog_Builder.setCancelable(true);
        alertDialog_Builder.setPositiveButton("Yes", (dialog, which) -> {
            CreatedVideoAdapter.this.deleteVideo(position, dialog, which);
        }).setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog_Builder.create();
        alertDialog_Builder.show();
    }

    private void loadNativeAd(CreatedVideoViewHolder holder, AdsModel adsModel) {
        // Ads load only when settings have arrived and is_ad_enabled equals 0; any other value, or
        // a null adsModel, leaves the row empty. Each bind of an ad row sends a new request, so
        // scrolling an ad row back into view fetches another ad.
        if (adsModel != null && adsModel.getIs_ad_enabled() == 0) {
            AdLoader.Builder builder = new AdLoader.Builder(this.activity, adsModel.getAdmob_native());
            builder.forNativeAd(nativeAd -> {
                showNativeAd(holder, nativeAd);
            });
            NativeAdOptions.Builder options = new NativeAdOptions.Builder();

            VideoOptions.Builder opt = new VideoOptions.Builder();
            opt.b(false);
            options.setVideoOptions(opt.build());
            builder.withNativeAdOptions(options.build());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Each ad row keeps its own native ad; the one it showed before is released when replaced.
     */
    private void showNativeAd(CreatedVideoViewHolder holder, com.google.android.gms.ads.nativead.NativeAd ad) {
        if (holder.nativeAd != null) {
            holder.nativeAd.a();
        }
        holder.nativeAd = ad;
        // A fresh ad layout is inflated for each ad, and removeAllViews first leaves only the
        // newest one in the container.
        RelativeLayout nativeAds = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.ad_creation, null);
        NativeAdView adView = nativeAds.findViewById(R.id.unified);
        AppUtils.populateNativeAdView(ad, adView);
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(nativeAds);
    }

    private void openVideo(int position, View view) {
        Intent intent = new Intent(this.activity, SaveVideoActivity.class);
        intent.putExtra("videourl", this.videoPaths.get(position));
        intent.putExtra("isFromCreated", true);
        // The path travels under videourl with isFromCreated set to true; CLEAR_TOP reuses an
        // existing SaveVideoActivity in the back stack by clearing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull CreatedVideoViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // Checked on every bind: ad rows stay empty unless the app was installed from the
                // Play Store.
                if (!AppUtils.isInstalledFromPlayStore(this.activity)) {
                    return;
                }
                loadNativeAd(holder, adsModel);
                return;
            case 1:
                    // Glide loads the path into the thumbnail, showing bg_card until it is ready.
                    com.bumptech.glide.Glide.with(this.activity).load(CreatedVideoAdapter.this.videoPaths.get(position)).placeholder(R.drawable.bg_card).into(holder.thumbnail);
                    holder.itemView.setOnClickListener(v -> {
                        openVideo(position, v);
                    });
                    holder.deleteButton.setOnClickListener(v -> {
                        showDeleteDialog(position, v);
                    });
                return;
            default:
                return;
        }
    }

    @NonNull
    @Override
    public CreatedVideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        // viewType comes from getItemViewType, which only returns 0 or 1.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_view, viewGroup, false);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album, viewGroup, false);

        }
        return new CreatedVideoViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return CreatedVideoAdapter.this.videoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: paths [a, null, b] give types 1, 0, 1, with the middle row an ad.
        return this.videoPaths.get(position) != null ? 1 : 0;
    }

    public static class CreatedVideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnail;
        private final ImageView deleteButton;
        private final FrameLayout adContainer;
        private com.google.android.gms.ads.nativead.NativeAd nativeAd;

        public CreatedVideoViewHolder(@NonNull View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.c_myImage);
            this.deleteButton = view.findViewById(R.id.delete);
            this.adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    public void loadAds() {
        // The package name is sent as a literal, and only the first element of the returned list
        // is used as the settings; failures are ignored.
        RetrofitClient.createApiServices().getAdsData("com.garmelix.status_app").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<AdsModel>> call, @NonNull Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    adsModel = response.body().get(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AdsModel>> call, @NonNull Throwable t) {
            }
        });

    }
}
