/*
 * Loads the app's two typefaces from bundled font assets for text views.
 */
package com.oblevio.vj;

import android.content.Context;
import android.graphics.Typeface;

public class UtilsType
{
	public static Typeface getMedium(Context ctx)
	{
		// Each call creates a new Typeface.
		return Typeface.createFromAsset(ctx.getAssets(), "Gotham-Medium.otf");
	}

	/**
	 * Same as getMedium, with the heavier face; each call also loads anew.
	 */
	public static Typeface getBlack(Context ctx)
	{
		return Typeface.createFromAsset(ctx.getAssets(), "Gotham-Black.otf");
	}
}
