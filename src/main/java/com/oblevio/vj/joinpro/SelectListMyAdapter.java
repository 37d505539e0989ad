/*
 * Binds a list of VideoPojo entries to RecyclerView rows. Each row shows the entry name. Tapping
 * the play icon or the name opens AndroidBuildingMusicPlayerActivity with that entry's path and
 * name, and tapping close asks MainActivity to remove the entry at that position. The adapter
 * keeps the list reference it was given, so row count and content follow that list.
 */
package com.oblevio.vj.joinpro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevio.vj.R;

import java.util.ArrayList;

public class SelectListMyAdapter extends RecyclerView.Adapter<SelectMyViewHolder>{
    Context context;
    ArrayList<VideoPojo> videos;
    public SelectListMyAdapter(Context context, ArrayList<VideoPojo> videos){
        this.context = context;
        this.videos = videos;
    }

    @Override
    public SelectMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves attaching the row to RecyclerView.
        View view = layoutInflater.inflate(R.layout.selectvideo_adapter_view, parent, false);
        return new SelectMyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectMyViewHolder holder, final int position) {
        // Declared final so the click listeners below keep this row's entry.
        final VideoPojo video = videos.get(position);

        holder.playIcons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, AndroidBuildingMusicPlayerActivity.class);
                // The string path is sent, not the Uri.
                in.putExtra("songpath", video.getPathUrl());
                in.putExtra("songname", video.getName());
                context.startActivity(in);
            }
        });

        holder.nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, AndroidBuildingMusicPlayerActivity.class);
                in.putExtra("songpath", video.getPathUrl());
                in.putExtra("songname", video.getName());
                context.startActivity(in);
            }
        });
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.removeItems(position);
            }
        });


        // Concatenating with an empty string shows a null name as the text null.
        holder.nameTxt.setText(""+video.getName());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
