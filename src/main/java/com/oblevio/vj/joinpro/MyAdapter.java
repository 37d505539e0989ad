/*
 * Binds a list of VideoPojo entries to rows that show the name, a play button and a share button.
 * Play opens AndroidBuildingMusicPlayerActivity with the entry's path and name, unless an
 * interstitial ad has loaded, in which case the ad is shown instead. Share hands the entry's Uri
 * to a system chooser.
 */
package com.oblevio.vj.joinpro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.oblevio.vj.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyViewHolder>
{
    Context c;
    ArrayList<VideoPojo> videos;
/**
 * Replaced each time onCreateViewHolder runs, so every row's play listener checks the ad made for
 * the newest holder.
 */
private InterstitialAd interstitial;

    public MyAdapter(Context c, ArrayList<VideoPojo> videos) {
        this.c = c;
        // The list is kept by reference, so changes the caller makes to it appear after a notify.
        this.videos = videos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(c).inflate(R.layout.video_adapter_view_join,parent,false);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Prepare the Interstitial Ad


        interstitial = new InterstitialAd(c);
        interstitial.setAdUnitId(c.getResources().getString(R.string.inter_ad_unit_id1));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }
        });
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final VideoPojo s = videos.get(position);
        holder.playIcons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitial.isLoaded()) {
                    interstitial.show();
                }else {

                    // songpath and songname are the extras handed to the player screen.
                    Intent in=new Intent(c,AndroidBuildingMusicPlayerActivity.class);
                    in.putExtra("songpath",s.getPathUrl());
                    in.putExtra("songname",s.getName());
                    c.startActivity(in);
                }



            }
        });



        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // create an action picker Intent
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Video");
                // EXTRA_STREAM carries the Uri that OutPutActivity sets with Uri.fromFile for each
                // saved file.
                shareIntent.putExtra(Intent.EXTRA_STREAM, s.getPathUri());
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                c.startActivity(Intent.createChooser(shareIntent, "Video"));

            }
        });
        holder.nameTxt.setText(s.getName());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
