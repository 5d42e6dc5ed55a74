/*
 * Places a highlight tip just below its target view with zero right margin, adding the optional
 * offset to the gap.
 */
package com.pt.mobileapp.presenter.utility;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;

public class OnCenterBottomPosCallback extends OnBottomPosCallback {
	public OnCenterBottomPosCallback() {}
	public OnCenterBottomPosCallback(float offset) {
		super(offset);
	}

	@Override public void posOffset(float disX, float disY,
									RectF position, HighLight.MarginInfo marginInfo) {
		// The horizontal distance is passed as 0, so only the vertical shift is applied.
		super.posOffset(0, disY, position, marginInfo);
	}

	@Override public void getPosition(float disX, float disY,
									  RectF position, HighLight.MarginInfo marginInfo){
		marginInfo.rightMargin = 0;
		marginInfo.topMargin = position.top + position.height() + offset;
	}
}
