/*
 * Stand-in for com.itextpdf.text.pdf.PdfWriter of iText 5 (AGPL, not used here), written over
 * OpenPDF's com.lowagie.text.pdf.PdfWriter. Only getInstance(Document, OutputStream) is called
 * (CommonFunction.toPDF): the writer puts the document's pages into the stream as PDF.
 */
package com.itextpdf.text.pdf;

import java.io.OutputStream;

import com.itextpdf.text.Document;
import com.lowagie.text.DocumentException;

public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.getOpenPdfDocument(), os));
    }
}
