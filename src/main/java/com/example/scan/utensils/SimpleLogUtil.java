/*
 * Wraps android.util.Log so callers pass the object that is logging instead of a full tag. Each
 * level method builds the tag from a base tag plus the source's simple class name. The
 * two-argument overloads use the base tag "chevron" and delegate to the three-argument ones. Every
 * call is gated by IS_DEBUG, which is fixed at true.
 */
package com.example.scan.utensils;

import android.util.Log;

public final class SimpleLogUtil {


    public static final String DATAYES_TAG = "chevron";
    public static final String DEBUG_TAG = "Debug";
    private static final boolean IS_DEBUG = true;

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    /**
     * Prints the stack trace unconditionally; unlike the level methods it ignores IS_DEBUG.
     */
    public static void ex(Throwable e) {
        e.printStackTrace();
    }

    public static void v(Object source, String message) {
        if (IS_DEBUG) {
            v("chevron", source, message);
        }
    }

    public static void v(String tag, Object source, String message) {
        if (IS_DEBUG) {
            // A null message is logged as the text "null". With tag "chevron" and a source of
            // class MainActivity, the tag becomes "chevron MainActivity".
            Log.v(tag + " " + getTagSurfix(source), (message == null) ? "null" : message);
        }
    }

    public static void i(Object source, String message) {
        if (IS_DEBUG) {
            i("chevron", source, message);
        }
    }

    public static void i(String tag, Object source, String message) {
        if (IS_DEBUG) {
            String str = "null";
            if (message != null) {
                str = message;
            }
            // log output is split into chunks of 1000 characters
            int lineCount = str.length() / '\u03E8';
            // This is ceiling division. A 2500-character message gives 2 full chunks plus a
            // remainder of 500, so lineCount becomes 3. An empty message gives 0 and logs nothing.
            if (str.length() % '\u03E8' != 0) {
                lineCount++;
            }
            for (int i = 0; i < lineCount; i++)
                if (i == -1 + lineCount) {
                    // The last chunk takes the rest of the string, so it can be shorter than the
                    // others.
                    Log.i(tag + " " + getTagSurfix(source), str.substring(i * '\u03E8'));
                } else {
                    Log.i(tag + " " + getTagSurfix(source), str.substring(i * '\u03E8', (i + 1) * '\u03E8'));
                }
        }
    }

    public static void d(Object source, String message) {
        if (IS_DEBUG) {
            d("chevron", source, message);
        }
    }

    public static void d(String tag, Object source, String message) {
        if (IS_DEBUG) {
            Log.d(tag + " " + getTagSurfix(source), (message == null) ? "null" : message);
        }
    }

    public static void w(Object source, String message) {
        if (IS_DEBUG) {
            w("chevron", source, message);
        }
    }

    public static void w(String tag, Object source, String message) {
        if (IS_DEBUG) {
            Log.w(tag + " " + getTagSurfix(source), (message == null) ? "null" : message);
        }
    }

    public static void e(Object source, String message) {
        if (IS_DEBUG) {
            e("chevron", source, message);
        }
    }

    public static void e(String tag, Object source, String message) {
        if (IS_DEBUG) {
            Log.e(tag + " " + getTagSurfix(source), (message == null) ? "null" : message);
        }
    }



    /**
     * source must be non-null, since getClass() on null throws NullPointerException.
     */
    private static String getTagSurfix(Object source) {
        return source.getClass().getSimpleName();
    }
}
