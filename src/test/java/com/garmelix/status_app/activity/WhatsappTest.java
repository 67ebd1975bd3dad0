/*
 * Tests the status screens: WhatsappActivity's Status and Saved tabs, and how the Status tab
 * lists, filters, sorts and refreshes files from the WhatsappStatus app folder. It also covers
 * FullViewActivity's playback and save. status writes a one-byte file with a chosen modification
 * time, so the order can be controlled. tab and page reach a fragment's view by its index in the
 * fragment manager: 0 for Status and 1 for Saved. A file saved in one WhatsappActivity is expected
 * to show up in a second instance built afterwards.
 */
package com.garmelix.status_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmelix.status_app.AppTest;
import com.garmelix.status_app.R;
import com.garmelix.status_app.utils.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class WhatsappTest extends AppTest {
    private static File status(String name, long modified) throws Exception {
        File file = new File(AppUtils.getAppFolderPath(RuntimeEnvironment.getApplication(), "WhatsappStatus"), name);
        Files.write(file.toPath(), new byte[]{1});
        file.setLastModified(modified);
        return file;
    }

    private static RecyclerView tab(WhatsappActivity whatsapp, int index) {
        return page(whatsapp, index).findViewById(R.id.rv_fileList);
    }

    private static View page(WhatsappActivity whatsapp, int index) {
        return whatsapp.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void theHomeSaveButtonOpensStatusAndSavedTabsAndBackReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.save_wp).getVisibility());
        // The save button is clicked only after the interstitial has loaded, so the null field
        // afterwards shows that the click used up the ad.
        waitFor(() -> ReflectionHelpers.getField(main, "interstitialAd") != null);
        main.findViewById(R.id.save_wp).performClick();
        assertNull(ReflectionHelpers.getField(main, "interstitialAd"));
        WhatsappActivity whatsapp = Robolectric.buildActivity(WhatsappActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = whatsapp.findViewById(R.id.tabs);
        assertEquals("Status", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved", tabs.getTabAt(1).getText().toString());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertNotNull(tabs.getTabAt(1).getIcon());
        whatsapp.findViewById(R.id.imBack).performClick();
        assertTrue(whatsapp.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statusesListNewestFirstOnlyImagesAndVideosRefreshAndOpenTheFullViewThatSavesThem() throws Exception {
        status("old.jpg", 1000000);
        status("clip.mp4", 2000000);
        status("new.png", 3000000);
        status("note.txt", 4000000);
        WhatsappActivity whatsapp = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        RecyclerView statuses = tab(whatsapp, 0);
        ArrayList<File> files = ReflectionHelpers.getField(whatsapp.getSupportFragmentManager().getFragments().get(0), "fileList");
        // The expected order is newest modification time first. note.txt is left out because only
        // image and video files are kept.
        assertEquals("[new.png, clip.mp4, old.jpg]", files.stream().map(File::getName).toList().toString());
        assertEquals(View.GONE, statuses.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        View play = statuses.getChildAt(1).findViewById(R.id.iv_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent played = shadowOf(whatsapp).getNextStartedActivity();
        assertEquals("video/*", played.getType());
        assertEquals(Uri.fromFile(files.get(1)), played.getData());
        // The Saved tab shows its no-result text while nothing has been saved yet.
        assertEquals(View.VISIBLE, page(whatsapp, 1).findViewById(R.id.tv_NoResult).getVisibility());

        // A newer file added after the first load appears only after a refresh. The listener is
        // taken from SwipeRefreshLayout's private mListener and called directly, which brings the
        // count to 4.
        status("newest.jpg", 5000000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) statuses.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idle(100);
        assertEquals(4, tab(whatsapp, 0).getAdapter().getItemCount());

        // After the refresh, newest.jpg is at position 0, so position 2 holds clip.mp4, and the
        // full view opens on that page.
        tab(whatsapp, 0).getChildAt(2).performClick();
        Intent full = shadowOf(whatsapp).getNextStartedActivity();
        assertEquals(2, full.getIntExtra("Position", -1));
        FullViewActivity view = Robolectric.buildActivity(FullViewActivity.class, full).setup().get();
        ViewPager pager = view.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        // The ViewPager keeps only nearby pages as children, so the loop clicks whichever page
        // shows a visible play button. The started intent must point at file 2.
        for (int child = 0; child < pager.getChildCount(); child++) {
            View playPage = pager.getChildAt(child).findViewById(R.id.im_vpPlay);
            if (playPage.getVisibility() == View.VISIBLE) playPage.performClick();
        }
        assertEquals(Uri.fromFile(((ArrayList<File>) full.getSerializableExtra("ImageDataFile")).get(2)), shadowOf(view).getNextStartedActivity().getData());
        // Downloading copies the shown file into the SavedStatus folder under its own name.
        view.findViewById(R.id.download).performClick();
        assertTrue(new File(AppUtils.getAppFolderPath(view, "SavedStatus"), "clip.mp4").exists());

        // A new WhatsappActivity reads the folders again, so its Saved tab now lists clip.mp4.
        // Opening that row passes isStatus 0, and the full view then hides its download button.
        WhatsappActivity again = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        tab(again, 1).getChildAt(0).performClick();
        Intent saved = shadowOf(again).getNextStartedActivity();
        assertEquals(0, saved.getIntExtra("isStatus", -1));
        assertEquals("clip.mp4", ((ArrayList<File>) saved.getSerializableExtra("ImageDataFile")).get(0).getName());
        FullViewActivity savedView = Robolectric.buildActivity(FullViewActivity.class, saved).setup().get();
        assertEquals(View.GONE, savedView.findViewById(R.id.download).getVisibility());
    }
}
