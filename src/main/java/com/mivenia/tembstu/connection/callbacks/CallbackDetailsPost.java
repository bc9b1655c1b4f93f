/*
 * Holds a status string and a Post, empty by default.
 */
package com.mivenia.tembstu.connection.callbacks;

import com.mivenia.tembstu.model.Post;

public class CallbackDetailsPost {

    public String status = "";
    public Post post = null;

}
