/*
 * Shows the image and video files from the app folder named by folderName in a list, newest first.
 * Pulling to refresh reloads the list. Tapping an item opens a full-view screen with the whole
 * list and the tapped position. The views must be bound before initialize runs, and fileList must
 * be created before loadFiles fills it.
 */
package com.garmelix.status_app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmelix.status_app.R;
import com.garmelix.status_app.adapter.FileAdapter;
import com.garmelix.status_app.activity.FullViewActivity;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WhatsappStatusFragment extends Fragment implements FileAdapter.FileClickListener {

    //Resources
    Activity activity;
    ArrayList<File> fileList;
    String folderName = "WhatsappStatus";
    /**
     * Passed to the full-view screen as the isStatus extra.
     */
    int isStatus = 1;

    //Views
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;

    private void loadFiles() {

        // listFiles returns null if the path is not a readable directory; in that case fileList is
        // left as it is and the adapter is still attached.
        File[] files = new File(AppUtils.getAppFolderPath(activity, folderName)).listFiles();

        if (files != null) {

            //Sort files to show newest to oldest
            try {

                // The count here includes every directory entry, before the extension filter
                // below.
                if (files.length > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }

                // Sorts by last-modified time, newest first. A file modified at 200 gets -1
                // against one modified at 100, so it sorts ahead of it.
                Arrays.sort(files, (file, other) -> {

                    if (file.lastModified() < other.lastModified()) {
                        return 1;
                    } else if (file.lastModified() > other.lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                });

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];

                    // The match is on the end of the file URI and is case-sensitive, so a name
                    // ending in .PNG is skipped.
                    if (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg") || Uri.fromFile(file).toString().endsWith(".mp4")) {
                        fileList.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                swipeRefresh.setRefreshing(false);
            }
        }
        //Attach the file list to the recycler view
        FileAdapter fileAdapter = new FileAdapter(getActivity(),fileList,this);
        recyclerView.setAdapter(fileAdapter);
    }

    private void bindViews(View view) {
        emptyText = view.findViewById(R.id.tv_NoResult);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.rv_fileList);
    }

    private void initialize() {

        // The list must exist before loadFiles, which appends to it.
        fileList = new ArrayList<>();

        loadFiles();

        swipeRefresh.setOnRefreshListener(() -> reloadFiles());
    }

    private void reloadFiles() {
        // Cleared now so the delayed load does not add duplicates. The refresh spinner stops right
        // away, not after loading.
        fileList.clear();
        new Handler(Looper.getMainLooper()).postDelayed(this::loadFiles, 100);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFileClick(int position, File file) {
        Intent fullViewIntent = new Intent(getActivity(), FullViewActivity.class);
        // The whole filtered list is sent, and position indexes into it.
        fullViewIntent.putExtra("ImageDataFile", fileList);
        fullViewIntent.putExtra("isStatus", isStatus);
        fullViewIntent.putExtra("Position", position);
        startActivity(fullViewIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        activity = getActivity();
        // Must run before initialize, because loadFiles uses all three bound views.
        bindViews(view);
        initialize();

        return view;
    }
}
