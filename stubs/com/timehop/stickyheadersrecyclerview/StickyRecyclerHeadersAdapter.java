// Stand-in for timehop's sticky-headers RecyclerView (com.timehop.stickyheadersrecyclerview; the
// served one is built on the old support RecyclerView): an adapter that groups its rows under headers.
// Rows with the same header id share a header; a negative id means no header.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
