/*
 * onStart, run on each launch, stamps the first launch time and bumps a counter in private
 * preferences. showRateDialogIfNeeded reads the same keys. Either button stores the opt-out flag,
 * so the dialog never returns. Dismissing it any other way stores nothing, and it shows again at a
 * later check.
 */
package com.oblevio.vj;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app has been launched often enough over enough days, until the user
 * answers with rate or no thanks.
 */
public class RateThisApp
{
	private static final String PREF_NAME = "RateThisApp";
	private static final String KEY_INSTALL_DATE = "rta_install_date";
	private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
	private static final String KEY_OPT_OUT = "rta_opt_out";
	private static final int LAUNCH_TIMES = 10;
	private static final long INSTALL_DAYS_MILLIS = 7L * 24 * 60 * 60 * 1000;

	/**
	 * Keeps the first launch's time and counts the launches.
	 */
	public static void onStart(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Zero means unset, so the stamp is written only on the first launch and later launches
		// keep it.
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0)
		{
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		editor.apply();
	}

	public static void showRateDialogIfNeeded(final Context context)
	{
		final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Any one condition is enough to skip the dialog. For example, the tenth launch six days
		// after the first passes the count but still returns on the age test.
		if (pref.getBoolean(KEY_OPT_OUT, false) || pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES
				|| System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0) < INSTALL_DAYS_MILLIS)
		{
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The flag is stored before the store is opened, so it stays set whichever
						// launch below succeeds.
						pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
						String id = context.getPackageName();
						try
						{
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
						}
						catch (ActivityNotFoundException anfe)
						{
							// Without an app for the market scheme, the same listing opens as a
							// web page.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
						}
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
					}
				})
				.show();
	}
}
