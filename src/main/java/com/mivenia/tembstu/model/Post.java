package com.mivenia.tembstu.model;

/**
 * A post with only the fields the screens show; content is HTML and is left out of list answers.
 */
public class Post {

    public int id = -1;
    public String title = "";
    public String date = "";
    public String content = "";

}
