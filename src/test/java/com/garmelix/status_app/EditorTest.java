/*
 * Tests the video editor on a template folder built on disk: three numbered JPEG files of one byte
 * each, whose contents mark their order. Picking a gallery image for the second tile must
 * overwrite 2.jpg with the picked file's bytes. Export must then start the save screen with the
 * path of an .mp4 file in an ExportedVideos folder. The expected video bytes 1, 9, 9, 3 are the
 * three files' contents in file order, with the replacement in place.
 */
package com.garmelix.status_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.garmelix.status_app.activity.SaveVideoActivity;
import com.garmelix.status_app.activity.VideoEditorActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EditorTest extends AppTest {
    @Test
    public void aPickedImageTakesTheTappedOnesPlaceAndExportWritesTheVideo() throws Exception {
        // The folder sits under the app's data directory and is handed to the editor through the
        // filepath extra.
        File folder = new File(RuntimeEnvironment.getApplication().getDataDir(), "Birthday1");
        folder.mkdirs();
        for (int i = 1; i <= 3; i++) {
            Files.write(new File(folder, i + ".jpg").toPath(), new byte[]{(byte) i});
        }
        File picked = new File(folder.getParentFile(), "picked.png");
        Files.write(picked.toPath(), new byte[]{9, 9});
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                new Intent().putExtra("filepath", folder.getPath())).setup().get();
        RecyclerView images = editor.findViewById(R.id.recyclerview);
        // One tile per file in the folder, so the count follows the three files written above.
        assertEquals(3, images.getAdapter().getItemCount());

        images.getChildAt(1).findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric hands the result straight to the editor, as if the picker had returned the
        // picked file's URI.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(new byte[]{9, 9}, Files.readAllBytes(new File(folder, "2.jpg").toPath()));

        editor.findViewById(R.id.export).performClick();
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        File video = new File(saved.getStringExtra("videourl"));
        assertTrue(video.getParent().endsWith("ExportedVideos") && video.getName().endsWith(".mp4"));
        assertArrayEquals(new byte[]{1, 9, 9, 3}, Files.readAllBytes(video.toPath()));
    }
}
