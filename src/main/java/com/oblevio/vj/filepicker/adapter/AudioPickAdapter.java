/*
 * Rows are bound from files by position. Each bind sets the box from checked and installs a click
 * listener that either undoes a check over the cap or reports the change. The adapter only reads
 * checked; the listener does the adds and removes, so the cap count stays right only if the
 * listener updates that list.
 */
package com.oblevio.vj.filepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.oblevio.vj.R;
import com.oblevio.vj.filepicker.filter.entity.AudioFile;

import java.util.ArrayList;

/**
 * One row per audio file, with its name and a check box. A row shows whether its file is in
 * checked, at most maxNumber files can be checked, and the listener, which keeps that list, hears
 * of each change.
 */
public class AudioPickAdapter extends RecyclerView.Adapter<AudioPickAdapter.AudioPickViewHolder> {
    private Context context;
    private ArrayList<AudioFile> files;
    private ArrayList<AudioFile> checked;
    private int maxNumber;
    private OnSelectStateListener<AudioFile> listener;

    public AudioPickAdapter(Context context, ArrayList<AudioFile> files, ArrayList<AudioFile> checked,
                            int maxNumber, OnSelectStateListener<AudioFile> listener) {
        this.context = context;
        this.files = files;
        this.checked = checked;
        this.maxNumber = maxNumber;
        this.listener = listener;
    }

    @Override
    public AudioPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioPickViewHolder(LayoutInflater.from(context).inflate(R.layout.audio_pick_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AudioPickViewHolder holder, int position) {
        final AudioFile file = files.get(position);
        holder.name.setText(file.getName());
        // setChecked does not fire the OnClickListener, so a recycled row gets its state back
        // without reporting a change.
        holder.check.setChecked(checked.contains(file));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so state is the new value.
                boolean state = holder.check.isChecked();
                // Only checking is capped; unchecking always goes through. For example, with
                // maxNumber 1 and one file checked, checking a second is undone here and the
                // listener never hears of it.
                if (state && checked.size() >= maxNumber) {
                    holder.check.setChecked(false);
                    Toast.makeText(context, "You can pick up to " + maxNumber + " files", Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.OnSelectStateChanged(state, file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class AudioPickViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox check;

        AudioPickViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            check = (CheckBox) itemView.findViewById(R.id.check);
        }
    }
}
