/*
 * Shows a two-column staggered grid of videos for a category name taken from the launching intent,
 * loaded page by page from a remote service. The first request goes through fetchVideos, which
 * builds a new adapter over the shared videos list. Scrolling to the end raises pageNumber and
 * calls fetchMoreVideos, which appends to that same list. The isLoading flag keeps a second page
 * request from being queued. A pull-to-refresh clears the list, resets the page to 1 and repeats
 * the first request, and tapping an item opens another activity with the whole list.
 */
package com.garmelix.status_app.videostatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmelix.status_app.R;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;
import com.garmelix.status_app.videostatus.adapter.MixedAdapter;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatVideoListActivity extends AppCompatActivity {
   /**
    * Stays null until the first successful fetchVideos response, and each showVideos call replaces
    * it.
    */
   MixedAdapter adapter;
   /**
    * One-based page sent with every request: raised before a scroll load, lowered when that load
    * fails and reset to 1 on refresh.
    */
   int pageNumber = 1;
   /**
    * Holds every loaded page in order; the adapter shows it and the detail intent carries all of
    * it.
    */
   ArrayList<VideoItem> videos = new ArrayList<>();
   StaggeredGridLayoutManager layoutManager;
   /**
    * Sent as the search term with every request, and stays empty when the intent has no extras.
    */
   String categoryName = "";
   SwipeRefreshLayout swipeRefreshLayout;
   private RecyclerView recyclerView;
   private boolean isLoading = false;
   private Activity activity;
   /**
    * Kept between scroll events, because firstSpanPosition changes only when the position array
    * has entries.
    */
   private int firstSpanPosition, visibleItemCount, totalItemCount;
   private TextView searchedTermView;
   private RelativeLayout progressBar;
   private ImageView backButton;

   private void initViews() {
      swipeRefreshLayout = findViewById(R.id.swiperefresh);
      recyclerView = findViewById(R.id.recyclerview);
      progressBar = findViewById(R.id.progressbar_rl);
      searchedTermView = findViewById(R.id.searched_term);
      backButton = findViewById(R.id.back);
   }

   private void onBackClicked(View v) {
      onBackPressed();
   }

   private void searchAgain() {
      fetchVideos(categoryName);
   }

   private void onRefreshVideos() {
      videos.clear();
      // No adapter exists yet when the first fetch failed.
      if (adapter != null)
         adapter.notifyDataSetChanged();
      isLoading = false;
      pageNumber = 1;
      // The 100 ms post runs searchAgain on the main thread, which requests page 1 again and
      // rebuilds the adapter on success.
      new Handler(getMainLooper()).postDelayed(this::searchAgain, 100);
   }

   /**
    * The position comes from the adapter's click callback and is sent with the full list under
    * "mdata".
    */
   private void openVideoDetail(int position, VideoItem item, View v) {
      Intent intent = new Intent(activity, VideoStatusListActivity.class);
      intent.putExtra("position", position);
      intent.putExtra("mdata", videos);
      activity.startActivity(intent);
   }

   /**
    * An unsuccessful response or a null body only stops the spinner and leaves the list and
    * isLoading as they were.
    */
   public void fetchVideos(String searchTerm) {

      Call<List<VideoItem>> call = RetrofitClient.getStatusApiServices()
              .getCategoriesVideos(pageNumber, AppUtils.getAndroidId(activity),"search", searchTerm);


      call.enqueue(new Callback<List<VideoItem>>() {
         @Override
         public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
            swipeRefreshLayout.setRefreshing(false);
            if (response.isSuccessful() && response.body() != null) {

               // Items are added onto the shared list, so after a refresh clears it, the list
               // holds only the new page.
               AppUtils.appendStatusItems(response, videos);
               showVideos();
               isLoading = false;
            }
         }

         @Override
         public void onFailure(Call<List<VideoItem>> call, Throwable t) {
            // The refresh spinner stops, so a pull can ask again.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, "No More Video Found", Toast.LENGTH_SHORT).show();
         }
      });
   }


   /**
    * Unlike fetchVideos, it reuses the adapter from an earlier fetchVideos call and only passes it
    * the grown list.
    */
   public void fetchMoreVideos(String searchTerm) {
      Call<List<VideoItem>> call = RetrofitClient.getStatusApiServices()
              .getCategoriesVideos(pageNumber, AppUtils.getAndroidId(activity),"search", searchTerm);
      call.enqueue(new Callback<List<VideoItem>>() {
         @Override
         public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
            if (response.isSuccessful() && response.body() != null) {
               AppUtils.appendStatusItems(response, videos);
               adapter.setItems(videos);
               swipeRefreshLayout.setRefreshing(false);
               isLoading = false;
            }
         }

         @Override
         public void onFailure(Call<List<VideoItem>> call, Throwable t) {
            // The same page is asked again at the next scroll to the end.
            isLoading = false;
            // Example: a scroll raised the page from 2 to 3; this failure drops it to 2, so the
            // next end-of-list scroll asks for 3 again.
            pageNumber--;
         }
      });
   }

   /**
    * A new adapter is made on each call, and the click listener is set again on it.
    */
   public void showVideos() {
      adapter = new MixedAdapter(activity, videos);
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      adapter.setItemClickListener(this::openVideoDetail);
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_cat_video_list);
      initViews();
      activity = this;
      Intent i = getIntent();
      // Without extras, categoryName keeps its empty default and the header text is left unset.
      if (i.getExtras() != null) {

         categoryName = i.getStringExtra("catName");
         searchedTermView.setText("" + categoryName);
      }

      backButton.setOnClickListener(this::onBackClicked);

      // Two vertical spans, so findFirstVisibleItemPositions below returns one entry per column.
      layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = layoutManager.getChildCount();
            // Example: with 10 items loaded, 6 child views attached and a first visible position
            // of 4, the check below sees 6 + 4 >= 10 and starts a load.
            totalItemCount = layoutManager.getItemCount();
            int[] firstSpanVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);

            if (firstSpanVisibleItemPositions != null && firstSpanVisibleItemPositions.length > 0) {
               firstSpanPosition = firstSpanVisibleItemPositions[0];
            }
            // load the next page once the end of the list comes into view
            if (!isLoading ) {
               // The visible item count plus the first visible position is compared with the item
               // count; it fires again on every scroll event until isLoading is reset.
               if ((visibleItemCount + firstSpanPosition) >= totalItemCount) {
                  // Set before posting the request so that further scroll callbacks do not queue
                  // the same page again; a failed request clears it and steps the page back.
                  isLoading = true;
                  pageNumber++;
                  progressBar.setVisibility(View.VISIBLE);
                  // The request is sent 100 ms later, and the progress bar is hidden as soon as it
                  // is sent, not when the reply arrives.
                  new Handler(getMainLooper()).postDelayed(() -> {
                     fetchMoreVideos(categoryName);
                     progressBar.setVisibility(View.GONE);

                  }, 100);

               }
            }
         }
      });

      swipeRefreshLayout.setColorSchemeColors(
              getResources().getColor(R.color.colorPrimary),
              getResources().getColor(R.color.colorAccent));
      // The spinner is placed between 0 and 200 pixels from the top, and the scale flag is off.
      swipeRefreshLayout.setProgressViewOffset(false, 0, 200);

      // Shows the spinner for the initial load; it is cleared when the call ends.
      swipeRefreshLayout.setRefreshing(true);
      swipeRefreshLayout.setOnRefreshListener(this::onRefreshVideos);

      // The first request uses page 1 and the category name read from the intent.
      fetchVideos(categoryName);
   }
}
