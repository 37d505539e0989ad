/*
 * onCreate reads the cap, sets up the list and the two buttons, and calls loadData. loadData asks
 * FileFilter for the audio files and, when they arrive, flattens the folders into one list and
 * installs a fresh AudioPickAdapter. mSelectedList is shared with that adapter: the adapter reads
 * it to draw check marks and enforce the cap, and the listener here adds and removes files as
 * boxes change. Done returns that list, so a pick with nothing checked still returns RESULT_OK
 * with an empty list.
 */
package com.oblevio.vj.filepicker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.oblevio.vj.R;
import com.oblevio.vj.filepicker.adapter.AudioPickAdapter;
import com.oblevio.vj.filepicker.adapter.OnSelectStateListener;
import com.oblevio.vj.filepicker.filter.FileFilter;
import com.oblevio.vj.filepicker.filter.callback.FilterResultCallback;
import com.oblevio.vj.filepicker.filter.entity.AudioFile;
import com.oblevio.vj.filepicker.filter.entity.Directory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's audio files folder by folder and returns the checked ones as "ResultPickAudio".
 * "MaxNumber" caps how many can be checked; "IsNeedRecorder" offers the phone's sound recorder.
 */
public class AudioPickActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_TAKE_AUDIO = 769;
    private int mMaxNumber;
    private RecyclerView mRecyclerView;
    private ArrayList<AudioFile> mSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_pick);
        // With no extra given, the cap is Integer.MAX_VALUE, so in effect any number of files may
        // be checked.
        mMaxNumber = getIntent().getIntExtra("MaxNumber", Integer.MAX_VALUE);
        mRecyclerView = (RecyclerView) findViewById(R.id.audioList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Button record = (Button) findViewById(R.id.record);
        // The button is only ever made visible here; its click listener is attached either way.
        if (getIntent().getBooleanExtra("IsNeedRecorder", false)) {
            record.setVisibility(View.VISIBLE);
        }
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Launches whatever app handles the record-sound action. If none is installed,
                    // the exception becomes a toast.
                    startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_CODE_TAKE_AUDIO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioPickActivity.this, "No sound recorder found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("ResultPickAudio", mSelectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_AUDIO) {
            // Every recorder result, saved or cancelled, reloads the list so a new recording can
            // appear.
            loadData();
        }
    }

    /**
     * Shows the files folder by folder; a reload starts with nothing checked.
     */
    private void loadData() {
        FileFilter.getAudios(this, new FilterResultCallback<AudioFile>() {
            @Override
            public void onResult(List<Directory<AudioFile>> directories) {
                ArrayList<AudioFile> files = new ArrayList<>();
                for (Directory<AudioFile> directory : directories) {
                    // Folder order from FileFilter is kept, so files stay grouped by folder.
                    files.addAll(directory.getFiles());
                }
                // The new adapter holds this same list object, so clearing it, rather than
                // replacing it, keeps the activity and the adapter in step.
                mSelectedList.clear();
                mRecyclerView.setAdapter(new AudioPickAdapter(AudioPickActivity.this, files, mSelectedList, mMaxNumber,
                        new OnSelectStateListener<AudioFile>() {
                            @Override
                            public void OnSelectStateChanged(boolean state, AudioFile file) {
                                if (state) {
                                    mSelectedList.add(file);
                                } else {
                                    // Removal matches by object identity, since neither AudioFile
                                    // nor BaseFile defines equals. This works because the adapter
                                    // reports the same instance that was added.
                                    mSelectedList.remove(file);
                                }
                            }
                        }));
            }
        });
    }
}
