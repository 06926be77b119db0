/*
 * Wraps the backend's date string and renders it as a full date, an image-path segment or a
 * relative time. Each rendering reparses the string with the US locale in the device time zone.
 */
package com.selmerex.dto;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A backend date, {"date":"yyyy-MM-dd HH:mm:ss"} in local time.
 */
public class NewsDate {
    private String date;

    public String getDate() {
        return date;
    }

    /**
     * A new SimpleDateFormat is made per call because that class is not thread-safe; a string that
     * does not match the pattern falls back to the epoch instead of throwing.
     */
    private Date parse() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(parse());
    }

    public String getFullDate() {
        return format("dd.MM.yyyy. HH:mm");
    }

    /**
     * Date segment of an image path, e.g. "2024_05".
     */
    public String getImageDate() {
        return format("yyyy_MM");
    }

    /**
     * Measured against the current clock with a minimum resolution of one minute.
     */
    public String getAgoTime(Context context) {
        return DateUtils.getRelativeTimeSpanString(parse().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
