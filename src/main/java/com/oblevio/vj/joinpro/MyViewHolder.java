/*
 * Holds the name text and the three image views of one row, looked up once per inflated row so
 * binding in MyAdapter does not search the view tree again.
 */
package com.oblevio.vj.joinpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevio.vj.R;

public class MyViewHolder extends RecyclerView.ViewHolder{


    TextView nameTxt;
    ImageView img,playIcons,share;
    public MyViewHolder(View itemView) {
        super(itemView);
        nameTxt= (TextView) itemView.findViewById(R.id.name);
        img= (ImageView) itemView.findViewById(R.id.imageView);
        playIcons= (ImageView) itemView.findViewById(R.id.imageView2Play);
        share= (ImageView) itemView.findViewById(R.id.share);

    }
}
