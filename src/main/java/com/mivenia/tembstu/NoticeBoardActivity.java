/*
 * Shows a list of posts fetched over the network and opens one post in a dialog when its row is
 * tapped. onCreate binds the views and the click listener, then calls loadPosts. Each load path
 * ends in either showPosts or showFailure, which both touch the same two views. Every request is
 * asynchronous, and each detail request starts from a row tap. Up and back both lead to goHome.
 */
package com.mivenia.tembstu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenia.tembstu.connection.RestAdapter;
import com.mivenia.tembstu.connection.callbacks.CallbackDetailsPost;
import com.mivenia.tembstu.connection.callbacks.CallbackListPost;
import com.mivenia.tembstu.data.Constant;
import com.mivenia.tembstu.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the site's latest posts; tapping a row loads that post and shows its content in a dialog.
 * Subclasses change only loadPosts to list other posts.
 */
public class NoticeBoardActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before loadPosts runs, so the callbacks always find them set.
     */
    private ListView listView;
    /**
     * Made visible for an empty list and for any load failure, and hidden once posts are shown.
     */
    private TextView tvNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notice Board");
        listView = (ListView) findViewById(R.id.listView);
        tvNoResult = (TextView) findViewById(R.id.tvNoResult);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter set in showPosts is an ArrayAdapter of Post.
                Post post = (Post) parent.getItemAtPosition(position);
                showPostDetails(post.id);
            }
        });
        // Called last so that the views and listener above exist before any answer arrives.
        // Subclasses override it and call showPosts or showFailure themselves.
        loadPosts();
    }

    /**
     * Loads the first page of posts, newest first, and shows them.
     */
    protected void loadPosts() {
        // Only the first page is requested, with Constant.POST_PER_REQUEST posts per page.
        RestAdapter.createAPI(this).getPostByPage(1, Constant.POST_PER_REQUEST).enqueue(new Callback<CallbackListPost>() {
            @Override
            public void onResponse(Call<CallbackListPost> call, Response<CallbackListPost> response) {
                if (response.isSuccessful() && response.body() != null) {
                    showPosts(response.body().posts);
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<CallbackListPost> call, Throwable t) {
                showFailure();
            }
        });
    }

    /**
     * Fills the list with one two-line row per post: the title on top, the date below.
     */
    protected void showPosts(List<Post> posts) {
        // A null list is treated the same as an empty one.
        if (posts == null || posts.isEmpty()) {
            tvNoResult.setVisibility(View.VISIBLE);
            return;
        }
        tvNoResult.setVisibility(View.GONE);
        // text1 is passed as the field ArrayAdapter fills by itself. getView then overwrites it
        // and also fills text2.
        listView.setAdapter(new ArrayAdapter<Post>(this, android.R.layout.simple_list_item_2, android.R.id.text1, posts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base call reuses convertView when given and writes the post's toString into
                // text1, which the next line replaces.
                View view = super.getView(position, convertView, parent);
                Post post = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(Html.fromHtml(post.title == null ? "" : post.title));
                ((TextView) view.findViewById(android.R.id.text2)).setText(post.date);
                return view;
            }
        });
    }

    /**
     * Tells the user the posts could not be loaded and shows the no-result text.
     */
    protected void showFailure() {
        // An answer can arrive after the screen is being left. In that case no toast is shown and
        // the views are left alone.
        if (isFinishing()) return;
        Toast.makeText(this, "Could not load posts", Toast.LENGTH_SHORT).show();
        tvNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches one full post and shows its title and HTML content in a dialog.
     */
    private void showPostDetails(int postId) {
        // Each tap sends its own request, so quick taps can open several dialogs.
        RestAdapter.createAPI(this).getPostDetialsById(postId).enqueue(new Callback<CallbackDetailsPost>() {
            @Override
            public void onResponse(Call<CallbackDetailsPost> call, Response<CallbackDetailsPost> response) {
                // Skips building a dialog while the activity is finishing, because it would have
                // no live window to show in.
                if (isFinishing()) return;
                if (response.isSuccessful() && response.body() != null && response.body().post != null) {
                    Post post = response.body().post;
                    // A null title or null content is shown as empty text.
                    new AlertDialog.Builder(NoticeBoardActivity.this)
                            .setTitle(Html.fromHtml(post.title == null ? "" : post.title))
                            .setMessage(Html.fromHtml(post.content == null ? "" : post.content))
                            .setPositiveButton("Close", null)
                            .show();
                } else {
                    Toast.makeText(NoticeBoardActivity.this, "Could not load the post", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CallbackDetailsPost> call, Throwable t) {
                if (isFinishing()) return;
                Toast.makeText(NoticeBoardActivity.this, "Could not load the post", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Up and back both return to the home screen, which finished itself on the way here. */
    private void goHome() {
        Intent ii = new Intent(this, MainActivity.class);
        // CLEAR_TOP clears anything above an existing MainActivity instead of stacking a new copy.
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
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The base key handling still runs after goHome, and its result is returned.
            goHome();
        }
        return super.onKeyDown(keyCode, event);
    }

}
