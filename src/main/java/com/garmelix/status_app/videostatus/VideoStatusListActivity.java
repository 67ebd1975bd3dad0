/*
 * Shows the statuses passed in the intent as a vertical list that snaps one page at a time,
 * starting at the given position. The adapter reports every row tap back through onItemAction.
 * That method tells the actions apart by view id and starts a DownloadTask for the download and
 * share buttons.
 */
package com.garmelix.status_app.videostatus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.garmelix.status_app.R;
import com.garmelix.status_app.utils.DownloadTask;
import com.garmelix.status_app.videostatus.adapter.StatusAdapter;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.util.ArrayList;

/**
 * Full-page list of the statuses in "mdata", opened at "position"; each row's actions come to
 * onItemAction and are told apart by the view.
 */
public class VideoStatusListActivity extends AppCompatActivity implements StatusAdapter.ItemActionListener {

    @Override
    public void onItemAction(int position, VideoItem item, View view) {
        // A view whose id matches none of the branches below is ignored.
        int id = view.getId();
        if (id == R.id.like_button) {
            // The like state is read back from the button and stored on the item itself.
            item.liked = ((LikeButton) view).isLiked();
        } else if (id == R.id.download) {
            // Action 0 saves the file. Target 0 has no effect, because finish reads the target
            // only when sharing.
            new DownloadTask(this, item.downloadUrl, 0, 0, item.fileName);
        } else if (id == R.id.share || id == R.id.more) {
            // The share and more buttons both share through the system chooser (action 1, target
            // 1), while wpDownload sends to WhatsApp (target 2).
            new DownloadTask(this, item.downloadUrl, 1, 1, item.fileName);
        } else if (id == R.id.wpDownload) {
            new DownloadTask(this, item.downloadUrl, 1, 2, item.fileName);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status_list);
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("mdata");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // PagerSnapHelper makes a fling settle on one full row, giving page-by-page scrolling.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new StatusAdapter(this, items, this));
        // The position defaults to 0 when the extra is missing.
        recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }
}
