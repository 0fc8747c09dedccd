/*
 * Lists note strings, one BodyTextView per row, made in code with no layout file. The count and
 * the texts come straight from the list given to the constructor.
 */
package com.altevel.obsfucated.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.newviews.BodyTextView;

import java.util.List;

/** The premium screen's notes, one text line each, in the given order. */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteHolder> {
    /**
     * Kept as given, not copied. Changes to this list show only once the adapter is notified of
     * them.
     */
    private final List<String> notes;

    public NoteAdapter(List<String> notes) {
        this.notes = notes;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BodyTextView text = new BodyTextView(parent.getContext());
        // Rows take the list's full width and grow in height to fit wrapped text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoteHolder(text);
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        ((BodyTextView) holder.itemView).setText(notes.get(position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        NoteHolder(BodyTextView text) {
            super(text);
        }
    }
}
