package com.mivenia.tembstu.connection.callbacks;

import com.mivenia.tembstu.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the category index answer; categories starts empty rather than null.
 */
public class CallbackCategories {

    public String status = "";
    public int count = -1;
    public List<Category> categories = new ArrayList<>();

}
