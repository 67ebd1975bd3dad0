/*
 * Edits a template folder on disk in place. onCreate collects its image files into a sorted path
 * array, and the grid shows them. Tapping a cell launches a picker whose request code is that
 * cell's index. When the picker returns, the chosen image overwrites the file at that index and
 * only that cell is refreshed. Export then renders whatever the folder holds at that moment and
 * opens the save screen with the result.
 */
package com.garmelix.status_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.R;
import com.garmelix.status_app.adapter.ImagePickerAdapter;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import renderer.TemplateRenderer;

/**
 * Shows the images of the unzipped template in "filepath"; a tapped image is replaced by one the
 * user picks, and export renders the template into the ExportedVideos folder.
 */
public class VideoEditorActivity extends AppCompatActivity {
    private File templateDir;
    private String[] imagePaths;
    private ImagePickerAdapter adapter;

    /**
     * Callback shape for a tapped grid cell, taking its position; pickImage has the same shape.
     */
    public interface OnImageSelectListener {
        void onImageSelect(int position);
    }

    private void pickImage(int position) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The grid position is sent as the request code so onActivityResult knows which image file
        // to overwrite.
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no URI, leaves the template untouched.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // The picked image replaces the template file under its original name, so the renderer
            // finds it where the template put it. For example, a result for position 2 overwrites
            // the third path in sorted order.
            Files.copy(in, new File(imagePaths[requestCode]).toPath(), StandardCopyOption.REPLACE_EXISTING);
            adapter.notifyItemChanged(requestCode);
        } catch (IOException e) {
            Toast.makeText(this, "Could not use that image", Toast.LENGTH_SHORT).show();
        }
    }

    private void export(View view) {
        // The output name is the template folder's name, an underscore, the current time in
        // milliseconds and .mp4, so repeated exports of one template get distinct files.
        File output = new File(AppUtils.getAppFolderPath(this, "ExportedVideos"), templateDir.getName() + "_" + System.currentTimeMillis() + ".mp4");
        try {
            TemplateRenderer.render(templateDir, output);
            Intent intent = new Intent(this, SaveVideoActivity.class);
            intent.putExtra("videourl", output.getAbsolutePath());
            startActivity(intent);
        } catch (IOException e) {
            Toast.makeText(this, "Export Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        templateDir = new File(getIntent().getStringExtra("filepath"));
        // listFiles returns null when the path is not a readable directory. That case becomes an
        // empty array below, so the grid simply shows nothing.
        File[] images = templateDir.listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
        // Sorting keeps the order stable, so a grid position maps to the same file when the picker
        // result comes back.
        imagePaths = images == null ? new String[0] : Arrays.stream(images).map(File::getPath).sorted().toArray(String[]::new);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImagePickerAdapter(this, imagePaths.length, imagePaths, this::pickImage);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.export).setOnClickListener(this::export);
    }
}
