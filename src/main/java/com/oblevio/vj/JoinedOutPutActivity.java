/*
 * Lists the MP3 files found under the MP3 Joined folder on external storage and lets the user
 * play, share or delete each one. onCreate starts a GetVideoList task. Its background step walks
 * the folder recursively through getAllFilesOfDir and appends to the shared videoListArr. Its
 * UI-thread finish step then attaches a GridViewAdapter that reads that same list. Each row's
 * buttons act on the list entry at that row's position, and a delete removes both the file and the
 * entry, then refreshes the rows. An interstitial ad is loaded at startup and shown only after a
 * play tap, if it has loaded by then.
 */
package com.oblevio.vj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class JoinedOutPutActivity extends Activity 
{
	ListView listView;

	/**
	 * The background scan appends to this list and the adapter reads it on the UI thread; the
	 * adapter is only created in onPostExecute, after the scan has finished.
	 */
	ArrayList<SongCutStr> videoListArr = new ArrayList<SongCutStr>();
	GridViewAdapter gAdapter;
	private InterstitialAd interstitial;
	private boolean[] thumbnailsselection;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.output_activity);
		
		listView = (ListView) findViewById(R.id.listView);
		 TextView text=(TextView)findViewById(R.id.title);
         text.setTypeface(UtilsType.getBlack(JoinedOutPutActivity.this));

		GetVideoList getList = new GetVideoList();
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// is named to keep the scan from waiting behind other tasks; older versions already run
		// execute on a pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			getList.execute();
		
		// Registers the emulator as a test device, so ads requested from it are test ads.
		AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
 interstitial = new InterstitialAd(JoinedOutPutActivity.this);
 interstitial.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id1));
 interstitial.loadAd(adRequest);
 interstitial.setAdListener(new AdListener() {
  public void onAdLoaded() {
  }
 });

	}

	/**
	 * Walks directory depth-first, recursing into each subfolder and appending a SongCutStr for
	 * every file whose name ends in lower-case .mp3, so song.MP3 is not matched. Entries are only
	 * added and never cleared, so scanning one folder twice lists each file twice.
	 */
	private void getAllFilesOfDir(File directory) 
	{
		File[] fList = directory.listFiles();

		// listFiles gives null when the path is not a readable directory, for example before the
		// output folder exists, and the scan then adds nothing.
		if (fList != null)

			for (File file : fList)
				if (file != null) {
					if (file.isDirectory()) 
					{
						getAllFilesOfDir(file);

					} else if (file.getName().endsWith(".mp3")) 
					{

						SongCutStr song = new SongCutStr();
						
						song.setStrName(file.getName());
						song.setStrPath(file.getAbsolutePath());
						videoListArr.add(song);

						

						Log.e("Path", "File: ====== " + file.getName()+ "\n");

				}

		}

	}

	public class GetVideoList extends AsyncTask<URL, Integer, Long> {
		String responseResult;
		String resultIs = "";

		protected void onCancelled() {
		}

		protected void onPreExecute() {
			listView.setVisibility(View.VISIBLE);

		}

		/**
		 * Storage is only read here, so a read-only mount is accepted too; in any other state the
		 * list stays empty and onPostExecute shows the no-files toast. The returned size is always
		 * 0.
		 */
		protected Long doInBackground(URL... urls) 
		{
			long totalSize = 0;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			{
				File outPutFilePath = new File(Environment.getExternalStorageDirectory()+ "/MP3-Cutter-Trim/MP3 Joined");
				getAllFilesOfDir(outPutFilePath);

			}

			return totalSize;
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Long result) {

			// Runs on the UI thread after the scan, and attaches the adapter only when at least
			// one file was found.
			if (videoListArr != null && videoListArr.size() != 0) 
			{
				
				thumbnailsselection = new boolean[videoListArr.size()];
				gAdapter = new GridViewAdapter(JoinedOutPutActivity.this);
				listView.setAdapter(gAdapter);
			}

			 else
			 {

				Toast.makeText(JoinedOutPutActivity.this, "No Mp3 Found",Toast.LENGTH_SHORT).show();

			 }

		}

	}

	

	public class GridViewAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		@SuppressWarnings("unused")
		private Activity activity;

		public GridViewAdapter(Activity context) 
		{
			super();
			activity = context;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return videoListArr.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the SongCutStr stored at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,	ViewGroup parent) 
		{
			ViewHolder holder;
			// A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
			// reuses that tag, so the findViewById lookups run once per row view.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(JoinedOutPutActivity.this).inflate(R.layout.output_act_row, null);

				holder.textview = (TextView)  convertView.findViewById(R.id.row_title);
				holder.delete = (ImageView) convertView.findViewById(R.id.row_delete_button);
				holder.share = (ImageView) convertView.findViewById(R.id.row_options_button);
				holder.playBtn = (ImageView) convertView.findViewById(R.id.row_play_button);

				convertView.setTag(holder);
				
			}

			 else
             {
				holder=(ViewHolder)convertView.getTag();
			 }

			holder.id = position;
			holder.textview.setTypeface(UtilsType.getMedium(JoinedOutPutActivity.this));
			holder.textview.setText(videoListArr.get(position).getStrName());
			// Listeners are set again on each bind so they capture this call's position, not the
			// position the recycled row showed before.
			holder.delete.setOnClickListener(new View.OnClickListener() 
			 {
 				 @Override
			   public void onClick(View v) 
 				 {
					// position is the list index at bind time; notifyDataSetChanged below rebinds
					// the rows, so after deleting entry 1 of 3, the former entry 2 shows at index
					// 1 with a listener for index 1.
					File fileDelete = new File(videoListArr.get(position).getStrPath());
					
					if (fileDelete.exists()) 
					{
						if (!fileDelete.delete())
						{
							Toast.makeText(JoinedOutPutActivity.this, "Selected file could not be deleted", Toast.LENGTH_SHORT).show();
							return;
						}
	                }
					// A file that is already gone leaves the list; one that could not be deleted stays.
					videoListArr.remove(position);
                    Toast.makeText(JoinedOutPutActivity.this, "Selected file deleted", Toast.LENGTH_SHORT).show();
 					gAdapter.notifyDataSetChanged();
				}
			});

			holder.share.setOnClickListener(new View.OnClickListener() 
			
			{

				@Override
				public void onClick(View v) 
				{
					String sharePath = videoListArr.get(position)
							.getStrPath();

					// Built with Uri.fromFile, as the play button builds it.
					Uri uri = Uri.fromFile(new File(sharePath));
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("audio/*");
					share.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(share,
							"Share Sound File"));

				}
			});

			
			holder.playBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					String sharePath = videoListArr.get(position)
							.getStrPath();
					
	                File musicFile2Play= new File(sharePath);
                    Intent playIntent = new Intent();
                    playIntent.setAction(android.content.Intent.ACTION_VIEW);
                    // Opens the file in whatever app handles viewing audio/mp3.
                    playIntent.setDataAndType(Uri.fromFile(musicFile2Play), "audio/mp3");
                    startActivity(playIntent);
					// The ad comes after the player activity is started, and only if it has
					// already loaded.
					displayInterstitial();
				}
			});
			return convertView;
		}

	}

	class ViewHolder 
	{
		TextView textview;
		ImageView delete, playBtn, share;
		int id;

	}

	public void displayInterstitial() 
	{
		 if (interstitial.isLoaded()) {
		    interstitial.show();

		  }
	 
	}
	
	
	
}
