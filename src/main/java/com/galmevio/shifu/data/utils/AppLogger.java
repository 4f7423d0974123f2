/*
 * Static wrappers over Android's Log, writing to a fixed default tag unless a tag is passed, plus
 * forwarding to Firebase Crashlytics. The numeric and boolean overloads turn their value into text
 * and pass it down to one of three level-specific writers: the private log for info, d for debug,
 * i for info. Each writer builds its line with createMessage. asJson serializes an object with
 * Gson, tidies the JSON text and writes it at info level.
 */
package com.galmevio.shifu.data.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

public class AppLogger {

    /**
     * Default tag used by every overload that takes no tag argument.
     */
    private static final String TAG = "qw";

    /**
     * Written at info level, like every log overload.
     */
    public static void line() {
        log(null, "-------------------------------------------------------");
    }

    public static void log(final String message) {
        log(null, message);
    }

    /**
     * The empty msg is treated like null by createMessage, so only the value is printed.
     */
    public static void log(final long data) {
        log("", data);
    }

    public static void log(final double data) {
        log("", data);
    }

    public static void log(final int data) {
        log("", data);
    }

    public static void log(final boolean data) {
        log("", data);
    }

    public static void log(final String msg, final long data) {
        log(msg, "" + data);
    }

    public static void log(final String msg, final double data) {
        log(msg, "" + data);
    }

    public static void log(final String msg, final int data) {
        log(msg, "" + data);
    }

    public static void log(final String msg, final boolean data) {
        log(msg, "" + data);
    }

    public static void d(final String message) {
        d(null, message);
    }

    public static void d(final long data) {
        d("", data);
    }

    public static void d(final double data) {
        d("", data);
    }

    public static void d(final int data) {
        d("", data);
    }

    public static void d(final boolean data) {
        d("", data);
    }

    public static void d(final String msg, final long data) {
        d(msg, "" + data);
    }

    public static void d(final String msg, final double data) {
        d(msg, "" + data);
    }

    public static void d(final String msg, final int data) {
        d(msg, "" + data);
    }

    public static void d(final String msg, final boolean data) {
        d(msg, "" + data);
    }

    /**
     * The "" + data concatenation turns a null data into the text "null" instead of passing null
     * on.
     */
    public static void d(final String msg, final String data) {
        d(TAG, msg, "" + data);
    }

    /**
     * Debug priority; the i family below is identical except that it writes at info priority.
     */
    public static void d(final String tag, final String msg, final String data) {
        Log.d(tag, createMessage(msg, data));
    }

    public static void i(final String message) {
        i(null, message);
    }

    public static void i(final long data) {
        i("", data);
    }

    public static void i(final double data) {
        i("", data);
    }

    public static void i(final int data) {
        i("", data);
    }

    public static void i(final boolean data) {
        i("", data);
    }

    public static void i(final String msg, final long data) {
        i(msg, "" + data);
    }

    public static void i(final String msg, final double data) {
        i(msg, "" + data);
    }

    public static void i(final String msg, final int data) {
        i(msg, "" + data);
    }

    public static void i(final String msg, final boolean data) {
        i(msg, "" + data);
    }

    public static void i(final String msg, final String data) {
        i(TAG, msg, "" + data);
    }

    public static void i(final String tag, final String msg, final String data) {
        Log.i(tag, createMessage(msg, data));
    }

    /**
     * Goes straight to Log.e, so unlike the other overloads no message prefix is built.
     */
    public static void logErr(final String message) {
        Log.e(TAG, message);
    }

    public static void withTag(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Empty message, so the logged entry consists of the stack trace of throwable.
     */
    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void asJson(final Object object) {
        asJson(null, object);
    }

    public static void asJson(final String msg, final Object object) {
        // The object is serialized here and the resulting String is serialized again in the
        // three-argument overload. For {"a":1} the second pass yields "{\"a\":1}", which the
        // cleanup below turns back into {"a":1}.
        asJson(TAG, msg, new Gson().toJson(object));
    }

    public static void asJson(final String tag, final String msg, final Object object) {
        String json = new Gson().toJson(object);
        if (json != null) {
            // Undoes the quote escaping added by serializing a JSON string; the substring then
            // drops the enclosing quotes.
            json = json.replace("\\\"", "\"");
            // Short results such as "" (length 2) are left as they are.
            if (json.length() > 3) {
                json = json.substring(1, json.length() - 1);
            }
        }

        log(tag, null, (!TextUtils.isEmpty(msg) ? msg + " " : "") + json);
    }

    public static void toCrashlytics(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void toCrashlytics(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * A non-null message is logged first, so it is sent along with the exception as a Crashlytics
     * log entry.
     */
    public static void toCrashlytics(String message, Throwable throwable) {
        if (message != null)
            toCrashlytics(message);
        toCrashlytics(throwable);
    }

    private static void log(String msg, String data) {
        log(TAG, msg, data);
    }

    private static void log(final String tag, final String msg, final String data) {
        Log.i(tag, createMessage(msg, data));
    }

    /**
     * Joins msg and data with a space only when msg is non-empty: ("total", "5") gives "total 5",
     * while (null, "5") and ("", "5") give "5".
     */
    private static String createMessage(final String msg, final String data) {
        return (!TextUtils.isEmpty(msg) ? msg + " " : "") + data;
    }
}
