/*
 * Shows two tabs, Status and Saved, in a ViewPager filled by TabPagerAdapter, with ads loaded from
 * the server on create and a back button that calls onBackPressed.
 */
package com.garmelix.status_app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmelix.status_app.R;
import com.garmelix.status_app.fragment.WhatsappSavedFragment;
import com.garmelix.status_app.fragment.WhatsappStatusFragment;
import com.garmelix.status_app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WhatsappActivity extends AppCompatActivity {

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void bindViews() {
        backButton = findViewById(R.id.imBack);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
    }

    private void setupTabs() {
        // The adapter must be set before setupWithViewPager, because the tabs are created from its
        // pages; getTabAt(0) and getTabAt(1) rely on exactly two fragments having been added.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_sd_status);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_sd_saved);
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void setupViewPager(ViewPager pager) {
        // With this behavior, only the page on screen reaches the resumed state.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tabPagerAdapter.addFragment(new WhatsappStatusFragment(), "Status");
        tabPagerAdapter.addFragment(new WhatsappSavedFragment(), "Saved");
        pager.setAdapter(tabPagerAdapter);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay loaded.
        pager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whatsapp);
        bindViews();
        AppUtils.loadAdsFromServer(this);
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: the fragment and title at the same index form one page.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm,behavior);
        }

        // Number of pages.
        @Override
        public int getCount() {
            return this.fragments.size();
        }

        // Title of the page at the given position.
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        // Fragment shown at the given position.
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * Adds to both lists together so their indexes stay aligned; it must be called before the
         * adapter is given to the pager.
         */
        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
