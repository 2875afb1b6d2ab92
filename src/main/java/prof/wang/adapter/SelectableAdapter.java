/*
 * Keeps one selected value for a RecyclerView adapter and lets subclasses style a holder as
 * selected or unselected. updateSelection compares that stored value with the one passed in.
 */
package prof.wang.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private int selectedPosition;

    public SelectableAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only an exact match selects; if no value matches, every holder is drawn unselected. Changing
     * the selection does not notify, so callers refresh rows themselves.
     */
    public final void updateSelection(int position, T viewHolder) {
        if (this.selectedPosition == position) {
            setSelectedHolder(viewHolder);
        } else {
            setUnSelectedHolder(viewHolder);
        }
    }

    public abstract void setSelectedHolder(T viewHolder);

    public abstract void setUnSelectedHolder(T viewHolder);
}
