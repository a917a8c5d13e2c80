/*
 * Holds app-wide constants: the pattern for reading news dates, the build's debug flag, and the id
 * and shown name of the push notification channel.
 */
package com.dallanor.lbnews;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {
    /** The form of the news "date" field, as the news server sends it. */
    public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static final boolean isDebug = BuildConfig.DEBUG;

    /** The notification channel of the push notifications. */
    public static final String CHANNEL_ID = "lbnews_news";
    public static final String name = "الأخبار";
}
