package com.oblevio.vj;

import android.content.Context;
import android.graphics.Typeface;

public class UtilsType
{
	public static Typeface getblack(Context ctx)
	{
		// Loads the medium-weight font asset; each call creates a new Typeface.
		Typeface type = Typeface.createFromAsset(ctx.getAssets(), "Gotham-Medium.otf");

		return type;
	}

	public static Typeface getLight(Context ctx)
	{
		// Loads the black-weight font asset.
		Typeface type = Typeface.createFromAsset(ctx.getAssets(), "Gotham-Black.otf");

		return type;
	}
}
