/*
 * Shows a horizontal strip of categories above a two-column staggered grid of video statuses that
 * loads page by page. onViewCreated builds the lists and views, then starts the category request
 * and fetchVideos for page 1. A scroll listener calls loadNextPage when the grid reaches its end,
 * and a swipe refresh clears the list and fetches page 1 again. The page counter, the loading flag
 * and videoList are shared by these paths. fetchVideos builds a new MixedAdapter on each success,
 * while loadNextPage reuses the current one.
 */
package com.garmelix.status_app.videostatus.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmelix.status_app.R;
import com.garmelix.status_app.adapter.CategoryAdapter;
import com.garmelix.status_app.model.CategoryImg;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.videostatus.CatVideoListActivity;
import com.garmelix.status_app.videostatus.VideoStatusListActivity;
import com.garmelix.status_app.videostatus.adapter.MixedAdapter;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoStatusFragment extends Fragment {

    private ArrayList<CategoryImg> categories;
    private CategoryAdapter adapter;
    /**
     * The list of loaded statuses; MixedAdapter and openVideo use this same object, and onRefresh
     * clears it in place rather than replacing it.
     */
    ArrayList<VideoItem> videoList;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Scroll measures refreshed on each onScrolled call and read only there.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Page to request, starting at 1; it is raised before a next-page load, lowered again if that
     * load fails, and reset to 1 on refresh.
     */
    int page = 1;
    /**
     * True while a next-page load is pending, so the scroll listener does not start another.
     */
    private boolean loading = false;
    /**
     * progressBar marks next-page loads and mainProgressBar the first load; fetch callbacks hide
     * them when a call ends.
     */
    private ProgressBar progressBar, mainProgressBar;
    StaggeredGridLayoutManager layoutManager;
    private RecyclerView categoryRecycler, videoRecycler;
    MixedAdapter mixedAdapter;
    private Activity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        videoRecycler = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.progressBarMain);
        categoryRecycler = view.findViewById(R.id.recyclerViewCat);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fresh lists each time the view is created, so a recreated view starts from an empty grid
        // and strip.
        videoList = new ArrayList<>();
        categories = new ArrayList<>();

        initViews(view);

        // The activity is kept from the first onViewCreated; later calls reuse it.
        if (activity == null) {
            activity = getActivity();
        }

        loadCategories();

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // One first position per span comes back; span 0's is taken as the first visible
                // item.
                int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                    firstVisibleItem = firstVisibleItemPositions[0];
                }

                if (!loading) {
                    // Counts include MixedAdapter's ad rows. E.g. 8 children shown from position
                    // 14 with 22 rows in all gives 22 >= 22, so the next page starts.
                    boolean reachedEnd = (visibleItemCount + firstVisibleItem) >= totalItemCount;
                    if (reachedEnd) {
                        // The flag is set before the delayed load so further scroll events do not
                        // request the same page twice; loadNextPage clears it when the call ends.
                        loading = true;
                        page++;
                        progressBar.setVisibility(View.VISIBLE);
                        // loadMore runs on the main thread 100 ms later.
                        new Handler(Looper.getMainLooper()).postDelayed(this::loadMore, 100);
                    }
                }
            }

            private void loadMore() {
                loadNextPage();
                // loadNextPage only enqueues its call, so the bar is hidden right away here and
                // shows for about the 100 ms delay; the call's success and failure callbacks set
                // it invisible again.
                progressBar.setVisibility(View.GONE);
            }
        });

        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorAccent)
        );
        // The spinner is drawn from 0 to 200 pixels from the top, without scaling.
        swipeRefresh.setProgressViewOffset(false, 0, 200);

        swipeRefresh.setOnRefreshListener(()-> onRefresh());

        fetchVideos();
    }

    private void onRefresh() {
        // Clears the same list the adapter holds, so notifying here keeps the grid consistent
        // before refetching page 1; before a first successful fetch there is no adapter yet.
        videoList.clear();
        if (mixedAdapter != null)
            mixedAdapter.notifyDataSetChanged();
        // Clearing the flag lets scrolling page again after a refresh, even if a next-page call
        // was still pending.
        loading = false;
        page = 1;
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchVideos, 10);
        // The spinner is stopped at once; the fetch callback stops it again when a reply succeeds.
        swipeRefresh.setRefreshing(false);
    }

    public void fetchVideos() {
        // Without a connection no request is made; instead a dialog offers a retry or closing the
        // screen.
        if (AppUtils.isNetworkConnected(activity)) {
            Call<List<VideoItem>> call = RetrofitClient.getStatusApiServices().getVideosList(page,
                    AppUtils.getAndroidId(activity), "status", 0);
            call.enqueue(new Callback<List<VideoItem>>() {
                @Override
                public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        swipeRefresh.setRefreshing(false);
                        // The reply and videoList go to AppUtils.appendStatusItems, then a new
                        // adapter is built over the list.
                        AppUtils.appendStatusItems(response, videoList);

                        // Each success makes a new MixedAdapter, which sends its own ad config
                        // request from its constructor.
                        setupMixedAdapter();

                        mainProgressBar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    mainProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Internet Connection Error");
            builder.setIcon(R.drawable.logo);
            // Not cancelable, so the dialog only closes through one of its two buttons.
            builder.setCancelable(false);
            builder.setMessage("Please turn on Internet to Enjoy " + getString(R.string.app_name));
            builder.setPositiveButton("Try Again", (dialog, which) -> onRetryClick(dialog, which));
            builder.setNegativeButton("Later", (dialog, which) ->  onLaterClick(dialog, which));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void onLaterClick(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onRetryClick(DialogInterface dialog, int which) {
        // Retry finishes the host activity and starts it again with its own intent, so the screen
        // is built anew and checks the network again.
        getActivity().finish();
        startActivity(getActivity().getIntent());
    }

    public void loadCategories() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(layoutManager);

        Call<List<CategoryImg>> call = RetrofitClient.getStatusApiServices().getCategoriesList("category");
        call.enqueue(new Callback<List<CategoryImg>>() {
            @Override
            public void onResponse(Call<List<CategoryImg>> call, Response<List<CategoryImg>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        CategoryImg item = new CategoryImg();
                        item.setCategory(response.body().get(i).getCategory());
                        // Each category is copied with its name, and its image path is prefixed
                        // with the status_app.media system property, or with the default base when
                        // that is unset.
                        item.setImage_url(System.getProperty("status_app.media", "https://media.example/status/") + response.body().get(i).getImage_url());
                        // loadCategories is called from onViewCreated right after this list is
                        // made, so it starts empty there and entries are only added.
                        categories.add(item);
                    }

                    swipeRefresh.setRefreshing(false);
                    adapter = new CategoryAdapter(activity, categories);
                    categoryRecycler.setAdapter(adapter);

                    adapter.setOnCategoryClickListener((position, categories) -> openCategory(position, categories));
                }
            }

            @Override
            public void onFailure(Call<List<CategoryImg>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void openCategory(int position, ArrayList<CategoryImg> categories) {
        Intent i = new Intent(activity, CatVideoListActivity.class);
        i.putExtra("catName", categories.get(position).getCategory());
        startActivity(i);
    }

    private void openVideo(int position, VideoItem item, View view) {
        Intent intent = new Intent(activity, VideoStatusListActivity.class);
        // position is the index into videoList that MixedAdapter reports, matching the full list
        // sent as "mdata".
        intent.putExtra("position", position);
        intent.putExtra("mdata", videoList);
        activity.startActivity(intent);
    }

    public void setupMixedAdapter() {
        mixedAdapter = new MixedAdapter(activity, videoList);
        videoRecycler.setAdapter(mixedAdapter);
        mixedAdapter.notifyDataSetChanged();
        mixedAdapter.setItemClickListener((position, item, view) -> openVideo(position, item, view));
    }

    private void loadNextPage() {
        Call<List<VideoItem>> call = RetrofitClient.getStatusApiServices().getVideosList(page,
                AppUtils.getAndroidId(activity), "status", 0);
        call.enqueue(new Callback<List<VideoItem>>() {
            @Override
            public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    swipeRefresh.setRefreshing(false);
                    AppUtils.appendStatusItems(response, videoList);
                    // setItems gets the same list object, so this swaps nothing and rebinds every
                    // row, recomputing the ad rows.
                    mixedAdapter.setItems(videoList);
                    mixedAdapter.notifyDataSetChanged();
                    loading = false;
                    progressBar.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                // On failure the page is asked again at the next scroll to the end.
                loading = false;
                page--;
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_video_status, container, false);
    }
}
