/*
 * Serves as the app's home screen: six buttons and a navigation drawer lead to the other screens,
 * and every choice first sends an analytics event tagged with the device's Google account name.
 * onCreate picks that account name, stores it under "email_id" in the private "TEMBSTU"
 * preferences, and sends a one-time AccountInfo event on first launch. Each click handler then
 * reads the name back from those preferences before it tracks the event and starts its screen. The
 * drawer handles sharing, Gmail feedback, rating and the about screen. The back key closes an open
 * drawer, and otherwise asks for confirmation before the activity closes.
 */
package com.mivenia.tembstu;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private Button btnTeacher, btnStudent, btnOfficeStaff, btnSearch, btnNoticeBoard, btnJob;

    String lastAdUpdate;
    /**
     * Flags read from the "TEMBSTU" preferences in onCreate; the default "0" means the key has
     * never been written.
     */
    String lastaccountinfo;
    String lastupdateinfo;
    /**
     * Google account name chosen in onCreate and saved under "email_id"; every tracked event
     * reloads it from preferences and uses this field only as the fallback default.
     */
    String email_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A screen-view hit goes out each time the activity is created, including each return from
        // a child screen, because the children restart it.
        Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        tt.setScreenName("Main Activity");
        tt.send(new HitBuilders.AppViewBuilder().build());

        // A failure in the account lookup is only logged, and email_id keeps whatever value it
        // already had, possibly null.
        try {

            //Check type of account
            AccountManager manager = AccountManager.get(this);
            // Only accounts of the "com.google" type are considered, so a device with none leaves
            // email_id unset.
            Account[] accounts = manager.getAccountsByType("com.google");

            // Each pass overwrites email_id, so with several Google accounts the last one in the
            // returned array is the one kept.
            for (Account account : accounts) {
                email_id = account.name;
            }

        } catch (Exception ex) {
            Log.i("Exception", "Exception:" + ex);
        }

        SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);

        // Both keys default to "0", so a fresh install reads "0" for each until the block below
        // writes "1".
        lastaccountinfo = prefs.getString("lastaccountinfo", "0");
        lastupdateinfo = prefs.getString("lastupdateinfo", "0");
        // Runs only on the first launch: the AccountInfo event is sent once, and the flag is then
        // set to "1" so later launches skip it.
        if (lastaccountinfo.equals("0")) {
            tt.send(new HitBuilders.EventBuilder().setCategory("AccountInfo").setAction(email_id).setLabel("AccountInfo,\"" + email_id + "\"").build());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lastaccountinfo", "1");
            editor.putString("email_id", email_id);
            editor.commit();
        }

        // Rewritten on every creation, so the stored name follows the current account list even
        // after the first-launch block has stopped running.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("email_id", email_id);
        editor.commit();

        btnTeacher = (Button) findViewById(R.id.btnTeacher);
        btnStudent = (Button) findViewById(R.id.btnStudent);
        btnOfficeStaff = (Button) findViewById(R.id.btnOfficeStaff);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnNoticeBoard = (Button) findViewById(R.id.btnNoticeBoard);
        btnJob = (Button) findViewById(R.id.btnJob);


        // All six buttons share one pattern: reload the account name, send an event whose category
        // names the target screen, start that screen with a right-slide animation, then finish
        // this activity.
        btnTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity.this, TeacherActivity.class);

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                // Reads the stored name and falls back to the in-memory field when the key is
                // missing.
                email_id = prefs.getString("email_id", email_id);

                tt.send(new HitBuilders.EventBuilder().setCategory("Teacher").setAction(email_id).setLabel("Teacher,\"" + email_id + "\"").build());

                startActivity(ii);
                // overridePendingTransition must follow startActivity to apply to that transition.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing removes the home screen from the back stack, so child screens have to
                // start MainActivity again to come back.
                finish();
            }
        });

        btnStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity.this, StudentActivity.class);

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                email_id = prefs.getString("email_id", email_id);

                tt.send(new HitBuilders.EventBuilder().setCategory("Student").setAction(email_id).setLabel("Student,\"" + email_id + "\"").build());

                startActivity(ii);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        btnOfficeStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity.this, OfficeStaffActivity.class);

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                email_id = prefs.getString("email_id", email_id);


                tt.send(new HitBuilders.EventBuilder().setCategory("Office Staff").setAction(email_id).setLabel("Office Staff,\"" + email_id + "\"").build());

                startActivity(ii);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity.this, SearchActivity.class);

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                email_id = prefs.getString("email_id", email_id);

                tt.send(new HitBuilders.EventBuilder().setCategory("Search").setAction(email_id).setLabel("Search,\"" + email_id + "\"").build());

                startActivity(ii);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });

        btnNoticeBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity.this, NoticeBoardActivity.class);

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                email_id = prefs.getString("email_id", email_id);

                tt.send(new HitBuilders.EventBuilder().setCategory("Notice Board").setAction(email_id).setLabel("Notice Board,\"" + email_id + "\"").build());

                startActivity(ii);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        btnJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity.this, JobActivity.class);

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                email_id = prefs.getString("email_id", email_id);

                tt.send(new HitBuilders.EventBuilder().setCategory("Job").setAction(email_id).setLabel("Job,\"" + email_id + "\"").build());

                startActivity(ii);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });
        // The toggle links the toolbar's navigation icon to the drawer; syncState aligns the icon
        // with the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer menu taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and only a closed drawer lets back fall through to the
        // default handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Ids that match none of the branches below do nothing beyond closing the drawer at the
        // end.
        int id = item.getItemId();

        if (id == R.id.share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);

            Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

            SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
            email_id = prefs.getString("email_id", email_id);

            tt.send(new HitBuilders.EventBuilder().setCategory("Share").setAction(email_id).setLabel("Share,\"" + email_id + "\"").build());

            // The store link goes as plain text through a chooser, so the user picks which app
            // shares it.
            sharingIntent.setType("text/plain");
            String shareBodyText = "market://details?id=com.mivenia.tembstu";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "TEMBSTU download link");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sharingIntent, "Shearing TEMBSTU"));
        } else if (id == R.id.feedback) {
            // Feedback is offered only when the Gmail package is present; otherwise a toast is
            // shown and no event is tracked.
            boolean installed = appInstalledOrNot("com.google.android.gm");
            String className = null;
            if (installed) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");

                Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

                SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
                email_id = prefs.getString("email_id", email_id);

                tt.send(new HitBuilders.EventBuilder().setCategory("FeedBack").setAction(email_id).setLabel("FeedBack,\"" + email_id + "\"").build());

                // find the Gmail activity that handles the send intent
                PackageManager pm = this.getPackageManager();
                // Lists every activity able to take a text/html ACTION_SEND, so that Gmail's own
                // compose activity can be picked out from among them.
                List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                for (ResolveInfo info : matches) {
                    // The first match from the Gmail package with a non-empty class name ends the
                    // loop.
                    if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                        className = info.activityInfo.name;
                        if (className != null && !className.isEmpty()) {
                            break;
                        }

                    }
                }
                // Setting package and class makes the intent explicit, so it opens Gmail directly
                // instead of showing a chooser.
                emailIntent.setClassName("com.google.android.gm", className);

                // the email address
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.complain_email)});
                // the subject
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to TEMBSTU");

                // start the email
                startActivity(emailIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);


            } else {
                Toast.makeText(this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.rateus) {
            // Opens the app's own store page through a market: URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mivenia.tembstu"));

            Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

            SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
            email_id = prefs.getString("email_id", email_id);

            tt.send(new HitBuilders.EventBuilder().setCategory("RateUs").setAction(email_id).setLabel("RateUs,\"" + email_id + "\"").build());

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app store is installed on your android", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.aboutus) {
            Intent i = new Intent(MainActivity.this, AboutUsActivity.class);
            // Passes a boolean "last" extra of true for AboutUsActivity to read.
            i.putExtra("last", true);

            Tracker tt = ((MyApplication) MainActivity.this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

            SharedPreferences prefs = getSharedPreferences("TEMBSTU", MODE_PRIVATE);
            email_id = prefs.getString("email_id", email_id);
            tt.send(new HitBuilders.EventBuilder().setCategory("AboutUs").setAction(email_id).setLabel("AboutUs,\"" + email_id + "\"").build());

            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            // Like the buttons, this finishes the home screen after the about screen is opened.
            finish();
        }

        // Every handled item closes the drawer, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reports whether the named package is installed: getPackageInfo throws NameNotFoundException
     * for an unknown package, which maps to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows a confirmation dialog; "Yes" finishes the activity. With the drawer
        // open, back goes on to onBackPressed, which closes the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (keyCode == KeyEvent.KEYCODE_BACK && !drawer.isDrawerOpen(GravityCompat.START)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setIcon(R.mipmap.ic_launcher);
            alert.setTitle(getString(R.string.app_name));
            alert.setMessage("Are you sure you want to leave this app?");
            alert.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });

            alert.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        // "No" does nothing further, and the dialog simply dismisses and leaves
                        // the activity open.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alert.setIcon(R.mipmap.ic_launcher);
            alert.show();
            // Returning true marks the back key as handled, so super.onKeyDown is not called for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
