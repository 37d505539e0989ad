/*
 * Supplies the shared device setup and user actions for the Robolectric tests. It covers storage
 * and permission grants, files under external storage, and real mp3 files made and measured by the
 * ffmpeg and ffprobe programs on the PATH. It also provides a row-list content provider that tests
 * register under the media or contacts authority. Tests call grantStorage first so that file paths
 * resolve on mounted storage. They then wait on background work with idle, follow started
 * activities with open or pick, and reach list rows with row, which lays the list out so its
 * children exist.
 */
package com.oblevio.vj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblevio.vj.filepicker.activity.AudioPickActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Plays the phone's part in the tests: permissions, the media store and contacts as content
 * providers, mp3 files made with ffmpeg, and the user's taps on rows and screens.
 */
public class Phone {

    /** Mounts the external storage and grants the app's permissions. */
    public static void grantStorage() {
        // Without the mounted state, the external storage paths used by the app and by file would
        // not be usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
    }

    /** The media store, holding one audio row per file. */
    public static Provider mediaStore(File... files) {
        // Registered under the media authority, so the app's media queries reach this provider.
        Provider provider = Robolectric.setupContentProvider(Provider.class, "media");
        for (int i = 0; i < files.length; i++) {
            // Ids follow the argument order starting at 1, so mediaStore(a, b) gives a _id 1 and b
            // _id 2; _data holds each path.
            provider.add("_id", i + 1, "_data", files[i].getPath());
        }
        return provider;
    }

    public static File file(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Only the folders are made; creating the file itself is left to the caller.
        file.getParentFile().mkdirs();
        return file;
    }

    public static File mp3(String path, int seconds) throws Exception {
        File file = file(path);
        // The -y flag overwrites an earlier file, and the lavfi sine source makes a tone lasting
        // the given number of seconds.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=" + seconds, file.getPath());
        return file;
    }

    public static double seconds(File file) throws Exception {
        // ffprobe prints only the duration as a bare number, such as 5.000000, which trim and
        // parseDouble turn into seconds.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).trim());
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The \A delimiter makes the whole output one token, and an empty stream gives an empty
        // string instead of an exception.
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        // The output is read to its end before waitFor, so a full pipe cannot keep the process
        // from exiting.
        String out = scanner.hasNext() ? scanner.next() : "";
        // A nonzero exit fails the test, with the program's output as the failure message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Lets the main thread run what the app's background work has posted to it. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the app's worker threads time to post their next results before the next
        // round runs.
        Thread.sleep(20);
    }

    /** Opens the screen that the activity has just started, as the phone would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes and consumes the activity the screen started last; if none was started, the intent
        // is null and this line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The same intent is passed on, so the new screen sees its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the list out on a phone-sized screen and returns its row. */
    public static View row(ViewGroup list, int index) {
        // Without a measure and layout pass, the list has no child views. getChildAt counts
        // visible children, so index matches the adapter position only while the list is
        // unscrolled and the row fits within 1920 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /** Opens the picker that the activity started, checks the rows, taps done and hands the result back. */
    public static AudioPickActivity pick(Activity from, int... rows) throws InterruptedException {
        // The picker must have been started for a result, or request is null.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        AudioPickActivity picker = Robolectric.buildActivity(AudioPickActivity.class, request.intent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.audioList);
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            idle();
        }
        for (int row : rows) {
            // Each index is a visible row, and each one's check box is tapped once in the given
            // order.
            row(list, row).findViewById(R.id.check).performClick();
        }
        picker.findViewById(R.id.done).performClick();
        // Delivers the picker's own result code and data back to the caller, as onActivityResult
        // would receive them.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** A content provider of plain rows; a selection is one "column=?". */
    public static class Provider extends ContentProvider {
        /**
         * Each row maps column names to string values; the field is public so tests can read what
         * update wrote.
         */
        public final List<ContentValues> rows = new ArrayList<>();

        public void add(Object... columns) {
            ContentValues row = new ContentValues();
            for (int i = 0; i < columns.length; i += 2) {
                // Arguments alternate between name and value, and every value is stored as a
                // string, so 7 becomes "7"; an odd argument count throws
                // ArrayIndexOutOfBoundsException.
                row.put((String) columns[i], String.valueOf(columns[i + 1]));
            }
            rows.add(row);
        }

        private boolean matches(ContentValues row, String selection, String[] args) {
            // A null selection matches every row. Otherwise the column name is the text before '='
            // and only args[0] is compared, so "_id=?" with {"7"} picks the row whose _id is "7".
            return selection == null || args[0].equals(row.getAsString(selection.substring(0, selection.indexOf('='))));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A projection must be given, and any column missing from a row is added to the cursor
            // as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (matches(row, selection, args)) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    for (String column : projection) {
                        builder.add(row.get(column));
                    }
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int count = 0;
            for (ContentValues row : rows) {
                if (matches(row, selection, args)) {
                    // Matching rows get the new values merged in and keep their other columns.
                    row.putAll(values);
                    count++;
                }
            }
            return count;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
