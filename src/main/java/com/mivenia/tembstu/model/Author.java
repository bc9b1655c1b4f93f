package com.mivenia.tembstu.model;

/**
 * A post author as parsed from the JSON API; -1 and empty strings mark unset values.
 */
public class Author {

    public int id = -1;
    public String slug = "";
    public String name = "";
    public String first_name = "";
    public String last_name = "";
    public String nickname = "";
    public String url = "";
    public String description = "";

}
