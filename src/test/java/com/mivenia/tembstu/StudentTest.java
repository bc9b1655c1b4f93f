/*
 * Tests that walk the student screens: home, the degree tabs, a batch's students, one student's
 * details, and the ways back. The file also holds package-visible static helpers that SearchTest
 * and TeacherOfficeStaffTest import. next checks and returns the intent a screen started, and
 * start builds the following screen from that intent. Each step therefore begins a new activity
 * from the previous one's intent and carries its extras along. The text helpers type into boxes
 * and read back what the list adapters draw.
 */
package com.mivenia.tembstu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Students: home, degree tabs, a batch's students, a student's details, and the ways back. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent is passed in so its extras reach the new screen, and setup runs it through to
        // resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen {@code from} started, which must be {@code to}; {@code from} gives way to it. */
    static Intent next(Activity from, Class<?> to) {
        // This removes the intent from the queue, so a second call on the same activity returns
        // null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), i.getComponent().getClassName());
        // Every forward step checked here also finishes the screen it leaves.
        assertTrue(from.isFinishing());
        return i;
    }

    static Intent fromHome(int button, Class<?> to) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return next(home, to);
    }

    static void leave(Activity a, boolean up) {
        // Up is sent as the android.R.id.home menu item. Back calls onKeyDown directly, so only
        // the activity's own handler runs.
        if (up) a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        else a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void type(Activity a, int box, String text) {
        ((TextView) a.findViewById(box)).setText(text);
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    /** The rows a list draws: a student row's name, or a plain row's text. */
    static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            View row = list.getAdapter().getView(k, null, list);
            TextView name = row.findViewById(R.id.tvName);
            // Student rows hold a tvName view. Any other row, such as a batch, is itself the
            // TextView whose text is read.
            rows.add((name != null ? name : (TextView) row).getText().toString());
        }
        return rows;
    }

    static void tap(ListView list, int row) {
        // Passes a freshly built row view with its position, and 0 as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    static StudentActivity students() {
        return start(StudentActivity.class, fromHome(R.id.btnStudent, StudentActivity.class));
    }

    /** Selects the tab and returns the list its page shows. */
    static ListView page(StudentActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Idling lets the tab selection move the pager before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.pager);
        // instantiateItem returns the adapter's fragment for that position, and the fragment's
        // root view is the ListView.
        return (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    static StudentBatch batch(int tab, int row) {
        StudentActivity a = students();
        tap(page(a, tab), row);
        // Tapping a row in the students screen starts StudentBatch and finishes the students
        // screen.
        return start(StudentBatch.class, next(a, StudentBatch.class));
    }

    static void assertBatch(Intent i, String id, String name, String type) {
        // The three extras are compared as one list, so a failure shows all three together.
        assertEquals(asList(id, name, type), asList(i.getStringExtra("batch_id"),
                i.getStringExtra("batch_name"), i.getStringExtra("batch_type")));
    }

    @Test
    public void degreeTabsShowTheirBatchesAndFollowThePager() {
        StudentActivity a = students();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("B.Sc", tabs.getTabAt(0).getText().toString());
        assertEquals("M.Sc", tabs.getTabAt(1).getText().toString());
        assertEquals(asList("B.Sc 1st Batch", "B.Sc 2nd Batch"), shown(page(a, 0)));
        assertEquals(asList("M.Sc 1st Batch"), shown(page(a, 1)));
        // Selecting the second tab moved the pager to page 1; moving the pager back then selects
        // tab 0, so tabs and pager follow each other both ways.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void batchListsOnlyItsOwnStudentsAndTheSearchFiltersThem() {
        StudentBatch bsc = batch(0, 0);
        assertBatch(bsc.getIntent(), "1", "B.Sc 1st Batch", "bsc");
        assertEquals("B.Sc 1st Batch", bsc.getSupportActionBar().getTitle());
        assertEquals(asList("Alpha Rahman", "Bravo Hossain", "Charlie Akter"), shown(list(bsc)));
        type(bsc, R.id.etSearch, "rahman");
        assertEquals(asList("Alpha Rahman"), shown(list(bsc)));
        type(bsc, R.id.etSearch, "");
        assertEquals(asList("Alpha Rahman", "Bravo Hossain", "Charlie Akter"), shown(list(bsc)));

        StudentBatch msc = batch(1, 0);
        // Both first batches have id "1"; only the type, bsc or msc, tells them apart.
        assertBatch(msc.getIntent(), "1", "M.Sc 1st Batch", "msc");
        assertEquals(asList("Golf Begum", "Hotel Rahman", "India Sarkar"), shown(list(msc)));
    }

    @Test
    public void detailsShowFilledFieldsAndUpOrBackRestoreTheBatchSearch() {
        StudentBatch b = batch(0, 0);
        type(b, R.id.etSearch, "bravo");
        tap(list(b), 0);
        Intent details = next(b, StudentBatchDetails.class);
        // Details opened from a batch carry "search" = "2".
        assertEquals("2", details.getStringExtra("search"));
        for (boolean up : new boolean[]{true, false}) {
            // The same details intent builds two separate details screens: one is left by up and
            // the other by back.
            StudentBatchDetails d = start(StudentBatchDetails.class, details);
            assertEquals("Bravo Hossain", ((TextView) d.findViewById(R.id.tvName)).getText().toString());
            int[] filled = {R.id.txSub_mejor1, R.id.txDistrict1, R.id.txPhone1, R.id.txBlood1};
            String[] values = {"B.Sc. in CSE", "Dhaka", "01710000002", "O+"};
            for (int k = 0; k < filled.length; k++) {
                TextView v = d.findViewById(filled[k]);
                assertEquals(View.VISIBLE, v.getVisibility());
                assertEquals(values[k], v.getText().toString());
            }
            for (int id : new int[]{R.id.txJobPosition, R.id.txJobPosition1, R.id.txCompany,
                    R.id.txCompany1, R.id.txCompanyAddress, R.id.txCompanyAddress1, R.id.txEmail, R.id.txEmail1}) {
                assertEquals(View.GONE, d.findViewById(id).getVisibility());
            }
            leave(d, up);
            Intent back = next(d, StudentBatch.class);
            assertBatch(back, "1", "B.Sc 1st Batch", "bsc");
            // The way back carries the batch's three extras and the typed text as searchKey.
            assertEquals("bravo", back.getStringExtra("searchKey"));
            StudentBatch again = start(StudentBatch.class, back);
            assertEquals("bravo", ((TextView) again.findViewById(R.id.etSearch)).getText().toString());
            // The rebuilt batch puts the key back in its box and lists only the matches.
            assertEquals(asList("Bravo Hossain"), shown(list(again)));
        }
    }

    @Test
    public void upOrBackGoFromBatchToStudentsAndFromStudentsHome() {
        for (boolean up : new boolean[]{true, false}) {
            StudentBatch b = batch(0, 0);
            leave(b, up);
            StudentActivity s = start(StudentActivity.class, next(b, StudentActivity.class));
            leave(s, up);
            // From the students screen, up or back goes home.
            next(s, MainActivity.class);
        }
    }
}
