/*
 * Runs DatabaseAdapter under Robolectric against the database built from the shipped SQL asset.
 * Each test gets a freshly opened adapter, which is closed afterwards. The tests turn the returned
 * rows into name lists so that one equality check covers membership, case-insensitive substring
 * matching and the ordering by id together.
 */
package com.mivenia.tembstu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivenia.tembstu.db.DatabaseAdapter;
import com.mivenia.tembstu.db.OfficeStuff;
import com.mivenia.tembstu.db.Student;
import com.mivenia.tembstu.db.Teacher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Query rules of DatabaseAdapter against the shipped assets/tembstu.sql. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {
    private DatabaseAdapter db;

    /**
     * A new adapter is opened before every test, as DatabaseAdapter requires open() before any
     * query.
     */
    @Before
    public void open() {
        db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Keeps the row order, so assertEquals on lists also checks that results come back ordered by
     * id.
     */
    private static <T> List<String> names(List<T> rows, Function<T, String> name) {
        List<String> out = new ArrayList<>();
        for (T row : rows) out.add(name.apply(row));
        return out;
    }

    private static List<String> students(List<Student> rows) {
        return names(rows, Student::getName);
    }

    @Test
    public void nameSearchesMatchAnywhereIgnoringCaseAndMayFindNothing() {
        // An all-capitals key still matches mixed-case names, showing that LIKE ignores ASCII
        // case.
        assertEquals(asList("Dr. Demo Rahman", "Mock Rahman"),
                names(db.searchTeacher("RAHMAN"), Teacher::getName));
        // The key spans a space inside a name, so it is matched as one substring rather than as
        // separate words.
        assertEquals(asList("Dr. Demo Rahman"), names(db.searchTeacher("eMO r"), Teacher::getName));
        assertEquals(asList("Test Rahman"), names(db.searchOfficeStuff("rahMan"), OfficeStuff::getName));
        assertEquals(asList("Alpha Rahman", "Echo Rahman", "Hotel Rahman"), students(db.searchName("HMAN")));

        // A key that matches nothing gives an empty list, not null, for all four searches.
        assertTrue(db.searchTeacher("zzz").isEmpty());
        assertTrue(db.searchOfficeStuff("zzz").isEmpty());
        assertTrue(db.searchName("zzz").isEmpty());
        assertTrue(db.searchCompany("zzz").isEmpty());
    }

    @Test
    public void batchQueriesKeepOnlyThatBatchAndStudentType() {
        // The same batch id returns different students for "bsc" and "msc", so both filters apply.
        assertEquals(asList("Alpha Rahman", "Bravo Hossain", "Charlie Akter"),
                students(db.getBatchStudent("1", "bsc")));
        assertEquals(asList("Golf Begum", "Hotel Rahman", "India Sarkar"),
                students(db.getBatchStudent("1", "msc")));
        // "Rahman" is also in bsc batch 2 (Echo) and msc batch 1 (Hotel).
        assertEquals(asList("Alpha Rahman"), students(db.searchBatchStudent("1", "bsc", "rahman")));
        assertEquals(asList("Hotel Rahman"), students(db.searchBatchStudent("1", "msc", "rahman")));
        // The name exists in the database but in another batch and type, so nothing is returned.
        assertTrue(db.searchBatchStudent("2", "bsc", "golf").isEmpty());
    }

    @Test
    public void companySearchMatchesTheCompanyColumnNotTheName() {
        // A mixed-case key matches the company column for three students whose names do not
        // contain it.
        assertEquals(asList("Alpha Rahman", "Delta Islam", "Golf Begum"),
                students(db.searchCompany("example SOFT")));
        // A word that does appear in student names finds nothing here, showing that only the
        // company column is searched.
        assertTrue(db.searchCompany("rahman").isEmpty());
    }
}
