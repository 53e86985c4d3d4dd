/*
 * Shows named video filter presets in a RecyclerView, one row per pair with its key as the row
 * text, and reports taps and removals to one registered listener. The list is held by reference,
 * not copied. updatePresets swaps that reference without notifying the view. A tap passes the
 * listener the preset's map value and the text shown in the row, which is read back through the
 * row view's tag.
 */
package com.belravel.nba.mobile.media.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;
import com.belravel.nfl.raiders.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PresetAdapter
        extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

    /**
     * Each entry pairs a display name (the key) with a map of string keys to ordered string lists
     * (the value), and that map is handed to the listener on tap.
     */
    private ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets;
    private Context mContext;
    /**
     * Stays null until setOnPresetSelectedListener is called, and taps are ignored while it is
     * null.
     */
    private OnPresetSelected mListener;

    public PresetAdapter(Context context, ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> input) {
        presets = input;
        mContext = context;
    }

    @NonNull
    @Override
    public PresetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                       int viewType) {

        View view = View.inflate(mContext, R.layout.filter_video_preset_row, null);
        return new PresetAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        VideoKeyValuePair<HashMap<String, LinkedList<String>>> presetItem =
                presets.get(position);
        holder.textView.setText(presetItem.getKey());
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    /**
     * Only the reference changes, so the caller must trigger a notify call for the RecyclerView to
     * show the new list.
     */
    public void updatePresets(ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> input) {
        presets = input;
    }

    /**
     * The adapter does not remove the entry itself: the listener receives the position, and
     * notifyItemRemoved then expects the list to be one shorter when the view next reads it.
     */
    public void remove(int position) {
        VideoKeyValuePair<HashMap<String, LinkedList<String>>> presetItem = presets.get(position);
        if (presets.contains(presetItem)) {
            mListener.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnPresetSelectedListener(OnPresetSelected l) {
        mListener = l;
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.filter_video_preset_list_row_text);

            itemView.setOnClickListener(this);
            // Storing the TextView as the row's tag lets onClick, which only receives the row
            // view, read the preset name being shown.
            itemView.setTag(textView);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes up while a row is being removed or the data is changing, and
            // returning here keeps -1 from being used as a list index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            VideoKeyValuePair<HashMap<String, LinkedList<String>>> presetItem = presets.get(position);

            if(mListener != null) {
                if(v.getTag() != null && v.getTag() instanceof TextView) {
                    // The selected flag is always true from this path.
                    mListener.selected(presetItem.getValue(),
                            true,
                            ((TextView)v.getTag()).getText().toString());
                }
            }
        }
    }

    public interface OnPresetSelected{
        void selected(HashMap<String, LinkedList<String>> presetItem, boolean isSelected, String selectedPreset);

        void remove(int positionToRemove);
    }
}
