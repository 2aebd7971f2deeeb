/*
 * Hands out system Roboto typefaces by family name, each in the normal style.
 */
package ru.velrovio.bigvill.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The system's Roboto families; the app ships no font files. */
public class TypefaceUtils {
    public static Typeface getRobotoLight(Context context) {
        // Typeface.create looks the family up among system fonts and falls back to the default
        // family when the name is unknown.
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getRobotoThin(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
    }

    public static Typeface getRobotoRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
