/*
 * Stand-in for com.itextpdf.text.Rectangle of iText 5 (AGPL, not used here), written over
 * OpenPDF's com.lowagie.text.Rectangle. Only what CommonFunction.toPDF calls: the copy
 * constructor, getWidth and getHeight.
 */
package com.itextpdf.text;

public class Rectangle {

    final com.lowagie.text.Rectangle rectangle;

    Rectangle(com.lowagie.text.Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Rectangle(Rectangle rect) {
        this(new com.lowagie.text.Rectangle(rect.rectangle));
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }
}
