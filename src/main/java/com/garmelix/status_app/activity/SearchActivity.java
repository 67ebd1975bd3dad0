/*
 * Sends the search term from the intent to the API and fills a two-column grid with the results.
 * The adapter is built around the activity's own list. The network callback appends into that list
 * and then hands it back to the adapter, so onCreate must create the adapter before the search
 * starts.
 */
package com.garmelix.status_app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.garmelix.status_app.R;
import com.garmelix.status_app.adapter.VideoAdapter;
import com.garmelix.status_app.model.VideoModel;
import com.garmelix.status_app.model.VideoResponce;
import com.garmelix.status_app.retrofit.RetrofitClient;
import com.garmelix.status_app.utils.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the templates found for the term in "tag_search", with ad rows where the ad settings put
 * them.
 */
public class SearchActivity extends AppCompatActivity {
    private final ArrayList<VideoModel> videos = new ArrayList<>();
    private VideoAdapter adapter;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public void searchVideos(String term) {
        JsonObject body = new JsonObject();
        body.addProperty("search", term);
        // Retrofit on Android delivers this callback on the main thread, so the list and adapter
        // can be touched directly here.
        RetrofitClient.createApiServices().getSearchedVideo(body).enqueue(new Callback<VideoResponce>() {
            @Override
            public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                // An unsuccessful response, an empty body or a missing msg list leaves the grid
                // unchanged, as does a network failure below.
                if (response.isSuccessful() && response.body() != null && response.body().getMsg() != null) {
                    ArrayList<VideoModel> found = response.body().getMsg();
                    for (int i = 0; i < found.size(); i++) {
                        // Inserts a null placeholder before each result index that falls on an ad
                        // slot. The i != 0 check keeps an ad from leading the list when the offset
                        // is 0. Example: with interval 5, offset 3 and nine results, the list
                        // becomes v0 v1 v2 null v3 v4 v5 v6 v7 null v8.
                        if (i % AppUtils.nativeAdInterval == AppUtils.nativeAdOffset && i != 0) {
                            videos.add(null);
                        }
                        videos.add(found.get(i));
                    }
                    adapter.setVideos(videos);
                }
            }

            @Override
            public void onFailure(Call<VideoResponce> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String term = getIntent().getStringExtra("tag_search");
        ((TextView) findViewById(R.id.searched_term)).setText(term);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new VideoAdapter(this, videos);
        recyclerView.setAdapter(adapter);
        // Runs last because onResponse uses the adapter assigned above.
        searchVideos(term);
    }
}
