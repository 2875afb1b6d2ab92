/*
 * Pages a fixed list of pre-built guide views in a ViewPager. A view is added to the container
 * when its position is instantiated and removed when it is destroyed. On each instantiation the
 * page's title, summary and image are filled in by position: positions 0, 1 and 2 get their own
 * strings and image, and any other position keeps its layout content. Each view also serves as its
 * own page key, so isViewFromObject is a plain equality check.
 */
package prof.wang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.wangjiao.prof.wang.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GuidePagerAdapter extends PagerAdapter {
    private final List<View> viewList;

    public GuidePagerAdapter(List<View> list) {
        this.viewList = list;
    }

    private final void bindGuide(TextView textView, TextView textView2, ImageView imageView, int position) {
        int imageRes;
        // Images run opposite to position: page 0 shows pw_guide_3, page 1 pw_guide_2 and page 2
        // pw_guide_1.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    // Positions past 2 return before setImageResource, so the layout's own text
                    // and image stay.
                    return;
                }
                textView.setText(textView.getContext().getString(R.string.pw_guide_accumulation));
                textView2.setText(textView.getContext().getString(R.string.pw_guide_trust));
                imageRes = R.drawable.pw_guide_1;
            } else {
                textView.setText(textView.getContext().getString(R.string.pw_guide_cover));
                textView2.setText(textView2.getContext().getString(R.string.pw_guide_no_problem));
                imageRes = R.drawable.pw_guide_2;
            }
        } else {
            textView.setText(textView.getContext().getString(R.string.pw_guide_problem));
            textView2.setText(textView2.getContext().getString(R.string.pw_guide_let_profwang));
            imageRes = R.drawable.pw_guide_3;
        }
        imageView.setImageResource(imageRes);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView(this.viewList.get(position));
    }

    @Override
    public int getCount() {
        return this.viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = this.viewList.get(position);
        // The same View instance always represents this position, so it must be detached before it
        // is added again; destroyItem removes it for that reason.
        viewGroup.addView(view);
        View findViewById = view.findViewById(R.id.guide_title_tv);
        TextView textView = (TextView) view.findViewById(R.id.guide_title_summary);
        ImageView imageView = (ImageView) view.findViewById(R.id.pw_guide_iv);
        bindGuide((TextView) findViewById, textView, imageView, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Holds because instantiateItem returns the page view itself as the key.
        return Intrinsics.areEqual(view, obj);
    }
}
