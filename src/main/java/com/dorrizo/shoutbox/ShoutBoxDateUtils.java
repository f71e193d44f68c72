/*
 * Formats a Unix timestamp given in seconds as the device's locale date followed by its locale
 * time. A lazily created singleton holds both formatters, built from the context returned by
 * Utils.getAppContext, so that context must be available on first use.
 */
package com.dorrizo.shoutbox;

import android.text.format.DateFormat;

import com.dorrizo.iscoop.Utils;

import java.util.Date;

public class ShoutBoxDateUtils {

    private final java.text.DateFormat dateFormat;
    private final java.text.DateFormat timeFormat;
    static ShoutBoxDateUtils instance;

    private ShoutBoxDateUtils() {
        dateFormat = android.text.format.DateFormat.getDateFormat(Utils.getAppContext());
        timeFormat = android.text.format.DateFormat.getTimeFormat(Utils.getAppContext());
    }

    public static ShoutBoxDateUtils getInstance() {
        if (instance == null)
            instance = new ShoutBoxDateUtils();
        return instance;
    }

    public static synchronized String formatDateTime(long timeInSeconds) {
        // Date takes milliseconds, so seconds are scaled by 1000: an input of 60 becomes 60000 ms.
        Date date = new Date(timeInSeconds * 1000);
        // The method is synchronized on the class, so calls through it use the two shared
        // formatters one thread at a time.
        return getInstance().dateFormat.format(date) + " " + getInstance().timeFormat.format(date);
    }
}
