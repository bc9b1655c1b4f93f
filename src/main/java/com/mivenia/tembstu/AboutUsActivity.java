/*
 * Shows the about screen under a toolbar with an up arrow. Up and the back key both go through
 * goBack, which reads the flag saved in onCreate to decide whether to restart the home screen
 * before finishing.
 */
package com.mivenia.tembstu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Says what the app is. MainActivity finishes itself when it opens this screen and passes "last"
 * true, so up and back then start the home screen again; otherwise they only finish.
 */
public class AboutUsActivity extends AppCompatActivity {
    /**
     * Read once in onCreate. A missing extra gives false, so up and back then only finish.
     */
    private boolean last;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About Us");
        last = getIntent().getBooleanExtra("last", false);
    }

    private void goBack() {
        if (last) {
            Intent ii = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, a MainActivity still in the task is brought forward with the
            // activities above it cleared, rather than a second copy being stacked.
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        // Runs in both branches, so this screen always closes.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the key, so the default back handling does not finish a
            // second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
