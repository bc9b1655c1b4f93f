/*
 * Holds the five text fields of one office staff row. DatabaseAdapter builds these from cursor
 * columns read by position.
 */
package com.mivenia.tembstu.db;

/**
 * Plain holder for one office staff record; every field is a string, including id.
 */
public class OfficeStuff {
    private String id;
    private String name;
    private String position;
    private String phone;
    private String image_link;

    /**
     * The argument order matches STUFF_COLUMNS in DatabaseAdapter. Because every argument is a
     * String, swapping two of them compiles and silently swaps the fields.
     */
    public OfficeStuff(String id, String name, String position, String phone, String image_link) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.phone = phone;
        this.image_link = image_link;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getposition() {
        return position;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage_link() {
        return image_link;
    }
}
