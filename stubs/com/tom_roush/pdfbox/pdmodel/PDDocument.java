/*
 * Stand-in for PdfBox-Android: a small working replacement of the members this app calls.
 * Reading is handed to itextg's PdfReader.
 */
package com.tom_roush.pdfbox.pdmodel;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;
import java.io.InputStream;

public class PDDocument {

    private final PdfReader reader;

    private PDDocument(PdfReader reader) {
        this.reader = reader;
    }

    public static PDDocument load(InputStream input) throws IOException {
        return new PDDocument(new PdfReader(input));
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public void close() throws IOException {
        reader.close();
    }
}
