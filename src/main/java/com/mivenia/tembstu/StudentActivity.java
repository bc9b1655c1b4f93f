/*
 * Builds a toolbar screen with two tabs over a ViewPager whose pages come from TabsPagerAdapter.
 * The tab count is passed to that adapter. Two listeners keep the tabs and the pages in step in
 * both directions. Up and back both restart MainActivity and finish this screen.
 */
package com.mivenia.tembstu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Shows the two degree tabs, B.Sc and M.Sc, each a page of that degree's batches; the tabs and the
 * pager follow each other.
 */
public class StudentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Student");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The order matters: the first tab is B.Sc and the second is M.Sc, and the pager's pages
        // are matched to them by index.
        tabLayout.addTab(tabLayout.newTab().setText("B.Sc"));
        tabLayout.addTab(tabLayout.newTab().setText("M.Sc"));
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // getTabCount() is 2 here, because both tabs are added just above.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // A swipe on the pager selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A tab tap moves the pager. Without this listener, tapping a tab would leave the page
        // unchanged.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /** Up and back both return to the home screen, which finished itself on the way here. */
    private void goHome() {
        Intent ii = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity with everything above it cleared.
        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goHome();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After goHome the key still reaches the base handling, whose result is returned.
            goHome();
        }
        return super.onKeyDown(keyCode, event);
    }
}
