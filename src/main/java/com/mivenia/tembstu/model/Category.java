package com.mivenia.tembstu.model;

/**
 * A post category as parsed from the JSON API; -1 marks an unset number.
 */
public class Category {

    public int id = -1;
    public String slug = "";
    public String title = "";
    public String description = "";
    public int parent = -1;
    public int post_count = -1;

}
