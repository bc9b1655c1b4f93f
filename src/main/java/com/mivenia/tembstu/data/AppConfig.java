/*
 * Compile-time boolean switches; changing one requires recompiling the code that reads it.
 */
package com.mivenia.tembstu.data;

public class AppConfig {

    public static final boolean ENABLE_ANALYTICS = true;
    public static final boolean ENABLE_ADSENSE = true;

    public static final boolean MUST_REGISTER_TO_COMMENT = false;

}
