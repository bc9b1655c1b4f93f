package com.mivenia.tembstu.connection.callbacks;

/**
 * Holds the info answer: the status and the server's JSON API version.
 */
public class CallbackInfo {

    public String status = "";
    public String json_api_version = "";

}
