/*
 * Holds the eight text fields of one teacher row, created by DatabaseAdapter from a cursor and
 * read through getters only. Nothing changes after construction.
 */
package com.mivenia.tembstu.db;

/**
 * Plain holder for one teacher record; every field is a string, including id.
 */
public class Teacher {
    private String id;
    private String name;
    private String position;
    private String education;
    private String office_address;
    private String phone;
    private String email;
    private String image_link;

    /**
     * The order matches TEACHER_COLUMNS, which toTeachers reads by position 0 to 7. Since every
     * parameter is a String, a reordered column list would mix up the fields without any compile
     * error.
     */
    public Teacher(String id, String name, String position, String education, String office_address, String phone, String email, String image_link) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.education = education;
        this.office_address = office_address;
        this.phone = phone;
        this.email = email;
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

    public String geteducation() {
        return education;
    }

    public String getoffice_address() {
        return office_address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getImage_link() {
        return image_link;
    }
}
