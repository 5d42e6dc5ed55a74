/*
 * Stand-in for RectLightShape of the Highlight guide library (zhy.com.highlight), which no
 * registry here serves. The app only constructs it and hands it to HighLight.addHighLight.
 */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Lights a highlighted view as a plain rectangle of the view's own bounds. */
public class RectLightShape {

    public RectLightShape() {
    }

    /** Draws the lit area for rect with paint (HighLight's paint clears the mask there). */
    public void draw(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }
}
