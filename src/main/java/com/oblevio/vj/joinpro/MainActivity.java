/*
 * Lets the user pick audio files, joins them with an ffmpeg binary loaded from the app assets, and
 * then opens the screen of saved results. Picked files go into the static selectedVideos list that
 * the RecyclerView shows. The merge button asks for an output name, and confirming it starts a
 * chain of asynchronous ffmpeg runs. Each finished run fires onFinishProcess, which counts runs in
 * intCount and starts the next one: first every file is stream-copied into a numbered .ts file in
 * a temp folder, then all .ts files are concatenated into the chosen mp3, and after that last run
 * isCompleted routes to OutPutActivity. Each of the three buttons first shows a loaded
 * interstitial ad instead of acting, so the action needs a second tap.
 */
package com.oblevio.vj.joinpro;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crust87.ffmpegexecutor.FFmpegExecutor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.oblevio.vj.R;
import com.oblevio.vj.filepicker.activity.AudioPickActivity;
import com.oblevio.vj.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code that openGallery passes when it starts the system content picker for audio.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Static, like fab, addVideos and selectedVideos, so the static removeItems can reach them
     * without an activity instance; they point at the views of the most recently created
     * MainActivity.
     */
    static RecyclerView recyclerView;
    static Button fab, addVideos;
    private InterstitialAd interstitial;
    String fileNames;
    TextView progress;
    /**
     * Picked files in pick order; index i is both the run order and the number in the temp file
     * name intermediate<i>.ts.
     */
    static  ArrayList<VideoPojo> selectedVideos = new ArrayList<>();
    /**
     * Set by toJoinVideos so that the next onFinishProcess treats the finished run as the final
     * concat rather than another conversion.
     */
    boolean isCompleted = false;
    private FFmpegExecutor mExecutor;
    /**
     * Number of ffmpeg runs finished so far; while below selectedVideos.size() it is also the
     * index of the next file to convert.
     */
    int intCount = 0;
    /**
     * Created with the activity on the main thread, so runnables posted to it update views there.
     */
    Handler handler = new Handler();
    ProgressBar progressBar2;
    private static final int REQUEST_WRITE_STORAGE = 112;


    /**
     * Created in the merge button's click, shown once a file name is accepted, and dismissed in
     * onFinishProcess after the concat run.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_join);
        // selectedVideos is static, so entries picked in an earlier instance would otherwise show
        // up again.
        selectedVideos.clear();

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Prepare the Interstitial Ad


        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id1));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }
        });
        progress = (TextView) findViewById(R.id.progress);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

        fab = (Button) findViewById(R.id.mergeFiles);
        addVideos = (Button) findViewById(R.id.addVideos);
        Button savedVideos = (Button) findViewById(R.id.savedFiles);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));



        // Permission is asked for up front; onRequestPermissionsResult only reacts to a denial,
        // and each button checks again on tap.
        boolean hasPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded ad is shown instead of merging; the user has to tap again after closing
                // it to reach the merge path.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    boolean hasPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    if (!hasPermission) {

                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE);
                    } else {


                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMessage("In Progress. Pleas wait...");
                        progressDialog.setCanceledOnTouchOutside(false);
                        // The dialog is shown only once a name is confirmed, when the merge runs.
                        if (selectedVideos != null && selectedVideos.size() > 1) {

                            // Recreates the temp folder for the intermediate .ts files before the
                            // name dialog; excuteCommandsTs and toJoinVideos build the same path
                            // from the same parts.
                            File camPath = new File(Environment.getExternalStorageDirectory().getPath(), "/TemFilesEasy/");
                            if (camPath.exists()) {
                                camPath.delete();
                                camPath.mkdirs();
                            } else {
                                camPath.mkdirs();
                            }


                            // The merge itself starts only after the dialog's OK accepts a new
                            // file name.
                            fileNameDlg();

                        } else {
                            // Joining needs at least two files, matching the size() > 1 test
                            // above.
                            Toast.makeText(MainActivity.this, "Atleast select 2 mp3!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        addVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean hasPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {

                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);

                } else {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        // The picked files come back to onActivityResult under request code 768 in
                        // the ResultPickAudio extra.
                        Intent intent = new Intent(MainActivity.this, AudioPickActivity.class);
                        intent.putExtra("IsNeedRecorder", true);
                        intent.putExtra("MaxNumber", 50);
                        startActivityForResult(intent, 768);
                    }
                }
            }
        });
        savedVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean hasPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    // Unlike the other two buttons, this one goes on to the ad or the saved list
                    // whether or not the permission was granted.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }

                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    Intent in = new Intent(MainActivity.this, OutPutActivity.class);
                    startActivity(in);
                    // Finishing here takes this screen off the back stack, so leaving the saved
                    // list does not return to it.
                    finish();
                }


            }
        });

        InputStream ffmpegFileStream;
        try {
            // The ffmpeg binary ships as an asset and the executor receives its stream; if opening
            // the asset throws, finish is called.
            ffmpegFileStream = getApplicationContext().getAssets().open("ffmpeg");
            mExecutor = new FFmpegExecutor(getApplicationContext(), ffmpegFileStream);
        } catch (Exception e) {
            finish();
        }
        mExecutor.setFFmepgExecutorListener(new FFmpegExecutor.FFmepgExecutorListener() {
            @Override
            public void onReadProcessLine(final String line) {

                Log.e("data ", "line :: #####" + line);

                // Each ffmpeg output line is shown in the progress TextView through the
                // main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setText("" + line);

                    }
                });
            }

            @Override
            public void onFinishProcess() {
                // init is called after every run, before the next command chain is built below.
                mExecutor.init();


                // Example with three files: runs for index 0, 1 and 2 bring intCount to 1, 2 and
                // 3; the run after toJoinVideos takes it to 4, with isCompleted already true.
                intCount = intCount + 1;

                // isCompleted is true only once toJoinVideos has started the concat, so this
                // branch runs when the merged mp3 run ends.
                if (isCompleted) {

                    progressDialog.dismiss();
                    Intent in = new Intent(MainActivity.this, OutPutActivity.class);
                    startActivity(in);
                    finish();

                } else {

                    Log.e("data ", "intCount :: ######" + intCount + selectedVideos.size());


                    // When every file has its .ts copy the concat starts; otherwise the file at
                    // index intCount is converted next.
                    if (intCount == selectedVideos.size()) {
                        toJoinVideos();
                    } else if (intCount < selectedVideos.size()) {
                        excuteCommandsTs(selectedVideos.get(intCount).getPathUrl(), intCount);
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled; a grant needs no action because each button
        // rechecks the permission on tap.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the picker started with request code 768 are read here.
        if (requestCode == 768) {

            if (resultCode == RESULT_OK) {

                // Picked files are appended to selectedVideos, so repeated picks add up rather
                // than replace earlier ones.
                ArrayList<AudioFile> list = data.getParcelableArrayListExtra("ResultPickAudio");

                StringBuilder builder = new StringBuilder();
                for (AudioFile file : list) {


                    final String path = file.getPath();
                    builder.append(path + "\n");

                    VideoPojo videoPojo = new VideoPojo();
                    videoPojo.setName(file.getName());
                    videoPojo.setPathUrl(file.getPath());
                    selectedVideos.add(videoPojo);

                }


                if (selectedVideos != null && !selectedVideos.isEmpty()) {
                    // A new adapter is set over the same shared list after every pick.
                    SelectListMyAdapter adapter = new SelectListMyAdapter(MainActivity.this, selectedVideos);
                    recyclerView.setAdapter(adapter);
                }



                Toast.makeText(this, "Gallery Media selected: " + selectedVideos.size(), Toast.LENGTH_LONG).show();
                // The merge and add buttons are made visible once two or more files are listed.
                if (selectedVideos != null && !selectedVideos.isEmpty() && selectedVideos.size() > 1) {
                    fab.setVisibility(View.VISIBLE);
                    addVideos.setVisibility(View.VISIBLE);
                }
            }
        }

    }




    /**
     * Finds the file path behind a content Uri by reading the DATA column of the first row the
     * resolver returns; returns null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            String s = cursor.getString(column_index);
            cursor.close();
            return s;
        }
        return null;
    }

    /**
     * Starts the system picker for any audio type under REQUEST_CODE_GALLERY.
     */
    public void openGallery() {
        Intent intent_upload = new Intent();
        intent_upload.setType("audio/*");
        intent_upload.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent_upload, REQUEST_CODE_GALLERY);
    }






    /**
     * Stream-copies one input into an MPEG-TS file without re-encoding; -bsf:v h264_mp4toannexb
     * rewrites any H.264 video into the Annex B form TS uses, and -y overwrites an existing file.
     * Example: position 2 writes TemFilesEasy/intermediate2.ts. The call returns at once and the
     * end of the run arrives in onFinishProcess.
     */
    private void excuteCommandsTs(String videoPath, int position) {



        File camPath = new File(Environment.getExternalStorageDirectory().getPath(), "/TemFilesEasy/");

        mExecutor
                .putCommand("-y")
                .putCommand("-i")
                .putCommand(videoPath)
                .putCommand("-c")
                .putCommand("copy")
                .putCommand("-bsf:v")
                .putCommand("h264_mp4toannexb")
                .putCommand("-f")
                .putCommand("mpegts")
                .putCommand(camPath.getAbsolutePath()+"/"+ "intermediate" + position
                        + ".ts").executeCommandAsync();
    }


    /**
     * This removes the item from the list and rebinds the rows, so each row's position matches the
     * list again.
     */
    public static void removeItems(int position) {
        selectedVideos.remove(position);
        recyclerView.getAdapter().notifyDataSetChanged();

// Both buttons are shown again after a removal, whatever the list size.
fab.setVisibility(View.VISIBLE);
        addVideos.setVisibility(View.VISIBLE);


    }

    /**
     * Marks the next run as the last one, then joins every intermediate file into fileNames with
     * ffmpeg's concat protocol.
     */
    private void toJoinVideos() {
        isCompleted = true;

        File camPath = new File(Environment.getExternalStorageDirectory().getPath(), "/TemFilesEasy/");

        if (camPath != null) {

            if (camPath.exists()) {

                camPath.delete();

            }

        }

        String conData = "";

        // For three files conData becomes
        // <temp>/intermediate0.ts|<temp>/intermediate1.ts|<temp>/intermediate2.ts, the
        // pipe-separated list the concat: input expects.
        for (int i = 0; i < selectedVideos.size(); i++) {

            if (i != 0) {
                conData = conData + "|" + camPath.getAbsolutePath() + "/intermediate" + i
                        + ".ts";
            } else {
                conData = camPath.getAbsolutePath() + "/intermediate" + i
                        + ".ts";
            }

        }

        Log.e("data", "con data :: ######################" + conData);

        // The output folder is created if absent; fileNames already points inside it.
        File camPath1 = new File(Environment.getExternalStorageDirectory().getPath(), "/MP3-Cutter-Trim-Join/");
        if (!camPath1.exists()) {
            camPath1.mkdirs();
        }

        // -acodec copy joins the audio without re-encoding; the end of this run reaches
        // onFinishProcess with isCompleted set.
        mExecutor
                .putCommand("-y")
                .putCommand("-i").putCommand("concat:" + conData)
                .putCommand("-acodec").putCommand("copy").putCommand(fileNames).executeCommandAsync();


    }

    /**
     * Walks rootPath recursively and collects each file ending in .mp3 as an AudioPojo, adding
     * subfolder results in walk order. An exception anywhere in the walk makes the call return
     * null, and a null result from a subfolder ends the loop while keeping the files found so far.
     */
    ArrayList<AudioPojo> getPlayList(String rootPath) {
        ArrayList<AudioPojo> fileList = new ArrayList<>();

        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles(); //here you will get NPE if directory doesn't contains  any file,handle it like this.
            for (File file : files) {
                if (file.isDirectory()) {
                    if (getPlayList(file.getAbsolutePath()) != null) {
                        fileList.addAll(getPlayList(file.getAbsolutePath()));
                    } else {
                        break;
                    }
                } else if (file.getName().endsWith(".mp3")) {

                    AudioPojo aPojo = new AudioPojo();
                    aPojo.setaName(file.getName());
                    aPojo.setaPath(file.getAbsolutePath());
                    fileList.add(aPojo);
                }
            }
        } catch (Exception e) {
            fileList = null;
        }
        return fileList;
    }



    /**
     * Asks for the output name in a dialog that neither the back key nor an outside touch
     * dismisses; only OK with a non-blank, unused name starts the merge.
     */
    public void fileNameDlg() {

        final Dialog dlg = new Dialog(MainActivity.this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.file_name_dlg);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        ImageView close = (ImageView) dlg.findViewById(R.id.imageView1);
        final EditText fileNameEtx = (EditText) dlg.findViewById(R.id.editText1);
        TextView ok = (TextView) dlg.findViewById(R.id.create);


        dlg.show();

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Blank or whitespace-only names are rejected and the dialog stays open.
                if (fileNameEtx.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.filename_empty), Toast.LENGTH_LONG).show();
                } else {

                    File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MP3-Cutter-Trim-Join");
                    if (!directory.exists()) {
                        directory.mkdir();
                    }
                    // Example: entering mix gives <storage>/MP3-Cutter-Trim-Join/mix_merged.mp3;
                    // the untrimmed text is used here.
                    final File f1 = new File(directory.getAbsoluteFile() + "/" + fileNameEtx.getText() + "_merged.mp3");


                    // An existing file is not overwritten; the user has to choose another name.
                    if (f1.exists()) {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.file_exit), Toast.LENGTH_LONG).show();

                    } else {
                        // Kept for toJoinVideos, which writes the concat output to this path.
                        fileNames = f1.getAbsolutePath();
                        dlg.dismiss();
                        progressDialog.show();
                        // The chain starts with index 0; onFinishProcess carries on with each
                        // following index.
                        mExecutor.init();
                        excuteCommandsTs(selectedVideos.get(0).getPathUrl(), 0);
                    }


                }
            }
        });
    }
}
