/*
 * Covers the join screen: picking mp3 files through the audio picker, merging them with ffmpeg
 * into a named file, the checks that refuse a merge, and removing picked rows. setUp makes two
 * real tones of 2 and 3 seconds, plus a third path with no file behind it, and lists all three in
 * the media store as _id 1 to 3. joinWith opens the join screen from the home screen and picks
 * rows through Phone.pick. askName then taps merge and submits a name in the dialog that tap
 * opens.
 */
package com.oblevio.vj.joinpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblevio.vj.MainRowActivity;
import com.oblevio.vj.Phone;
import com.oblevio.vj.R;
import com.oblevio.vj.filepicker.activity.AudioPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    private File first, second, third;
    private Phone.Provider media;

    @Before
    public void setUp() throws Exception {
        Phone.grantStorage();
        first = Phone.mp3("Music/first.mp3", 2);
        second = Phone.mp3("Music/second.mp3", 3);
        // This is only a path: no file is created, yet the row is still listed in the media store.
        third = Phone.file("Recordings/third.mp3");
        media = Phone.mediaStore(first, second, third);
    }

    private MainActivity openJoin() {
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        home.findViewById(R.id.button2).performClick();
        return Phone.open(home, MainActivity.class);
    }

    private MainActivity joinWith(int... rows) throws Exception {
        MainActivity join = openJoin();
        join.findViewById(R.id.addVideos).performClick();
        Phone.pick(join, rows);
        return join;
    }

    private String names(RecyclerView list) {
        String names = "";
        // Rows are read through Phone.row, so all of them must be visible at once; the names end
        // up space-separated, as in "first.mp3 second.mp3".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names += ((TextView) Phone.row(list, i).findViewById(R.id.name)).getText() + " ";
        }
        return names.trim();
    }

    private Dialog askName(MainActivity join, String name) {
        join.findViewById(R.id.mergeFiles).performClick();
        // Relies on the merge tap having opened the name dialog.
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.editText1)).setText(name);
        dlg.findViewById(R.id.create).performClick();
        return dlg;
    }

    private void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A progress dialog still showing would mean a merge had started.
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void mergesPickedFilesIntoOneAndListsIt() throws Exception {
        MainActivity join = joinWith(0, 1);
        assertEquals("first.mp3 second.mp3", names((RecyclerView) join.findViewById(R.id.recylerView)));
        askName(join, "both");

        // The entered name gets a _merged suffix and lands in MP3-Cutter-Trim-Join.
        File merged = new File(Environment.getExternalStorageDirectory(), "MP3-Cutter-Trim-Join/both_merged.mp3");
        // Merging runs ffmpeg for real, so this waits up to 1500 idle rounds, at least 30 seconds,
        // for the join screen to finish.
        for (int i = 0; i < 1500 && !join.isFinishing(); i++) {
            Phone.idle();
        }
        // Expects the intermediate file from the first input to remain in the temporary folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TemFilesEasy/intermediate1.ts").exists());
        // Inputs of 2 and 3 seconds give 5.0 seconds, with 0.3 seconds allowed for encoding.
        assertEquals(5.0, Phone.seconds(merged), 0.3);
        // The finished join screen is expected to have started the saved-files screen.
        OutPutActivity saved = Phone.open(join, OutPutActivity.class);
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.recylerView);
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Phone.idle();
        }
        assertEquals("both_merged.mp3", names(list));
    }

    @Test
    public void pickerOffersTheRecorderAndLoadsAgainAfterIt() throws Exception {
        MainActivity join = openJoin();
        join.findViewById(R.id.addVideos).performClick();
        AudioPickActivity picker = Robolectric.buildActivity(AudioPickActivity.class,
                shadowOf(join).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.audioList);
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Phone.idle();
        }
        assertTrue(picker.findViewById(R.id.record).isShown());
        picker.findViewById(R.id.record).performClick();
        Intent record = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());

        // A fourth media row is added before the recorder's result arrives, so reloading finds
        // four files where there were three.
        media.add("_id", 4, "_data", Phone.file("Recordings/new.mp3").getPath());
        // RESULT_OK with no data is enough for the picker to load again.
        shadowOf(picker).receiveResult(record, Activity.RESULT_OK, null);
        // Waits until the reload shows the fourth row, giving up after 250 rounds.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 4; i++) {
            Phone.idle();
        }
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void refusesTooFewFilesAnEmptyNameAndAnExistingName() throws Exception {
        MainActivity join = joinWith(0, 1);
        new File(Environment.getExternalStorageDirectory(), "MP3-Cutter-Trim-Join").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "MP3-Cutter-Trim-Join/old_merged.mp3").createNewFile();

        // A name of one space is refused as empty.
        Dialog dlg = askName(join, " ");
        assertEquals(join.getString(R.string.filename_empty), ShadowToast.getTextOfLatestToast());
        dlg.findViewById(R.id.imageView1).performClick();
        // No merge starts after a refused name.
        assertNoProgressShowing();

        dlg = askName(join, "old");
        assertEquals(join.getString(R.string.file_exit), ShadowToast.getTextOfLatestToast());
        // The name "old" would give old_merged.mp3, which already exists, so the dialog stays
        // open.
        assertTrue(dlg.isShowing());
        dlg.findViewById(R.id.imageView1).performClick();

        // Leaves one of the two picked files.
        MainActivity.removeItems(0);
        // Clears the dialogs from earlier steps, so the null check below sees only what the next
        // tap opens.
        ShadowDialog.reset();
        join.findViewById(R.id.mergeFiles).performClick();
        assertEquals("Atleast select 2 mp3!", ShadowToast.getTextOfLatestToast());
        assertNoProgressShowing();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachCloseRemovesItsOwnRow() throws Exception {
        MainActivity join = joinWith(0, 1, 2);
        RecyclerView list = (RecyclerView) join.findViewById(R.id.recylerView);
        // Row 0 is tapped each time, so each close must remove its own row while the rows below
        // shift up.
        Phone.row(list, 0).findViewById(R.id.close).performClick();
        assertEquals("second.mp3 third.mp3", names(list));
        Phone.row(list, 0).findViewById(R.id.close).performClick();
        assertEquals("third.mp3", names(list));
        assertNotNull(Phone.row(list, 0));
        // The static list of picked files must shrink along with the rows.
        assertEquals(1, MainActivity.selectedVideos.size());
    }
}
