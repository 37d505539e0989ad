/*
 * Checks the merged-files screen opened from the home screen: the message it shows when nothing is
 * saved, and a saved row's share and play buttons. It also checks the player's play and pause
 * toggle. openMergedFiles waits until the screen hides its progress bar, which marks the end of
 * its load, before the list is read.
 */
package com.oblevio.vj.joinpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.oblevio.vj.MainRowActivity;
import com.oblevio.vj.Phone;
import com.oblevio.vj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private RecyclerView openMergedFiles() throws InterruptedException {
        Phone.grantStorage();
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        home.findViewById(R.id.button2_output).performClick();
        OutPutActivity saved = Phone.open(home, OutPutActivity.class);
        // Waits up to 250 idle rounds while the progress bar is still shown.
        for (int i = 0; i < 250 && saved.findViewById(R.id.progressBar).isShown(); i++) {
            Phone.idle();
        }
        return (RecyclerView) saved.findViewById(R.id.recylerView);
    }

    @Test
    public void mergedFilesListSaysWhenEmpty() throws Exception {
        openMergedFiles();
        // No files exist in the merged folder in this test, so the empty message is expected.
        assertEquals("No saved mp3!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowPlaysItsFileAndSharesItsUri() throws Exception {
        File song = Phone.file("MP3-Cutter-Trim-Join/song_merged.mp3");
        song.createNewFile();
        // Registers a 5000 ms length for this path so the shadow media player can load it, since
        // the file itself is empty.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        RecyclerView list = openMergedFiles();

        Phone.row(list, 0).findViewById(R.id.share).performClick();
        // The list's context is the screen that started the chooser.
        Intent chooser = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(song.getAbsolutePath(), stream.getPath());

        Phone.row(list, 0).findViewById(R.id.imageView2Play).performClick();
        AndroidBuildingMusicPlayerActivity player = Phone.open((android.app.Activity) list.getContext(), AndroidBuildingMusicPlayerActivity.class);
        assertEquals("song_merged.mp3", ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
        // The player is expected to load the row's own path and start playing at once.
        assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(player.mp).getDataSource());
        assertTrue(player.mp.isPlaying());
        Button control = (Button) player.findViewById(R.id.playPause);
        // Each tap toggles playback, and the button text names the action the next tap will take.
        control.performClick();
        assertFalse(player.mp.isPlaying());
        assertEquals("Play", control.getText().toString());
        control.performClick();
        assertTrue(player.mp.isPlaying());
        assertEquals("Pause", control.getText().toString());
    }
}
