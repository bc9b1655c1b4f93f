/*
 * Tests for the search screen that reuse StudentTest's static helpers to reach it from home, type
 * into the name or company box, and read the names listed. viaDetails opens the first result,
 * leaves it by up or back, and builds a new search screen from the intent the details screen
 * started. The tests can then check that the tab, the typed text and the rows come back as they
 * were.
 */
package com.mivenia.tembstu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivenia.tembstu.StudentTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** Search: by name or by company, a result's details, and the way back to the same search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static SearchActivity search() {
        // Reached through the home's Search button, so the home is also checked to finish.
        return start(SearchActivity.class, fromHome(R.id.btnSearch, SearchActivity.class));
    }

    /**
     * The box holds the key, and only the layout of the selected tab is visible.
     */
    static void assertTab(SearchActivity s, int box, String key, int shownLayout, int hiddenLayout) {
        assertEquals(key, ((TextView) s.findViewById(box)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(shownLayout).getVisibility());
        assertEquals(View.GONE, s.findViewById(hiddenLayout).getVisibility());
    }

    /** Opens the first result's details, leaves them by up or back and rebuilds the search. */
    static SearchActivity viaDetails(SearchActivity s, String name, boolean up) {
        tap(list(s), 0);
        Intent i = next(s, StudentBatchDetails.class);
        // Details opened from a search carry "search" = "1"; StudentTest shows that a batch list
        // sends "2".
        assertEquals("1", i.getStringExtra("search"));
        StudentBatchDetails d = start(StudentBatchDetails.class, i);
        assertEquals(name, ((TextView) d.findViewById(R.id.tvName)).getText().toString());
        leave(d, up);
        // The search screen is rebuilt only from the intent the details screen started, so
        // anything restored came through that intent.
        return start(SearchActivity.class, next(d, SearchActivity.class));
    }

    @Test
    public void searchesByNameOrCompanyListMatchingStudents() {
        SearchActivity s = search();
        type(s, R.id.etName, "rahman");
        assertEquals(asList("Alpha Rahman", "Echo Rahman", "Hotel Rahman"), shown(list(s)));
        s.findViewById(R.id.txCompany).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.company_layout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.name_layout).getVisibility());
        type(s, R.id.etCompany, "example soft");
        assertEquals(asList("Alpha Rahman", "Delta Islam", "Golf Begum"), shown(list(s)));
        type(s, R.id.etCompany, "");
        // Clearing the company box does not list every student: the list is hidden and the
        // no-result text shows.
        assertEquals(View.GONE, list(s).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvNoResult).getVisibility());
        s.findViewById(R.id.txName).performClick();
        // Switching back to the name tab brings back the earlier "rahman" text in its box.
        assertTab(s, R.id.etName, "rahman", R.id.name_layout, R.id.company_layout);
    }

    @Test
    public void upOrBackFromDetailsRestoreTheSearchInItsTab() {
        SearchActivity s = search();
        type(s, R.id.etName, "hotel");
        SearchActivity byName = viaDetails(s, "Hotel Rahman", true);
        assertTab(byName, R.id.etName, "hotel", R.id.name_layout, R.id.company_layout);
        assertEquals(asList("Hotel Rahman"), shown(list(byName)));

        s = search();
        s.findViewById(R.id.txCompany).performClick();
        type(s, R.id.etCompany, "test bank");
        // The same student is reached by company and left by back instead of up.
        SearchActivity byCompany = viaDetails(s, "Hotel Rahman", false);
        assertTab(byCompany, R.id.etCompany, "test bank", R.id.company_layout, R.id.name_layout);
        assertEquals(asList("Hotel Rahman"), shown(list(byCompany)));
    }
}
