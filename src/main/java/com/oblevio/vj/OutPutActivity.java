/*
 * Lists the .mp3 files found under the MP3-Cutter-Trim folder of external storage and lets the
 * user play, delete or open an options dialog for each one. onCreate starts GetVideoList, whose
 * doInBackground fills videoListArr through getAllFilesOfDir; onPostExecute then runs on the UI
 * thread and attaches a GridViewAdapter that reads that same list, which the row listeners later
 * read and shrink. An interstitial ad is loaded once in onCreate and shared by the row buttons:
 * while it is loaded, a tap shows the ad instead of acting. The options dialog shares the file,
 * hands it to a contact chooser, or sets it as ringtone, alarm or notification sound through
 * getMediaUri.
 */
package com.oblevio.vj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.oblevio.vj.joinpro.AndroidBuildingMusicPlayerActivity;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class OutPutActivity extends Activity
{

	/**
	 * Filled from the background thread during the scan and read by the adapter only after
	 * onPostExecute attaches it, so the two threads never use it at the same time.
	 */
	ArrayList<SongCutStr> videoListArr = new ArrayList<SongCutStr>();
	private boolean[] thumbnailsselection;
	GridViewAdapter gAdapter;
	ListView listView;
	/**
	 * Path of the row whose options button was last tapped; it is set just before the dialog
	 * opens.
	 */
	String selectedSongPath = "";
	private InterstitialAd interstitial;
	/**
	 * Sent with the contact chooser request; onActivityResult below ignores every result, whatever
	 * its code.
	 */
	private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.output_activity);

		listView = (ListView) findViewById(R.id.listView);

		TextView text = (TextView) findViewById(R.id.title);
		text.setTypeface(UtilsType.getBlack(this));

		// The recursive file walk runs off the UI thread so a deep folder tree does not block the
		// screen.
		GetVideoList getList = new GetVideoList();

		// From Honeycomb on, plain execute() runs tasks one after another on a single thread; the
		// thread pool executor lets this scan run beside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			getList.execute();
		}
		// The ad loads asynchronously, so isLoaded stays false in the row listeners until it
		// arrives and taps act directly until then.
		AdRequest adRequest1 = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial = new InterstitialAd(OutPutActivity.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.inter_ad_unit_id1));
		interstitial.loadAd(adRequest1);

		interstitial.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{

			}
		});
	}

	/**
	 * Takes no input and always returns 0; its real output is what it adds to videoListArr.
	 */
	public class GetVideoList extends AsyncTask<URL, Integer, Long>
	{
		String responseResult;
		String resultIs = "";



		@Override
		protected void onCancelled()
		{

		}

		@Override
		protected void onPreExecute()
		{
			listView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Long doInBackground(URL... urls)
		{

			long total = 0;
			String state = Environment.getExternalStorageState();
			// A read-only mount still allows listing, so both states scan; any other state leaves
			// the list empty and leads to the "No Mp3 Found" toast.
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			{

				// Fixed folder at the storage root; if it is missing, listFiles returns null and
				// getAllFilesOfDir adds nothing.
				File outPutFilePath = new File(Environment.getExternalStorageDirectory() + "/MP3-Cutter-Trim");
				getAllFilesOfDir(outPutFilePath);
			}

			return total;
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);

		}

		@Override
		protected void onPostExecute(Long result)
		{
			// With no files found, no adapter is set and the list view stays blank.
			if (videoListArr == null || videoListArr.size() == 0)
			{
				Toast.makeText(OutPutActivity.this, "No Mp3 Found", Toast.LENGTH_SHORT).show();
			}
			else
			{
				thumbnailsselection = new boolean[videoListArr.size()];
				gAdapter = new GridViewAdapter(OutPutActivity.this);
				listView.setAdapter(gAdapter);
			}
		}

	}

	// Recursively collects every .mp3 file below the given directory
	private void getAllFilesOfDir(File directory)
	{
		// listFiles returns null when the path is not a readable directory, hence the null check
		// before looping.
		File[] files = directory.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file != null)
				{
					if (file.isDirectory())
					{
						getAllFilesOfDir(file);
					}
					else
					{
						// The match is case-sensitive: "song.mp3" is added, "song.MP3" is skipped.
						if (file.getName().endsWith(".mp3"))
						{
							SongCutStr str = new SongCutStr();
							str.setStrName(file.getName());
							str.setStrPath(file.getAbsolutePath());

							videoListArr.add(str);
							Log.e("Path", "File: ====== " + file.getName() + "\n");
						}
					}
				}

			}
		}
	}

	/**
	 * Reads the outer videoListArr directly, so a removal shows once notifyDataSetChanged rebinds
	 * the rows.
	 */
	public class GridViewAdapter extends BaseAdapter
	{

		private LayoutInflater inflater = null;
		private Activity activity;

		public GridViewAdapter(Activity context)
		{
			// Store the context
			activity = context;

			// Instantiate the layout inflater service
			inflater = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount()
		{
			return videoListArr.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the song; callers fetch the song from videoListArr
			// by index.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			final ViewHolder holder;

			// if there is no view to reuse, inflate a new one; else reuse its holder
			if (convertView == null)
			{
				// create a new view holder
				holder = new ViewHolder();

				convertView = LayoutInflater.from(OutPutActivity.this).inflate(R.layout.output_act_row, null);

				// set the ui elements to corresponding view holder object
				holder.textview = (TextView) convertView.findViewById(R.id.row_title);
				holder.delete = (ImageView) convertView.findViewById(R.id.row_delete_button);
				holder.share = (ImageView) convertView.findViewById(R.id.row_options_button);
				holder.playBtn = (ImageView) convertView.findViewById(R.id.row_play_button);

				// "Tag" your holder to the current view
				// for later state saving/restoring
				convertView.setTag(holder);
			}
			else
			{
				// if there is state already existing, simple load the state
				// from
				holder = (ViewHolder) convertView.getTag();
			}

			// set the current id to the current items id
			holder.id = position;

			// Each bind loads a fresh Typeface from assets through UtilsType.
			holder.textview.setTypeface(UtilsType.getMedium(OutPutActivity.this));
			holder.textview.setText(videoListArr.get(position).getStrName());

			// each row action shows a loaded interstitial instead of acting
			holder.delete.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is the value captured when this row was last bound;
					// notifyDataSetChanged after a removal rebinds the visible rows with their new
					// positions.
					if (interstitial.isLoaded())
					{
						interstitial.show();
					}
					else
					{
						File fileDelete = new File(videoListArr.get(position).getStrPath());
						if (fileDelete.exists())
						{
							// A failed delete returns before the list changes, so the row remains.
							if (!fileDelete.delete())
							{
								Toast.makeText(OutPutActivity.this, "Selected file could not be deleted", Toast.LENGTH_SHORT).show();
								return;
							}
						}

						// A file that is already gone leaves the list; one that could not be deleted
						// stays.
						videoListArr.remove(position);
						Toast.makeText(OutPutActivity.this, "Selected file deleted", Toast.LENGTH_SHORT).show();
						gAdapter.notifyDataSetChanged();
					}

				}
			});

			holder.share.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (interstitial.isLoaded())
					{
						interstitial.show();
					}
					else
					{
						// Kept in the activity field as well as passed, so the path outlives this
						// listener.
						selectedSongPath = videoListArr.get(position).getStrPath();
						moreOptionDlg(selectedSongPath);
					}

				}
			});

			holder.playBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View argl)
				{
					if (interstitial.isLoaded())
					{
						interstitial.show();
					}
					else
					{
						// The player gets the plain file path and display name as string extras,
						// not a Uri.
						Intent in = new Intent(OutPutActivity.this, AndroidBuildingMusicPlayerActivity.class);
						in.putExtra("songpath", videoListArr.get(position).getStrPath());
						in.putExtra("songname", videoListArr.get(position).getStrName());
						startActivity(in);
					}
				}
			});

			return convertView;
		}

	}

	class ViewHolder
	{
		int id;
		TextView textview;
		ImageView delete, share, playBtn;
	}

	public void displayInterstitial()
	{
		if (interstitial.isLoaded())
		{
			interstitial.show();
		}
	}

	/**
	 * Builds a six-button dialog for one song; each action, not only close, dismisses the dialog
	 * after it runs.
	 */
	public void moreOptionDlg(final String songPath)
	{
		final Dialog dlg = new Dialog(OutPutActivity.this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.more_dlg);

		final TextView closeBtn, chooseCont, share, setRingtone, setAlaram, setNotifications;
		closeBtn = (TextView) dlg.findViewById(R.id.imageView4);
		chooseCont = (TextView) dlg.findViewById(R.id.imageView3);
		share = (TextView) dlg.findViewById(R.id.imageView2);
		setRingtone = (TextView) dlg.findViewById(R.id.imageView1);
		setAlaram = (TextView) dlg.findViewById(R.id.imageView5);
		setNotifications = (TextView) dlg.findViewById(R.id.imageView6);

		closeBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dlg.dismiss();

			}
		});

		chooseCont.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uri.parse of a bare path gives a Uri with no scheme, unlike the file Uri built
				// for sharing below.
				Uri uri = Uri.parse(new File(songPath).toString());
				chooseContactForRingtone(uri);
				dlg.dismiss();
			}
		});

		share.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The stream extra carries the file's Uri, as the play buttons build it.
				Uri uri = Uri.fromFile(new File(songPath));

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("audio/*");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share Sound File"));
				dlg.dismiss();

			}
		});

		setRingtone.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The default ringtone gets the song's media-store Uri; the success toast is shown
				// without checking the outcome.
				RingtoneManager.setActualDefaultRingtoneUri(OutPutActivity.this, RingtoneManager.TYPE_RINGTONE, getMediaUri(songPath));
				Toast.makeText(OutPutActivity.this, "Ringtone set succesfully", Toast.LENGTH_SHORT).show();
				dlg.dismiss();

			}
		});

		setAlaram.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Same steps as the ringtone button, with the alarm type.
				RingtoneManager.setActualDefaultRingtoneUri(OutPutActivity.this, RingtoneManager.TYPE_ALARM, getMediaUri(songPath));
				Toast.makeText(OutPutActivity.this, "Alaram set succesfully", Toast.LENGTH_SHORT).show();
				dlg.dismiss();

			}
		});

		setNotifications.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Same steps again, with the notification type.
				RingtoneManager.setActualDefaultRingtoneUri(OutPutActivity.this, RingtoneManager.TYPE_NOTIFICATION, getMediaUri(songPath));
				Toast.makeText(OutPutActivity.this, "Notification set succesfully", Toast.LENGTH_SHORT).show();
				dlg.dismiss();

			}
		});

		dlg.show();
	}

	/**
	 * The media store's content Uri of the song at this path, which the ringtone settings need to
	 * tell its type; the bare path when the media store does not hold it.
	 */
	private Uri getMediaUri(String songPath)
	{
		// Fallback when no media row matches: the path parsed as a scheme-less Uri.
		Uri uri = Uri.parse(songPath);
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.DATA + "=?", new String[] { songPath }, null);
		if (cursor != null)
		{
			// Only the first matching row is used when several share the path.
			if (cursor.moveToFirst())
			{
				uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
			}
			// Closed whether or not a row matched.
			cursor.close();
		}
		return uri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
	{

	}

	private void chooseContactForRingtone(Uri uri)
	{
		try
		{
			// Targets this package's ChooseContactActivity by explicit class name, with the song
			// Uri as data; if it cannot be started, the error is only logged.
			Intent intent = new Intent(Intent.ACTION_EDIT, uri);
			intent.setClassName("com.oblevio.vj", "com.oblevio.vj.ChooseContactActivity");
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
		}
		catch (Exception e)
		{
			Log.e("Speech-Ed", "Couldn't open Choose Contact window");
		}
	}



}
