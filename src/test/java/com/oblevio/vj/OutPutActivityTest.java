/*
 * Drives the cut-files screen and the joined-files screen through taps on their list rows. It
 * checks the files on disk, the system ringtone setting, the share intents and a contact's
 * ringtone. Each test starts from setUp, which makes two empty mp3 files and a media store that
 * lists them. tapOnSong opens the cut-files screen from the home screen and finds the song's row
 * by its title, and chooseMore goes one step further into the options dialog. list waits for the
 * screen's background load to set the adapter before any row is read.
 */
package com.oblevio.vj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OutPutActivityTest {
    /**
     * Both files are empty; song lies directly in MP3-Cutter-Trim and other lies in a subfolder of
     * it.
     */
    private File song, other;

    @Before
    public void setUp() throws Exception {
        Phone.grantStorage();
        song = Phone.file("MP3-Cutter-Trim/song_cut.mp3");
        other = Phone.file("MP3-Cutter-Trim/more/other_cut.mp3");
        song.createNewFile();
        other.createNewFile();
        // The argument order fixes the media store ids: other gets _id 1 and song gets _id 2,
        // which the ringtone test expects at the end of its content Uri.
        Phone.mediaStore(other, song);
    }

    private ListView list(Activity screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // This waits up to 250 rounds of Phone.idle, which is at least five seconds of sleep. If
        // the adapter is still unset, the list is returned anyway and the caller's getAdapter()
        // call fails with a NullPointerException.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Phone.idle();
        }
        return list;
    }

    /** Opens the cut files screen and taps the control of the row that shows the song. */
    private OutPutActivity tapOnSong(int control) throws InterruptedException {
        MainRowActivity home = Robolectric.setupActivity(MainRowActivity.class);
        home.findViewById(R.id.button1_output).performClick();
        OutPutActivity cutFiles = Phone.open(home, OutPutActivity.class);
        ListView list = list(cutFiles);
        // Both files are expected as rows, including the one in the subfolder.
        assertEquals(2, list.getAdapter().getCount());
        // The row order is not assumed, so each of the two rows is checked by its title.
        for (int i = 0; i < 2; i++) {
            View row = Phone.row(list, i);
            if (((TextView) row.findViewById(R.id.row_title)).getText().equals(song.getName())) {
                row.findViewById(control).performClick();
                return cutFiles;
            }
        }
        throw new AssertionError("no row shows " + song.getName());
    }

    private OutPutActivity chooseMore(int option) throws InterruptedException {
        OutPutActivity cutFiles = tapOnSong(R.id.row_options_button);
        // The options button is expected to show a dialog, and the option id picks the control
        // inside it.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return cutFiles;
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        OutPutActivity cutFiles = tapOnSong(R.id.row_delete_button);
        assertFalse(song.exists());
        // The adapter is already set, so this returns at once with the list as it is after the
        // deletion.
        ListView list = list(cutFiles);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(other.getName(), ((TextView) Phone.row(list, 0).findViewById(R.id.row_title)).getText().toString());
    }

    @Test
    public void setAsRingtoneMakesTheSongTheDefaultRingtone() throws Exception {
        OutPutActivity cutFiles = chooseMore(R.id.imageView1);
        String ringtone = Settings.System.getString(cutFiles.getContentResolver(), Settings.System.RINGTONE);
        // The Uri ends in 2 because song was the second file given to the media store.
        assertEquals("content://media/external/audio/media/2", ringtone);
    }

    @Test
    public void shareSendsTheFilesUri() throws Exception {
        OutPutActivity cutFiles = chooseMore(R.id.imageView2);
        // The started activity is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(cutFiles).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertEquals(song.getAbsolutePath(), stream.getPath());
    }

    @Test
    public void assignToContactSetsThatContactsRingtone() throws Exception {
        // Registers a contacts provider holding one row, _id 7 named Ann; the provider stores the
        // 7 as the string "7".
        Phone.Provider contacts = Robolectric.setupContentProvider(Phone.Provider.class, ContactsContract.AUTHORITY);
        contacts.add(ContactsContract.Contacts._ID, 7, ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        OutPutActivity cutFiles = chooseMore(R.id.imageView3);
        ChooseContactActivity choose = Phone.open(cutFiles, ChooseContactActivity.class);
        ListView list = (ListView) choose.findViewById(R.id.contactList);
        // Taps the first contact and passes its adapter id, as a real tap would report it.
        list.performItemClick(Phone.row(list, 0), 0, list.getAdapter().getItemId(0));
        assertEquals(song.getAbsolutePath(), contacts.rows.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ringtone assigned to Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void joinedFilesListShareAndDelete() throws Exception {
        File joined = Phone.file("MP3-Cutter-Trim/MP3 Joined/joined.mp3");
        joined.createNewFile();
        // The joined-files screen reads the MP3 Joined folder, which holds only this one file.
        Activity screen = Robolectric.buildActivity(JoinedOutPutActivity.class).setup().get();
        ListView list = list(screen);
        assertEquals(1, list.getAdapter().getCount());
        // On this screen the options button shares at once, with no dialog in between.
        Phone.row(list, 0).findViewById(R.id.row_options_button).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(joined), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Phone.row(list, 0).findViewById(R.id.row_delete_button).performClick();
        assertFalse(joined.exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
