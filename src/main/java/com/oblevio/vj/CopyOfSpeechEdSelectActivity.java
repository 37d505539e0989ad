/*
 * Runs in three steps: onCreate builds an FFmpeg runner from the bundled asset and opens the audio
 * picker for one file, onActivityResult passes the first picked path to cutDlg, and the dialog's
 * create button starts an asynchronous ffmpeg run whose listener closes the screen. Every early
 * exit finishes the activity: a failed runner setup, a cancelled or empty pick, or the dialog's
 * close icon. progressDialog is shared between the click that creates and shows it and the
 * listener callbacks that dismiss it.
 */
package com.oblevio.vj;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crust87.ffmpegexecutor.FFmpegExecutor;
import com.oblevio.vj.filepicker.activity.AudioPickActivity;
import com.oblevio.vj.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Cuts one picked audio file from a start to an end into MP3-Cutter-Trim/NAME_cut.mp3, then shows
 * the cut files.
 */
public class CopyOfSpeechEdSelectActivity extends AppCompatActivity
{
	private static final int REQUEST_PICK_AUDIO = 770;
	private FFmpegExecutor mExecutor;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// If the asset can't be opened or the runner built, the screen closes at once, and the
			// return keeps the listener setup below from running on a null runner.
			mExecutor = new FFmpegExecutor(getApplicationContext(), getApplicationContext().getAssets().open("ffmpeg"));
		}
		catch (Exception e)
		{
			finish();
			return;
		}
		mExecutor.setFFmepgExecutorListener(new FFmpegExecutor.FFmepgExecutorListener()
		{
			@Override
			public void onReadProcessLine(String line)
			{
				Log.e("data ", "line :: #####" + line);
			}

			@Override
			public void onFinishProcess()
			{
				progressDialog.dismiss();
				// A finished run opens the list of cut files, and finish() closes this screen so
				// it is not left behind under that list.
				startActivity(new Intent(CopyOfSpeechEdSelectActivity.this, OutPutActivity.class));
				finish();
			}

			@Override
			public void onError(Exception e)
			{
				progressDialog.dismiss();
				Toast.makeText(CopyOfSpeechEdSelectActivity.this, "Cut failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
				finish();
			}
		});

		Intent intent = new Intent(this, AudioPickActivity.class);
		// Caps the picker at one checked file, matching the single list.get(0) cut below.
		intent.putExtra("MaxNumber", 1);
		startActivityForResult(intent, REQUEST_PICK_AUDIO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_AUDIO)
		{
			// A cancelled pick may come with null data, so it is mapped to null and takes the same
			// exit as an empty selection.
			ArrayList<AudioFile> list = resultCode == RESULT_OK ? data.<AudioFile>getParcelableArrayListExtra("ResultPickAudio") : null;
			if (list == null || list.isEmpty())
			{
				finish();
			}
			else
			{
				cutDlg(list.get(0).getPath());
			}
		}
	}

	/**
	 * Asks for the start, the end and the output name; every field must be filled and the name new.
	 */
	public void cutDlg(final String songPath)
	{
		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.cut_dlg);
		// Not cancelable, so the only ways out are the close icon, which also finishes the screen,
		// and a valid create.
		dlg.setCancelable(false);

		ImageView close = (ImageView) dlg.findViewById(R.id.imageView1);
		final EditText startEtx = (EditText) dlg.findViewById(R.id.startTime);
		final EditText endEtx = (EditText) dlg.findViewById(R.id.endTime);
		final EditText fileNameEtx = (EditText) dlg.findViewById(R.id.editText1);
		TextView ok = (TextView) dlg.findViewById(R.id.create);
		dlg.show();

		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dlg.dismiss();
				finish();
			}
		});

		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String start = startEtx.getText().toString().trim();
				String end = endEtx.getText().toString().trim();
				String name = fileNameEtx.getText().toString().trim();
				File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MP3-Cutter-Trim");
				// For example, the name "part" becomes MP3-Cutter-Trim/part_cut.mp3 under external
				// storage. The file is built before validation so the exists check can use it.
				File out = new File(directory, name + "_cut.mp3");
				if (start.isEmpty() || end.isEmpty() || name.isEmpty())
				{
					Toast.makeText(CopyOfSpeechEdSelectActivity.this, getResources().getString(R.string.field_empty), Toast.LENGTH_LONG).show();
				}
				else if (out.exists())
				{
					Toast.makeText(CopyOfSpeechEdSelectActivity.this, getResources().getString(R.string.file_exit), Toast.LENGTH_LONG).show();
				}
				else
				{
					// The output's folder has to exist before ffmpeg writes into it; mkdirs does
					// nothing when the folder is already there.
					directory.mkdirs();
					dlg.dismiss();
					progressDialog = new ProgressDialog(CopyOfSpeechEdSelectActivity.this);
					progressDialog.setMessage("In Progress. Pleas wait...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					mExecutor.init();
					// -y lets ffmpeg overwrite without prompting, and -ss and -to take the start
					// and end as typed. -acodec copy keeps the audio stream without re-encoding.
					// For example, start 1 and end 3 give two seconds of audio.
					mExecutor.putCommand("-y").putCommand("-i").putCommand(songPath)
							.putCommand("-ss").putCommand(start).putCommand("-to").putCommand(end)
							.putCommand("-acodec").putCommand("copy").putCommand(out.getAbsolutePath()).executeCommandAsync();
				}
			}
		});
	}
}
