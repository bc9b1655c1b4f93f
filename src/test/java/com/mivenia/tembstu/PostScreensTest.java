/*
 * Tests for the notice board and job screens against a real HTTP server on a free loopback port,
 * started before each test and stopped after it. Each request's query string is recorded in
 * queries, and answer picks a fixed JSON reply by the query's prefix. pointAppAt writes the
 * server's URL into the base_url preference, so it runs inside startServer, before any activity is
 * built. Replies arrive asynchronously, so tests poll with waitFor, idling the main looper between
 * short sleeps, before they read the list or the no-result view.
 */
package com.mivenia.tembstu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenia.tembstu.data.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The notice board and job screens against a small site API served by the test on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    private HttpServer server;
    /**
     * The handler runs on the server's own thread while the test thread reads this list, hence a
     * thread-safe list.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the operating system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the query is used; the context "/" accepts every path, so the app's path
                // under /te/ needs no matching here.
                String query = exchange.getRequestURI().getQuery();
                queries.add(query);
                byte[] body = answer(query).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The length must be sent before the body is written, and it must match the body's
                // byte count exactly.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Runs after start, so getAddress reports the port actually bound.
        pointAppAt(server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void pointAppAt(int port) {
        // commit writes at once, so an activity built next reads this URL and not an earlier one.
        RuntimeEnvironment.getApplication().getSharedPreferences("TEMBSTU", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + port + "/te/").commit();
    }

    /**
     * The first matching branch wins. "json=get_post&id=7" is not caught by the get_posts check,
     * because the query goes on with "&" where get_posts has "s". Category posts are answered only
     * for id 9, and any other query gets an error status with no posts.
     */
    private static String answer(String query) {
        if (query.startsWith("json=get_posts")) {
            return "{\"status\":\"ok\",\"count\":2,\"posts\":[{\"id\":7,\"title\":\"Exam routine\",\"date\":\"2026-12-01\"},"
                    + "{\"id\":5,\"title\":\"Holiday\",\"date\":\"2026-11-20\"}]}";
        }
        if (query.startsWith("json=get_post&id=7")) {
            return "{\"status\":\"ok\",\"post\":{\"id\":7,\"title\":\"Exam routine\",\"content\":\"<p>Exams start on Monday.</p>\"}}";
        }
        if (query.startsWith("json=get_category_index")) {
            return "{\"status\":\"ok\",\"count\":2,\"categories\":[{\"id\":3,\"slug\":\"notice\"},{\"id\":9,\"slug\":\"job\"}]}";
        }
        if (query.startsWith("json=get_category_posts") && query.contains("&id=9")) {
            return "{\"status\":\"ok\",\"count\":1,\"posts\":[{\"id\":11,\"title\":\"Lecturer wanted\",\"date\":\"2026-12-02\"}]}";
        }
        return "{\"status\":\"error\",\"posts\":[]}";
    }

    /** Idles the main looper until the condition holds, as Retrofit's callbacks arrive there. */
    private static void waitFor(Activity activity, int viewId, int visibility) throws InterruptedException {
        // Up to 200 rounds of about 25 ms each, roughly five seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById(viewId);
            if (view.getVisibility() == visibility
                    && (viewId != R.id.listView || ((ListView) view).getAdapter() != null)) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private static String row(ListView list, int position) {
        // Builds the row view for the position and joins its two text lines with " | ", for
        // example a title and its date.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void noticeBoardListsTheNewestPostsAndShowsATappedOnesText() throws Exception {
        NoticeBoardActivity board = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
        waitFor(board, R.id.listView, View.VISIBLE);
        ListView list = (ListView) board.findViewById(R.id.listView);
        // The first request must be the listing query for page 1, asking for
        // Constant.POST_PER_REQUEST posts.
        assertEquals("json=get_posts&exclude=content,categories,tags,comments,attachments,custom_fields"
                + "&page=1&count=" + Constant.POST_PER_REQUEST, queries.get(0));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Exam routine | 2026-12-01", row(list, 0));

        shadowOf(list).performItemClick(0);
        // Tapping a row fetches that post by id, so the dialog appears only after the second reply
        // and is polled for the same way.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exams start on Monday.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
    }

    @Test
    public void jobListsOnlyThePostsOfTheJobCategory() throws Exception {
        JobActivity job = Robolectric.buildActivity(JobActivity.class).setup().get();
        waitFor(job, R.id.listView, View.VISIBLE);
        ListView list = (ListView) job.findViewById(R.id.listView);
        // The only row is the one the server returns for category id 9, which shows which category
        // id the job screen asked for.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lecturer wanted | 2026-12-02", row(list, 0));
        assertEquals("Job", job.getSupportActionBar().getTitle());
    }

    @Test
    public void withTheSiteDownBothScreensSaySoAndStillGoHome() throws Exception {
        // Stopped before either screen is built, so every request fails.
        server.stop(0);
        // The loop's type bound shows JobActivity is a NoticeBoardActivity, so one loop checks
        // both screens.
        for (Class<? extends NoticeBoardActivity> screen : new Class[]{NoticeBoardActivity.class, JobActivity.class}) {
            NoticeBoardActivity activity = Robolectric.buildActivity(screen).setup().get();
            waitFor(activity, R.id.tvNoResult, View.VISIBLE);
            assertEquals("Could not load posts", ShadowToast.getTextOfLatestToast());

            // Even after a failed load, back starts the home screen and finishes this one.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
