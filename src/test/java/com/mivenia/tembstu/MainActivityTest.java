/*
 * Robolectric tests that drive the home activity as a user would: pressing its buttons, picking
 * drawer items and pressing back. Each test then reads what Robolectric recorded, which is the
 * next started intent, the latest toast, the latest dialog, or messages under the "Tracker" log
 * tag. setUp gives the shadow AccountManager one account, and the tests expect its name in tracked
 * events and in the stored preferences. Most tests build a fresh home through launch. The about
 * screen is built from the intent the home started, so the screen it returns to can be checked.
 */
package com.mivenia.tembstu;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, the about screen and the first-launch flag. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The account name the tests expect in each event's "action=" field and in the stored email_id
     * preference.
     */
    private static final String ACCOUNT = "someone@example.com";
    /**
     * Expected both as the shared text inside the chooser and as the data of the rate intent.
     */
    private static final String STORE_LINK = "market://details?id=com.mivenia.tembstu";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any activity is built, because the home reads the account when it
        // starts: the first-launch test finds this name stored as email_id right after one launch.
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
    }

    /**
     * setup runs the full create, start and resume lifecycle. Every call gives a new activity, but
     * all of them share the one application and its preferences.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses a drawer item the way a tap on it does, through the NavigationView's menu. */
    private static void choose(MainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Matches "category=" plus the name plus a comma, so the comma stops one category from
     * matching a longer one with the same start: "Job" would not match a "Jobs," message.
     */
    private static List<String> hits(String category) {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains("category=" + category + ",")) {
                hits.add(item.msg);
            }
        }
        return hits;
    }

    @Test
    public void eachButtonSendsItsEventThenOpensItsScreenAndFinishesHome() {
        // The three arrays are read by the same index: button i must open screens[i] and log
        // exactly one event under categories[i].
        int[] buttons = {R.id.btnTeacher, R.id.btnStudent, R.id.btnOfficeStaff, R.id.btnSearch,
                R.id.btnNoticeBoard, R.id.btnJob};
        String[] categories = {"Teacher", "Student", "Office Staff", "Search", "Notice Board", "Job"};
        Class<?>[] screens = {TeacherActivity.class, StudentActivity.class, OfficeStaffActivity.class,
                SearchActivity.class, NoticeBoardActivity.class, JobActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new home for each button, because a click finishes the home it was made on.
            MainActivity home = launch();
            home.findViewById(buttons[i]).performClick();

            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // only once.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
            List<String> hits = hits(categories[i]);
            assertEquals(1, hits.size());
            // One event per click, and its action field carries the account name.
            assertTrue(hits.get(0).contains("action=" + ACCOUNT + ","));
        }
    }

    @Test
    public void firstLaunchSendsAccountInfoOnceAndStoresTheAccount() {
        launch();
        SharedPreferences prefs = app.getSharedPreferences("TEMBSTU", Context.MODE_PRIVATE);
        // The default "0" makes a missing key fail here instead of passing by accident.
        assertEquals("1", prefs.getString("lastaccountinfo", "0"));
        assertEquals(ACCOUNT, prefs.getString("email_id", null));
        assertEquals(1, hits("AccountInfo").size());

        // The second launch shares the application, so it sees the stored flag and the AccountInfo
        // count stays at one instead of rising to two.
        launch();
        assertEquals(1, hits("AccountInfo").size());
    }

    @Test
    public void drawerSharesRatesAndOpensAbout() {
        MainActivity home = launch();
        choose(home, R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, so the link is read from
        // the inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        choose(home, R.id.rateus);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_LINK, rate.getDataString());
        // With checkActivities(true) the shadow application refuses intents that nothing resolves.
        // No store app is registered, so the second rate tap fails and the home shows its toast;
        // the flag is then set back for the rest of the test.
        shadowOf(app).checkActivities(true);
        choose(home, R.id.rateus);
        assertEquals("No app store is installed on your android", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        choose(home, R.id.aboutus);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The about intent carries "last" set to true, which a later test relies on to send the
        // about screen back home.
        assertTrue(about.getBooleanExtra("last", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedbackOpensGmailWhenPresentAndToastsWhenAbsent() throws Exception {
        MainActivity home = launch();
        choose(home, R.id.feedback);
        // The first tap comes before any mail package exists, so only the toast appears and no
        // intent is queued.
        assertEquals("Gmail is not installed om your android", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Both parts are needed before the second tap: the package is installed, and a compose
        // activity gets a SEND filter for text/html that resolution can find.
        shadowOf(app.getPackageManager()).installPackage(gmail);
        ComponentName compose = new ComponentName("com.google.android.gm", "com.google.android.gm.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/html");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, filter);

        choose(home, R.id.feedback);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(compose, mail.getComponent());
        // The recipient comes from the complain_email string resource, not from the signed-in
        // account.
        assertArrayEquals(new String[]{app.getString(R.string.complain_email)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // One FeedBack event in total over both taps.
        assertEquals(1, hits("FeedBack").size());
    }

    @Test
    public void backClosesAnOpenDrawerAndOtherwiseAsksBeforeLeaving() {
        MainActivity home = launch();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is already open when back arrives.
        drawer.openDrawer(GravityCompat.START, false);
        // A full down and up pair, as a real back key sends.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets the drawer's posted closing work run; together with the computeScroll call below,
        // the slide ends in the closed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // a frame's draw, which lets the closing slide finish
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it, so the leave dialog must not appear.
        assertNull(ShadowDialog.getLatestDialog());

        // onKeyDown returns true, meaning the back key is consumed. The home shows the confirm
        // dialog and keeps running until the dialog is answered.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to leave this app?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(home.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs through the main looper, so the looper is idled
        // before checking isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutFromHomeReturnsHomeAndOtherwiseJustFinishes() {
        MainActivity home = launch();
        choose(home, R.id.aboutus);
        // Built from the home's intent so it carries the "last" extra.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.about_text),
                ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());
        // Up, when the screen came from home, starts MainActivity and finishes the about screen.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());

        // Built with no intent extras: back only finishes the screen and starts nothing.
        AboutUsActivity plain = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }

    @Test
    public void firstTimeLaunchFlagIsTrueUntilSetFalse() {
        // The flag reads true for a fresh app, and a false written through one PrefManager is seen
        // by a new one, so the value lives in storage, not in the object.
        assertTrue(new PrefManager(app).isFirstTimeLaunch());
        new PrefManager(app).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
    }
}
