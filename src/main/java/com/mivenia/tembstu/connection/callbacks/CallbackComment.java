package com.mivenia.tembstu.connection.callbacks;

/**
 * Holds the answer to a submitted comment; only the status is read.
 */
public class CallbackComment {

    public String status = "";

}
