package com.mivenia.tembstu.connection.callbacks;

import com.mivenia.tembstu.model.Category;
import com.mivenia.tembstu.model.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one category and a page of its posts; category stays null until filled.
 */
public class CallbackCategoryDetails {

    public String status = "";
    public int count = -1;
    public int pages = -1;
    public Category category = null;
    public List<Post> posts = new ArrayList<>();

}
