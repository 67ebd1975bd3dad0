/*
 * Receives a list of files and a start page through the intent and shows them in a ViewPager. It
 * also wires the back and download buttons. The file list is shared state: saveShownFile looks up
 * the page the pager currently shows in the same list the adapter was built from, so the two stay
 * index-aligned.
 */
package com.garmelix.status_app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garmelix.status_app.R;
import com.garmelix.status_app.adapter.FullViewPagerAdapter;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Pages through the files it is given from "Position"; for a status ("isStatus" 1) the download
 * button saves the shown file into the SavedStatus folder.
 */
public class FullViewActivity extends AppCompatActivity {
    private ArrayList<File> files;
    private ViewPager viewPager;

    private void saveShownFile(View view) {
        // The current pager index doubles as the list index, which holds because the adapter was
        // given this exact list.
        File file = files.get(viewPager.getCurrentItem());
        try {
            // The copy keeps the original file name. REPLACE_EXISTING lets saving the same status
            // twice overwrite the earlier copy instead of failing with FileAlreadyExistsException.
            Files.copy(file.toPath(), new File(AppUtils.getAppFolderPath(this, "SavedStatus"), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(this, "Status Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the status", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        files = (ArrayList<File>) getIntent().getSerializableExtra("ImageDataFile");
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FullViewPagerAdapter(this, files, this));
        // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no adapter
        // and the "Position" extra would be lost.
        viewPager.setCurrentItem(getIntent().getIntExtra("Position", 0));
        findViewById(R.id.imBack).setOnClickListener(view -> onBackPressed());
        ImageView downloadButton = findViewById(R.id.download);
        // A missing "isStatus" extra reads as 0, so the button is hidden unless a caller passes 1
        // explicitly.
        downloadButton.setVisibility(getIntent().getIntExtra("isStatus", 0) == 1 ? View.VISIBLE : View.GONE);
        downloadButton.setOnClickListener(this::saveShownFile);
    }
}
