/*
 * Shared numeric settings; every one except the two animation durations is non-final, so it can be
 * reassigned at runtime.
 */
package com.mivenia.tembstu.data;

public class Constant {

    public static int POST_PER_REQUEST = 5;

    public static long DELAY_TIME = 250L;
    public static long DELAY_TIME_MEDIUM = 500L;
    public static long DELAY_TIME_LONG = 1000L;
    public static long DELAY_TIME_SPLASH = 1500L;

    public static final int ANIM_DURATION_TOOLBAR = 300;
    public static final int ANIM_DURATION_FAB = 400;

    public static int MAX_SEARCH_RESULT = 5;

}
