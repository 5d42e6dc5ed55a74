/*
 * Stand-in for OnBottomPosCallback of the Highlight guide library (zhy.com.highlight), which no
 * registry here serves. Written from the app's subclass OnCenterBottomPosCallback: the two
 * constructors, the offset field and the two overridable steps getPosition and posOffset.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Places a tip layout below its highlighted view. HighLight calls getPosition and then posOffset,
 * with disX = distance from the view's right edge to the overlay's right edge, disY = distance
 * from the view's bottom edge to the overlay's bottom edge, and position = the view's rect in
 * the overlay. The tip is laid out from the top and right margins left in marginInfo.
 */
public class OnBottomPosCallback {

    /** Gap in pixels between the bottom of the view and the top of the tip. */
    protected float offset;

    public OnBottomPosCallback() {
    }

    public OnBottomPosCallback(float offset) {
        this.offset = offset;
    }

    /** Puts the tip right below the view, its right edge at the overlay's right edge. */
    public void getPosition(float disX, float disY, RectF position, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = 0;
        marginInfo.topMargin = position.bottom + offset;
    }

    /** Moves the tip left by disX, which lines its right edge up with the view's right edge. */
    public void posOffset(float disX, float disY, RectF position, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin += disX;
    }
}
