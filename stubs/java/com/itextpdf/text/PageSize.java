/*
 * Stand-in for com.itextpdf.text.PageSize of iText 5 (AGPL, not used here), written over
 * OpenPDF's com.lowagie.text.PageSize. Only A4 is used (CommonFunction.toPDF).
 */
package com.itextpdf.text;

public class PageSize {

    /** ISO A4, 595 x 842 points. */
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
