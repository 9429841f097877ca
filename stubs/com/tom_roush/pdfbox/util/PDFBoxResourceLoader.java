/*
 * Stand-in for PdfBox-Android: a small working replacement of the members this app calls.
 */
package com.tom_roush.pdfbox.util;

import android.content.Context;

public class PDFBoxResourceLoader {

    private static Context context;

    /**
     * Keeps the application context; the PdfReader behind PDDocument needs no other resources.
     */
    public static void init(Context context) {
        PDFBoxResourceLoader.context = context.getApplicationContext();
    }
}
