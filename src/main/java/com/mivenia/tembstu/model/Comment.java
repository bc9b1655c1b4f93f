package com.mivenia.tembstu.model;

/**
 * A comment on a post; parent is -1 when it answers no other comment.
 */
public class Comment {

    public int id = -1;
    public String name = "";
    public String url = "";
    public String date = "";
    public String content = "";
    public int parent = -1;

}
