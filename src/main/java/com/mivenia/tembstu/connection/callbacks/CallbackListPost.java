package com.mivenia.tembstu.connection.callbacks;

import com.mivenia.tembstu.model.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one page of a post list answer; posts starts empty rather than null.
 */
public class CallbackListPost {

    public String status = "";
    public int count = -1;
    public int count_total = -1;
    public int pages = -1;
    public List<Post> posts = new ArrayList<>();

}
