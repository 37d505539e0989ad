/*
 * Holds the image, title and checkbox views of one list row.
 */
package com.oblevio.vj.join;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView mImageView;

    TextView mTitle;

    CheckBox mCheckBox;

}
