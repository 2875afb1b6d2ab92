/*
 * Backs a FragmentPagerAdapter with one ImageViewerFragment per ImageData. The page count is the
 * list size, and each page's fragment is built from the entry at its position.
 */
package prof.wang.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import prof.wang.data.ImageData;
import prof.wang.fragments.ImageViewerFragment;

public final class ImagePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<ImageData> imageDatas;

    public ImagePagerAdapter(ArrayList<ImageData> datas, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.imageDatas = datas;
    }

    @Override
    public int getCount() {
        return this.imageDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for the position yet,
        // so later changes to the list do not reach pages already created.
        ImageViewerFragment.Companion companion = ImageViewerFragment.Companion;
        Object obj = this.imageDatas.get(position);
        return companion.newInstance((ImageData) obj);
    }
}
