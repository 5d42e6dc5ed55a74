/*
 * Holds one item's drawable and title as public fields; the constructors take them ready-made or
 * resolve resource IDs through the given context's resources.
 */
package com.pt.mobileapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem{

	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Drawable drawable, CharSequence title){
		this.mDrawable = drawable;
		this.mTitle = title;
	}

	/**
	 * Both IDs are resolved at construction time, so the context is not kept afterwards.
	 */
	public ActionItem(Context context, int titleId, int drawableId){
		this.mTitle = context.getResources().getText(titleId);
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

	public ActionItem(Context context, CharSequence title, int drawableId){
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}

}
