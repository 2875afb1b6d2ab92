// Stand-in for the item-touch-helper demo's adapter contract (co.paulburke…helper, never published):
// the adapter moves an item when it is dragged and removes it when it is swiped away.
package co.paulburke.android.itemtouchhelperdemo.helper;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
