// Stand-in for tubb's SwipeMenuRecyclerView (com.tubb.smrv, not served): the RecyclerView whose rows
// are SwipeHorizontalMenuLayouts.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
