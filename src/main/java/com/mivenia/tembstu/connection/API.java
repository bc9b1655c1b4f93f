/*
 * Declares, for Retrofit, the backend's JSON endpoints as GET calls. Each method chooses an action
 * through the fixed "json" query value and names the callback type its response body is parsed
 * into. Retrofit generates the implementation against BASE_URL, and every method returns a Call
 * that the caller must execute or enqueue.
 */
package com.mivenia.tembstu.connection;

import com.mivenia.tembstu.connection.callbacks.CallbackCategories;
import com.mivenia.tembstu.connection.callbacks.CallbackCategoryDetails;
import com.mivenia.tembstu.connection.callbacks.CallbackComment;
import com.mivenia.tembstu.connection.callbacks.CallbackDetailsPost;
import com.mivenia.tembstu.connection.callbacks.CallbackInfo;
import com.mivenia.tembstu.connection.callbacks.CallbackListPost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {
    /**
     * Ends with "/" so the relative "?json=..." paths resolve onto this base.
     */
    String BASE_URL = "https://portal-backend.example/te/";
    /**
     * Starts with "&" because it follows the "?json=" parameter already in each path, and it sends
     * an exclude parameter listing the content, category, tag, comment, attachment and custom
     * fields.
     */
    String EXCLUDE_FIELD = "&exclude=content,categories,tags,comments,attachments,custom_fields";

    @GET("?json=get_posts" + EXCLUDE_FIELD)
    Call<CallbackListPost> getPostByPage(
            @Query("page") int pageNumber,
            @Query("count") int countNumber
    );

    @GET("?json=get_post")
    Call<CallbackDetailsPost> getPostDetialsById(
            @Query("id") int PostId
    );

    @GET("?json=get_category_posts" + EXCLUDE_FIELD)
    Call<CallbackCategoryDetails> getCategoryDetailsByPage(
            @Query("id") int idNumber
    );


    @GET("?json=get_category_index")
    Call<CallbackCategories> getAllCategories();

    @GET("?json=get_search_results" + EXCLUDE_FIELD)
    Call<CallbackListPost> getSearchPosts(
            @Query("search") String searchString,
            @Query("count") int countNumber
    );

    @GET("?json=info")
    Call<CallbackInfo> getInfo();

    /**
     * The comment goes as GET query parameters, so name, email and content are URL-encoded into
     * the request URL.
     */
    @GET("?json=respond/submit_comment")
    Call<CallbackComment> sendComment(

            @Query("post_id") long post_id,
            @Query("name") String name,
            @Query("email") String email,
            @Query("content") String content
    );
}
