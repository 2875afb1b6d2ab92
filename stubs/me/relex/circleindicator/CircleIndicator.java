// Stand-in for relex's CircleIndicator (me.relex.circleindicator; the served one lacks setCircleMode):
// one dot per page of a ViewPager, the current page's dot opaque. In circle mode the pager's first and
// last pages are copies of its ends, so they get no dot of their own.
package me.relex.circleindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Builds its dots as plain white 6 dp ovals and shows the selected page by alpha, 1 against 0.4.
 * The AttributeSet is passed on without reading any styling attributes, unlike relex's indicator,
 * which takes dot size, margin and drawables from attributes.
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private boolean mCircleMode;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        createIndicators();
    }

    public void setCircleMode(boolean circleMode) {
        mCircleMode = circleMode;
        createIndicators();
    }

    public DataSetObserver getDataSetObserver() {
        return mDataSetObserver;
    }

    private int dots() {
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        return mCircleMode ? Math.max(count - 2, 0) : count;
    }

    private void createIndicators() {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dots(); i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            dot.setBackground(circle);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        if (mViewPager != null) {
            select(mViewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        int count = dots();
        int current = mCircleMode ? ((position - 1) % count + count) % Math.max(count, 1) : position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == current ? 1f : 0.4f);
        }
    }
}
