/*
 * Shows the home screen, with buttons that open the cut, join and two output-list screens, plus
 * one that opens a store listing. Write access to external storage is requested when the screen is
 * created and checked again on each of those four taps; without it, a tap only repeats the
 * request. With permission, a tap shows the interstitial when one has loaded and otherwise opens
 * its screen, so only taps made while no ad is loaded navigate. The banner and the interstitial
 * share one ad request, and each start runs the RateThisApp hooks.
 */
package com.oblevio.vj;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.oblevio.vj.joinpro.MainActivity;

@SuppressWarnings("deprecation")
public class MainRowActivity extends Activity
{
ImageView cut,join,videoPlayerHd,out_cut,out_join;
/**
 * Request code passed with each permission request made in this screen.
 */
private static final int REQUEST_WRITE_STORAGE = 112;
private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainrowactivity);

		   TextView text=(TextView)findViewById(R.id.title);
		   text.setTypeface(UtilsType.getBlack(MainRowActivity.this));
		cut=(ImageView)findViewById(R.id.button1);
		join=(ImageView)findViewById(R.id.button2);
		videoPlayerHd=(ImageView)findViewById(R.id.videoPlayerHd);
		out_cut=(ImageView)findViewById(R.id.button1_output);
		out_join=(ImageView)findViewById(R.id.button2_output);
		
		// Asked at creation so the prompt appears before any tap; each button checks again because
		// the user can deny the request or revoke the grant later.
		boolean hasPermission = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		
        if (!hasPermission) 
        {
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS},REQUEST_WRITE_STORAGE );
        } 
		
		cut.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				boolean hasPermission = (ContextCompat.checkSelfPermission(MainRowActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
				if (!hasPermission) 
				{
	                    ActivityCompat.requestPermissions(MainRowActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS},REQUEST_WRITE_STORAGE );
				}
				 else
				 {
					// A loaded ad takes the tap instead of navigation; the cut editor opens only
					// on a tap made while no ad is loaded.
					if (interstitial.isLoaded()) 
					{
						interstitial.show();
		             } 
					 else
					 {
						  

			             Intent in=new 
			             Intent(MainRowActivity.this,CopyOfSpeechEdSelectActivity.class);
		            	 startActivity(in);
		            	 
			            	
					}

				}
			}
		});
	
		videoPlayerHd.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// Tries the store app's market: scheme first; if no app handles it, the
				// ActivityNotFoundException branch opens the same listing's https page instead.
				try {
				       startActivity(new Intent(Intent.ACTION_VIEW, 
				              Uri.parse("market://details?id=com.vj.defaultmusicplayerforandroid")));
				     } catch (ActivityNotFoundException anfe) {
				        startActivity(new Intent(Intent.ACTION_VIEW, 
				              Uri.parse("https://play.google.com/store/apps/details?id=com.vj.defaultmusicplayerforandroid")));
				    }
			}
		});
		
 // The banner and the interstitial below load from this one request, which marks the emulator as a
 // test device.
 AdView	adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
									.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
									.build();
		adView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(MainRowActivity.this);
		interstitial.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id1));
		interstitial.loadAd(adRequest);
		// The listener does nothing on load, so a loaded ad waits until a button tap shows it.
		interstitial.setAdListener(new AdListener() {
		 public void onAdLoaded() {
		 }
		});
out_cut.setOnClickListener(new View.OnClickListener() 
{
	@Override
	public void onClick(View v) 
	{
		boolean hasPermission = (ContextCompat.checkSelfPermission(MainRowActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) 
		{
          ActivityCompat.requestPermissions(MainRowActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS},REQUEST_WRITE_STORAGE );
		}
		 else
		 {
			// Uses the same gate as the cut button: permission first, then the ad, then the cut
			// output list.
			if (interstitial.isLoaded()) 
			{
				interstitial.show();
            }  
			 else
			 {
				 Intent in=new Intent(MainRowActivity.this,OutPutActivity.class);	 
				 startActivity(in);
			 }
		}
	}
});

out_join.setOnClickListener(new View.OnClickListener() 
{
	@Override
	public void onClick(View v) 
	{
		boolean hasPermission = (ContextCompat.checkSelfPermission(MainRowActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) 
		{
          ActivityCompat.requestPermissions(MainRowActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS},REQUEST_WRITE_STORAGE );
		}
		 else
		 {
			if (interstitial.isLoaded()) 
			{
				interstitial.show();
            }  
			 else
			 {
				 // Fully qualified to pick the joinpro package's output list, not the
				 // OutPutActivity opened by the cut output button.
				 Intent in=new Intent(MainRowActivity.this,com.oblevio.vj.joinpro.OutPutActivity.class);	 
				 startActivity(in);
			 }
		}
	}
});
	
		join.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				boolean hasPermission = (ContextCompat.checkSelfPermission(MainRowActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
				if (!hasPermission) 
				{
	                    ActivityCompat.requestPermissions(MainRowActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS},REQUEST_WRITE_STORAGE );
				}
				 else
				 {
					// Uses the same permission and ad gate as the other buttons, and ends at the
					// joinpro package's join screen.
					if (interstitial.isLoaded()) 
					{
						interstitial.show();
		             }  
					 else
					 {
						 Intent in=new Intent(MainRowActivity.this,MainActivity.class);
	        	 			startActivity(in); 
			            	
					}

				}
			}
		});
	}

	public void displayInterstitial() 
	{
	}

@Override
protected void onStart() {
  super.onStart();
  // Runs on every start; RateThisApp.onStart is called before it is asked whether to show its rate
  // dialog.
  RateThisApp.onStart(this);
RateThisApp.showRateDialogIfNeeded(this);
}

	
}
