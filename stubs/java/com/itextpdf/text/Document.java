/*
 * Stand-in for com.itextpdf.text.Document of iText 5 (AGPL, not used here), written over
 * OpenPDF's com.lowagie.text.Document. Only what CommonFunction.toPDF calls: the constructor
 * with page size and margins, open, add(Image), newPage, close.
 */
package com.itextpdf.text;

import com.lowagie.text.DocumentException;

public class Document {

    private final com.lowagie.text.Document document;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(pageSize.rectangle),
                marginLeft, marginRight, marginTop, marginBottom);
    }

    /** The OpenPDF document underneath, for PdfWriter.getInstance. */
    public com.lowagie.text.Document getOpenPdfDocument() {
        return document;
    }

    public void open() {
        document.open();
    }

    public boolean add(Image image) throws DocumentException {
        return document.add(image.image);
    }

    public boolean newPage() {
        return document.newPage();
    }

    public void close() {
        document.close();
    }
}
