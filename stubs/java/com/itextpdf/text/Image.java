/*
 * Stand-in for com.itextpdf.text.Image of iText 5 (AGPL, not used here), written over OpenPDF's
 * com.lowagie.text.Image. Only what CommonFunction.toPDF calls: getInstance(URL) and scaleToFit.
 */
package com.itextpdf.text;

import java.io.IOException;
import java.net.URL;

import com.lowagie.text.BadElementException;

public class Image {

    final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /** Reads a JPEG, PNG, GIF, BMP, TIFF ... image from url. */
    public static Image getInstance(URL url) throws BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(url));
    }

    /** Scales the image, keeping its aspect ratio, to fit within fitWidth x fitHeight points. */
    public void scaleToFit(float fitWidth, float fitHeight) {
        image.scaleToFit(fitWidth, fitHeight);
    }
}
