/*
 * onCreate wires the button first, then loads, prepares and starts the file synchronously, so the
 * button toggles a player that is already playing. If loading fails, the screen shows a toast and
 * finishes. One MediaPlayer lives for the whole activity and is released in onDestroy.
 */
package com.oblevio.vj.joinpro;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.oblevio.vj.R;

/**
 * Plays the file of "songpath" as soon as it opens and shows "songname"; one button pauses and
 * resumes, and its label names what a tap will do.
 */
public class AndroidBuildingMusicPlayerActivity extends AppCompatActivity {

    MediaPlayer mp = new MediaPlayer();
    Button btnPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        TextView songTitle = (TextView) findViewById(R.id.songTitle);
        songTitle.setText(getIntent().getStringExtra("songname"));
        btnPlay = (Button) findViewById(R.id.playPause);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp.isPlaying()) {
                    mp.pause();
                    btnPlay.setText("Play");
                } else {
                    mp.start();
                    btnPlay.setText("Pause");
                }
            }
        });

        try {
            mp.setDataSource(getIntent().getStringExtra("songpath"));
            // prepare is synchronous, so start runs only once the file is ready. Any exception
            // thrown by these calls lands in the catch.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player; mp is not used after this.
        mp.release();
    }
}
