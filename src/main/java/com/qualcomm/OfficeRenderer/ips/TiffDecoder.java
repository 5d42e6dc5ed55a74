package com.qualcomm.OfficeRenderer.ips;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TiffDecoder {
	private static final String TAG = "TIFFDecoder";

    static private boolean libLoaded = false;
    static {
        if (!libLoaded) {
            try {
                Log.d(TAG, "Loading renderer");
                System.loadLibrary("IPS");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            libLoaded = true;
        }
    }


	private static native int nativeTiffOpen(String path);
	private static native int nativeTiffGetLength();
	private static native int nativeTiffGetWidth();
	private static native int nativeTiffGetHeight();
	private static native int[] nativeTiffGetBytes();
	private static native void nativeTiffClose();


	/**
	 * The native side keeps one open image in static state, so open must come first and close
	 * last. createBitmap copies the pixel array, so closing afterwards is allowed.
	 */
	public Bitmap getTIFFBitmap(String path){
		nativeTiffOpen(path);
		int width = nativeTiffGetWidth();
		int height = nativeTiffGetHeight();
		Bitmap bb = Bitmap.createBitmap(nativeTiffGetBytes(), width, height, Bitmap.Config.ARGB_8888);
		nativeTiffClose();
		return bb;
	}

	public void getPNGFromTIFF(String inputfile, String outfile) {
		Bitmap tiffBitmap = getTIFFBitmap(inputfile);
		try {
			OutputStream outStream = new FileOutputStream(outfile);
			// PNG is lossless, so the quality value 80 has no effect.
			tiffBitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generate a PDF with a TIFF bitmap as the sole page
	 * 
	 * @param context Context used to create the PDF document
	 * @param resolution Resolution of the page
	 * @param inputFile Path of the TIFF file
	 * @param outFile Path of the PDF file to write
	 */
	@TargetApi(21) public void getPDFFromTIFF(Context context, int resolution, String inputFile, String outFile) {
		PrintAttributes.MediaSize size = PrintAttributes.MediaSize.NA_LETTER;
		Bitmap tiffBitmap = getTIFFBitmap(inputFile);

		// Build PrintAttributes to generate PrintedPdfDocument
		PrintAttributes.Builder builder = new PrintAttributes.Builder()
			.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
			.setMediaSize(size)
			.setResolution(new PrintAttributes.Resolution("Document Renderer", "TIFF", resolution, resolution))
			.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
		PrintAttributes pa = builder.build();

		// Generate PrintedPdfDocument and get page canvas
		PdfDocument document = new PrintedPdfDocument(context, pa);
		// The page is US Letter, 8.5 x 11 inches at resolution units per inch. At 300 this gives
		// 2550 x 3300. Integer division truncates, so 75 gives 637.
		int width = resolution * 85 / 10;
		int height = resolution * 11;
		PdfDocument.PageInfo pi = new PdfDocument.PageInfo.Builder(width, height, 1).create();
		PdfDocument.Page page = document.startPage(pi);

		// Scale bitmap to fit on PDF page
		Rect src = new Rect(0, 0, tiffBitmap.getWidth(), tiffBitmap.getHeight());
		Rect r = calculateDstRect(tiffBitmap.getWidth(), tiffBitmap.getHeight(), width, height);
		Bitmap dst = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(dst);
		c.drawBitmap(tiffBitmap, src, r, new Paint(Paint.FILTER_BITMAP_FLAG));

		// Draw bitmap to page and write out
		Canvas pageCanvas = page.getCanvas();
		// Drawn at the origin, so the image sits top-left and any leftover space is at the right
		// or bottom.
		pageCanvas.drawBitmap(dst, 0, 0, null);
		tiffBitmap.recycle();
		dst.recycle();
		document.finishPage(page);
		try {
			File outputFile = new File(outFile);
			FileOutputStream fos = new FileOutputStream(outputFile);
			try {
			    document.writeTo(fos);
			} finally {
			    fos.close();
			}
		} catch (IOException ex) {
		    throw new RuntimeException("Error generating file", ex);
		} finally {
			// The stream is closed after writeTo has finished, and the document last.
			document.close();
		}
	}

	/**
	 * Calculate destination rectangle for biggest source rect that will completely fit to given dest size
	 * 
	 * @param w Source rectangle width
	 * @param h Source rectangle height
	 * @param destWidth Desired dest width
	 * @param destHeight Desired dest height
	 * @return A new Rect at the origin with the source aspect ratio that fits inside [0,0,destWidth,destHeight]
	 */
	public static Rect calculateDstRect(int w, int h, int destWidth, int destHeight) {
		float sourceAspect = (float) w / (float) h;
		float destAspect = (float) destWidth / (float) destHeight;
		// A wider source fills the full width and a taller one fills the full height. For example,
		// 2000x1000 into 2550x3300 gives aspects 2.0 > 0.77, so the result is 2550 x 1275.
		if (sourceAspect > destAspect) {
			return new Rect(0, 0, destWidth, (int) ((float) destWidth / sourceAspect));
		} else {
			return new Rect(0, 0, (int) ((float) destHeight * sourceAspect), destHeight);
		}
	}
}
