/*
 * Holds one student record as thirteen String fields. The constructor sets all of them at once,
 * and each field is then read or changed through its own getter and setter pair. Nothing is
 * validated or converted, so null or empty values pass through unchanged.
 */
package com.mivenia.tembstu.db;

public class Student {
    //student fields
    private String id;
    private String name;
    private String sub_mejor;
    private String home_district;
    private String job_position;
    private String job_comapny;
    private String company_address;
    private String phone;
    private String email;
    private String blood_group;
    private String image_link;
    /**
     * Identifiers are kept as text, so ordering them gives string order rather than numeric order;
     * for example "10" sorts before "9".
     */
    private String batch_id;
    private String student_type;

    /**
     * Arguments follow field-declaration order. Because all thirteen are Strings, two arguments
     * passed in swapped positions still compile and silently land in the wrong fields.
     */
    public Student(String id, String name, String sub_mejor, String home_district, String job_position, String job_comapny, String company_address, String phone, String email, String blood_group, String image_link,String batch_id,String student_type) {
        this.id = id;
        this.name = name;
        this.sub_mejor = sub_mejor;
        this.home_district = home_district;

        this.job_position = job_position;
        this.job_comapny = job_comapny;
        this.company_address = company_address;
        this.phone = phone;
        this.email = email;
        this.blood_group = blood_group;
        this.image_link = image_link;
        this.batch_id = batch_id;
        this.student_type = student_type;

    }

    public String getId() {
        return id;
    }

    /**
     * Setters replace a single field in place; the object is mutable, so every holder of the same
     * reference sees the change.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_mejor() {
        return sub_mejor;
    }

    public void setSub_mejor(String sub_mejor) {
        this.sub_mejor = sub_mejor;
    }

    public String getHome_district() {
        return home_district;
    }

    public void setHome_district(String home_district) {
        this.home_district = home_district;
    }

    public String getJob_position() {
        return job_position;
    }

    public void setJob_position(String job_position) {
        this.job_position = job_position;
    }

    public String getJob_comapny() {
        return job_comapny;
    }

    public void setJob_comapny(String job_comapny) {
        this.job_comapny = job_comapny;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    /**
     * Returned exactly as stored; no check is made that the value is a well-formed link.
     */
    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    /**
     * Like every getter here, returns the stored reference, or null if null was passed in.
     */
    public String getStudent_type() {
        return student_type;
    }

    public void setStudent_type(String student_type) {
        this.student_type = student_type;
    }
}
