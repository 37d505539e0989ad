/*
 * Lists every file in the MP3-Cutter-Trim-Join folder on external storage. The folder is read in
 * an AsyncTask: onPreExecute shows the spinner and hides the list, doInBackground fills videoList
 * through getData, and onPostExecute either shows a MyAdapter over it or shows a toast when
 * nothing was found.
 */
package com.oblevio.vj.joinpro;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.oblevio.vj.R;

import java.io.File;
import java.util.ArrayList;

public class OutPutActivity extends AppCompatActivity{


    ProgressBar progressBar;
    RecyclerView recyclerView;

    /**
     * Written on the background thread by doInBackground and read on the main thread in
     * onPostExecute, which runs after it.
     */
    ArrayList<VideoPojo> videoList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_put_join);



        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        recyclerView= (RecyclerView) findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

            LoadVideos loadVideos = new LoadVideos();
            // From Honeycomb on, execute runs tasks one at a time, so the thread pool executor is
            // chosen there to let this load run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadVideos.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadVideos.execute();
            }




    }
    /**
     * Files are not filtered by type; every entry in the folder becomes a VideoPojo with name,
     * file Uri and absolute path. A missing folder gives an empty list.
     */
    private ArrayList<VideoPojo> getData() {




        ArrayList<VideoPojo> videos=new ArrayList<VideoPojo>();


        File downloadsFolder = new File(Environment.getExternalStorageDirectory().getPath(), "/MP3-Cutter-Trim-Join/");
        if (downloadsFolder.exists()){
            File[] file =  downloadsFolder.listFiles();
        for (int i = 0; i < file.length; i++) {
            File file1 = file[i];
                VideoPojo s=new VideoPojo();

                s.setName(file1.getName());
                s.setPathUri(Uri.fromFile(file1));
                s.setPathUrl(file1.getAbsolutePath());

                videos.add(s);
        }}
        return videos;
    }


    public class LoadVideos extends AsyncTask<Void, Void, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // An empty result shows the no-saved toast and leaves the list hidden.
            if(videoList!=null&&!videoList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                MyAdapter adapter = new MyAdapter(OutPutActivity.this, videoList);
                recyclerView.setAdapter(adapter);
                Toast.makeText(OutPutActivity.this,"Mp3 Saved to SDcard : MP3-Cutter-Trim ",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(OutPutActivity.this,"No saved mp3!",Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(Void... voids) {

            videoList=getData();
            return null;
        }
    }
}
