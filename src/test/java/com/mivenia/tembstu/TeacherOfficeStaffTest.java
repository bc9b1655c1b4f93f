/*
 * Tests for the teacher and office staff screens against the app's bundled database. Full list
 * sizes are compared with the number of INSERT statements for the table in the tembstu.sql asset.
 * The tests then narrow the list by search, open one person's details, and check which fields are
 * shown or hidden. Up or back from the details must rebuild the list with the same search. Call
 * tests walk the CALL_PHONE request and grant; the email test registers a compose activity for a
 * mail package so the email button has a target.
 */
package com.mivenia.tembstu;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mivenia.tembstu.StudentTest.next;
import static com.mivenia.tembstu.StudentTest.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

/** Teacher and office staff screens, reached from the home screen over the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class TeacherOfficeStaffTest {
    /**
     * The mail package the email button looks for before composing.
     */
    private static final String GM = "com.google.android.gm";

    private static <T extends Activity> T fromHome(int button, Class<T> screen) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        // Checks that the home started this screen and finished, then builds the screen from that
        // intent.
        return start(screen, next(home, screen));
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.etSearch)).setText(text);
    }

    private static void assertRows(Activity a, int count) {
        assertEquals(View.VISIBLE, list(a).getVisibility());
        // The list counts as shown only when it is visible and the no-result text is gone.
        assertEquals(View.GONE, a.findViewById(R.id.tvNoResult).getVisibility());
        assertEquals(count, list(a).getAdapter().getCount());
    }

    /** Searches the list screen for key and taps its first row. */
    private static <T extends Activity> T tapFirst(Activity listScreen, String key, Class<T> detail) {
        type(listScreen, key);
        // A null view is passed, so the screen's item listener opens the details from the position
        // alone.
        list(listScreen).performItemClick(null, 0, 0);
        return start(detail, next(listScreen, detail));
    }

    private static int sqlRows(String table) throws Exception {
        String sql = new Scanner(RuntimeEnvironment.getApplication().getAssets()
                .open("tembstu.sql"), "UTF-8").useDelimiter("\\A").next();
        // Counts pieces minus one. For example, "x\nINSERT INTO teacher a\nINSERT INTO teacher b"
        // splits into three pieces, giving 2. The trailing space keeps a longer table name that
        // starts the same way from matching, and a limit of -1 keeps an empty last piece.
        return sql.split("\nINSERT INTO " + table + " ", -1).length - 1;
    }

    private static void assertShown(Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(text, v.getText().toString());
    }

    private static void assertHidden(Activity a, int... ids) {
        for (int id : ids) assertEquals(View.GONE, a.findViewById(id).getVisibility());
    }

    private static Activity up(Activity a) {
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Returns the activity so a call can feed straight into returnsWithSearch or next.
        return a;
    }

    private static Activity back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return a;
    }

    /** The list screen that {@code detail} went to shows {@code key} and only its matches. */
    private static <T extends Activity> T returnsWithSearch(Activity detail, Class<T> screen,
            String key, int count) {
        // Checks that the details screen finished and started the list screen, then builds that
        // list.
        T list = start(screen, next(detail, screen));
        assertEquals(key, ((EditText) list.findViewById(R.id.etSearch)).getText().toString());
        assertRows(list, count);
        return list;
    }

    private static void assertCallAfterGrant(Activity a, String phone) {
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.btn_phone).performClick();
        // The shadow may queue nothing or a non-call intent here; either way no call has been
        // placed yet.
        Intent asked = sa.getNextStartedActivity(); // the permission dialog, not a call
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        assertNull(sa.getNextStartedActivity());
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        // Exactly one permission, CALL_PHONE, is asked for.
        assertArrayEquals(new String[]{CALL_PHONE}, req.requestedPermissions);

        // Granted in the shadow application first, so the activity's later permission check
        // passes, and then the result is passed back with the request's own code.
        shadowOf(a.getApplication()).grantPermissions(CALL_PHONE);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to "tel:" plus the stored number.
        assertEquals("tel:" + phone, call.getDataString());
        // Once granted, the button calls straight away.
        a.findViewById(R.id.btn_phone).performClick();
        assertEquals("tel:" + phone, sa.getNextStartedActivity().getDataString());
    }

    private static void assertNoPhoneToast(Activity a) {
        a.findViewById(R.id.btn_phone).performClick();
        // Without a number the button only toasts; it neither asks for the permission nor starts
        // anything.
        assertEquals("Phone number are not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void teacherListSearchDetailsAndWayBack() throws Exception {
        TeacherActivity teachers = fromHome(R.id.btnTeacher, TeacherActivity.class);
        assertRows(teachers, sqlRows("teacher"));
        type(teachers, "m");
        // Each added letter narrows the list: "m" gives 5 rows, "mo" 2 and "moc" 1, and an empty
        // box restores every row.
        assertRows(teachers, 5);
        type(teachers, "mo");
        assertRows(teachers, 2);
        type(teachers, "moc");
        assertRows(teachers, 1);
        type(teachers, "");
        assertRows(teachers, sqlRows("teacher"));

        // Test Akter has no education and no phone.
        TeacherList akter = tapFirst(teachers, "AKT", TeacherList.class);
        assertShown(akter, R.id.tvName, "Test Akter");
        assertShown(akter, R.id.txJobPosition1, "Assistant Professor");
        assertShown(akter, R.id.txCompanyAddress1, "Room 305, Academic Building 2");
        assertShown(akter, R.id.txEmail1, "test.akter@example.org");
        assertHidden(akter, R.id.txSub_mejor, R.id.txSub_mejor1, R.id.txPhone, R.id.txPhone1);

        // Up and back from the details rebuild the list with the search that led there.
        TeacherActivity again = returnsWithSearch(up(akter), TeacherActivity.class, "AKT", 1);
        again = returnsWithSearch(back(tapFirst(again, "rahm", TeacherList.class)),
                TeacherActivity.class, "rahm", 2);
        // Back from the teacher list goes home.
        next(back(again), MainActivity.class);
    }

    private static TeacherList teacher(String key) {
        return tapFirst(fromHome(R.id.btnTeacher, TeacherActivity.class), key, TeacherList.class);
    }

    @Test
    public void teacherCallAsksPermissionThenCallsOrToastsWithoutNumber() {
        assertCallAfterGrant(teacher("demo"), "01700000001");
        // The second teacher has no phone, so no permission is asked.
        assertNoPhoneToast(teacher("akter"));
    }

    @Test
    public void teacherEmailNeedsGmailAndAddressesTheTeacher() throws Exception {
        TeacherList demo = teacher("demo");
        demo.findViewById(R.id.btn_email).performClick();
        // Only the start of the toast text is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Gmail is not installed"));
        assertNull(shadowOf(demo).getNextStartedActivity());

        ShadowPackageManager pm = shadowOf(demo.getPackageManager());
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = GM;
        pm.installPackage(gmail);
        ComponentName compose = new ComponentName(GM, GM + ".ComposeActivityGmail");
        pm.addActivityIfNotPresent(compose);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/html");
        // The SEND filter for text/html lets the second tap resolve to this component.
        pm.addIntentFilterForActivity(compose, send);

        demo.findViewById(R.id.btn_email).performClick();
        Intent mail = shadowOf(demo).getNextStartedActivity();
        assertEquals(compose, mail.getComponent());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient is the teacher's own address, unlike the home's feedback, which uses a
        // string resource.
        assertArrayEquals(new String[]{"demo.rahman@example.com"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void officeStaffListSearchDetailsAndWayBack() throws Exception {
        OfficeStaffActivity staff = fromHome(R.id.btnOfficeStaff, OfficeStaffActivity.class);
        // Counted from inserts into the office_stuff table, using the table name as the asset
        // spells it.
        assertRows(staff, sqlRows("office_stuff"));
        type(staff, "U");
        // "U" gives 3 rows and "um" gives 2.
        assertRows(staff, 3);
        type(staff, "um");
        assertRows(staff, 2);
        type(staff, "");
        assertRows(staff, sqlRows("office_stuff"));

        // Test Rahman has no phone.
        OfficeStuffList rahman = tapFirst(staff, "test", OfficeStuffList.class);
        assertShown(rahman, R.id.tvName, "Test Rahman");
        assertShown(rahman, R.id.txJobPosition1, "Accountant");
        assertHidden(rahman, R.id.txPhone, R.id.txPhone1);

        OfficeStaffActivity again = returnsWithSearch(up(rahman), OfficeStaffActivity.class, "test", 1);
        again = returnsWithSearch(back(tapFirst(again, "um", OfficeStuffList.class)),
                OfficeStaffActivity.class, "um", 2);
        next(back(again), MainActivity.class);
    }

    @Test
    public void officeStaffCallAsksPermissionThenCallsOrToastsWithoutNumber() {
        // The first staff member found by "demo" has the number called; the one found by "test"
        // has none and only gets the toast.
        assertCallAfterGrant(tapFirst(fromHome(R.id.btnOfficeStaff, OfficeStaffActivity.class),
                "demo", OfficeStuffList.class), "01700000101");
        assertNoPhoneToast(tapFirst(fromHome(R.id.btnOfficeStaff, OfficeStaffActivity.class),
                "test", OfficeStuffList.class));
    }
}
