/*
 * Reuses the whole notice board screen and changes only where its posts come from. loadPosts,
 * which the base onCreate calls, makes two chained asynchronous requests: first the category
 * index, then the posts of the category whose slug is "job". Every dead end in that chain, whether
 * a failed call, an unsuccessful answer, or no matching category, ends in the base showFailure.
 */
package com.mivenia.tembstu;

import android.os.Bundle;

import com.mivenia.tembstu.connection.RestAdapter;
import com.mivenia.tembstu.connection.callbacks.CallbackCategories;
import com.mivenia.tembstu.connection.callbacks.CallbackCategoryDetails;
import com.mivenia.tembstu.model.Category;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notice board screen for the posts of the site's "job" category; rows, details and
 * navigation come from NoticeBoardActivity.
 */
public class JobActivity extends NoticeBoardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate and so replaces the "Notice Board" title it set.
        getSupportActionBar().setTitle("Job");
    }

    /**
     * Finds the category with slug "job" in the category index, then loads its posts.
     */
    @Override
    protected void loadPosts() {
        RestAdapter.createAPI(this).getAllCategories().enqueue(new Callback<CallbackCategories>() {
            @Override
            public void onResponse(Call<CallbackCategories> call, Response<CallbackCategories> response) {
                // A null body or null category list falls through to showFailure below.
                if (response.isSuccessful() && response.body() != null && response.body().categories != null) {
                    for (Category category : response.body().categories) {
                        if ("job".equals(category.slug)) {
                            loadCategoryPosts(category.id);
                            // Stops at the first category with that slug and skips the failure
                            // call that follows.
                            return;
                        }
                    }
                }
                showFailure();
            }

            @Override
            public void onFailure(Call<CallbackCategories> call, Throwable t) {
                showFailure();
            }
        });
    }

    /**
     * The second request. Its posts go to the base showPosts, which handles a null or empty list.
     */
    private void loadCategoryPosts(int categoryId) {
        RestAdapter.createAPI(this).getCategoryDetailsByPage(categoryId).enqueue(new Callback<CallbackCategoryDetails>() {
            @Override
            public void onResponse(Call<CallbackCategoryDetails> call, Response<CallbackCategoryDetails> response) {
                if (response.isSuccessful() && response.body() != null) {
                    showPosts(response.body().posts);
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<CallbackCategoryDetails> call, Throwable t) {
                showFailure();
            }
        });
    }

}
