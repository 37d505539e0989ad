/*
 * Robolectric tests of the cut flow, entered through the home screen's first button. One test
 * walks the dialog's checks for empty fields and an existing name, then a real cut and the list of
 * cut files. The others cover the picker's cap and a cancelled pick.
 */
package com.oblevio.vj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevio.vj.filepicker.activity.AudioPickActivity;
import com.oblevio.vj.filepicker.filter.entity.AudioFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CutTest {
    private File song;

    @Before
    public void setUp() throws Exception {
        Phone.grantStorage();
        song = Phone.mp3("Music/four.mp3", 4);
        Phone.mediaStore(song, Phone.file("Music/other.mp3"));
    }

    private CopyOfSpeechEdSelectActivity openCut() {
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        home.findViewById(R.id.button1).performClick();
        return Phone.open(home, CopyOfSpeechEdSelectActivity.class);
    }

    private void fill(Dialog dlg, String start, String end, String name) {
        ((EditText) dlg.findViewById(R.id.startTime)).setText(start);
        ((EditText) dlg.findViewById(R.id.endTime)).setText(end);
        ((EditText) dlg.findViewById(R.id.editText1)).setText(name);
        dlg.findViewById(R.id.create).performClick();
    }

    @Test
    public void cutsThePickedFileBetweenStartAndEnd() throws Exception {
        CopyOfSpeechEdSelectActivity cut = openCut();
        Phone.pick(cut, 0);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // An empty end must raise the field-empty toast and start nothing.
        fill(dlg, "1", "", "part");
        assertEquals(cut.getString(R.string.field_empty), ShadowToast.getTextOfLatestToast());
        // An existing old_cut.mp3 makes the name "old" be refused.
        Phone.file("MP3-Cutter-Trim/old_cut.mp3").createNewFile();
        fill(dlg, "1", "3", "old");
        assertEquals(cut.getString(R.string.file_exit), ShadowToast.getTextOfLatestToast());

        fill(dlg, "1", "3", "part");
        // Idles until the activity finishes, which the listener does when a run ends or fails. The
        // 1500-round cap makes a hung run fail the test instead of looping forever.
        for (int i = 0; i < 1500 && !cut.isFinishing(); i++) {
            Phone.idle();
        }
        // Start 1 and end 3 on the four-second source should give about two seconds, within 0.3.
        assertEquals(2.0, Phone.seconds(Phone.file("MP3-Cutter-Trim/part_cut.mp3")), 0.3);
        OutPutActivity cutFiles = Phone.open(cut, OutPutActivity.class);
        ListView list = (ListView) cutFiles.findViewById(R.id.listView);
        // The list's adapter arrives asynchronously, so this idles until it is set, for at most
        // 250 rounds.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Phone.idle();
        }
        // Two rows: old_cut.mp3, made for the name check, and the new part_cut.mp3.
        assertEquals(2, list.getAdapter().getCount());
        String titles = "";
        for (int i = 0; i < 2; i++) {
            titles += ((TextView) Phone.row(list, i).findViewById(R.id.row_title)).getText() + " ";
        }
        assertTrue(titles, titles.contains("part_cut.mp3"));
    }

    @Test
    public void pickerStopsAtItsMaxNumber() throws Exception {
        // Checking past the cap of one must raise the cap toast and leave only song in the
        // returned result.
        AudioPickActivity picker = Phone.pick(openCut(), 0, 1);
        assertEquals("You can pick up to 1 files", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<AudioFile> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ResultPickAudio");
        assertEquals(1, picked.size());
        assertEquals(song.getPath(), picked.get(0).getPath());
    }

    @Test
    public void cancelledChoiceClosesTheCutScreen() {
        CopyOfSpeechEdSelectActivity cut = openCut();
        // RESULT_CANCELED with null data must take the empty-pick exit and finish the cut screen.
        shadowOf(cut).receiveResult(shadowOf(cut).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
    }
}
