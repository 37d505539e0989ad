/*
 * Holds the views of one selectvideo_adapter_view row, looked up once by id so the adapter can set
 * text and click listeners without searching again on each bind.
 */
package com.oblevio.vj.joinpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevio.vj.R;

public class SelectMyViewHolder extends RecyclerView.ViewHolder {
    TextView nameTxt;
    ImageView img;
    ImageView playIcons, close;

    public SelectMyViewHolder(View itemView) {
        super(itemView);

        nameTxt = (TextView)itemView.findViewById(R.id.name);
        img = (ImageView)itemView.findViewById(R.id.imageView);
        playIcons = (ImageView)itemView.findViewById(R.id.imageView2Play);
        close = (ImageView)itemView.findViewById(R.id.close);
    }
}
