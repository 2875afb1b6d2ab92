/*
 * Passes avatar loads on to the shared com.lanvalor.shareLib.util.ImageLoader, adding the
 * placeholder bitmap and widget info that this object holds. Both setters should run before load,
 * because each load reads the two fields as they are at that moment.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lanvalor.profwang.nativemodule.PWChatListView.views.CircleImageView;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

/**
 * Loads avatars from the network with rounded corners, showing the placeholder meanwhile; the
 * loading itself is the shared ImageLoader's.
 */
public class ImageLoader {
    private Bitmap mPlaceHolderBitmap;
    private UZWidgetInfo mWidgetInfo;

    public void setPlaceHolderBitmap(Bitmap placeHolderBitmap) {
        mPlaceHolderBitmap = placeHolderBitmap;
    }

    public void setWigetInfo(UZWidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
    }

    public void load(CircleImageView imageView, String url, int corner) {
        // Every call wraps the placeholder in a new BitmapDrawable built with the view's
        // resources; with no placeholder set, null is passed instead.
        com.lanvalor.shareLib.util.ImageLoader.INSTANCE.load(imageView.getContext(), url, imageView, corner, mWidgetInfo,
                mPlaceHolderBitmap == null ? null : new BitmapDrawable(imageView.getResources(), mPlaceHolderBitmap));
    }
}
