/*
 * Extends the scanner module so that opening a custom scanner can also draw a focus overlay.
 * openDIYScanner reads an optional focus object and rectOfInterest into a FocusStyle.
 * createScanView then inflates the overlay, adds a FocusView, styles and animates a scan line, and
 * inserts the overlay into the current window. mScanView holds the single overlay, and
 * removePreView takes it out before each rebuild and after closeView. mFocusStyle persists between
 * calls, so a later openDIYScanner without a focus object still draws the overlay with the earlier
 * style.
 */
package com.lanvalor.profwang.nativemodule.PWFNScannerExtra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvalor.profwang.nativemodule.PWFNScannerExtra.data.FocusStyle;
import com.lanvalor.profwang.nativemodule.PWFNScannerExtra.data.ScanLineStyle;
import com.lanvalor.profwang.nativemodule.PWFNScannerExtra.view.FocusView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;
import com.uzmap.pkg.uzmodules.uzFNScanner.UzFNScanner;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Only openDIYScanner adds behaviour, a custom focus overlay drawn over the scanner, which
 * closeView removes. The other jsmethods just delegate to the scanner module.
 */
public class PWFNScannerExtra extends UzFNScanner {

    // 聚焦布局样式
    private FocusStyle mFocusStyle;
    /**
     * The overlay now in the window, or null; removePreView is the only place that detaches it,
     * and it clears this field so createScanView inflates a fresh one.
     */
    private FrameLayout mScanView;

    public PWFNScannerExtra(UZWebView webView) {
        super(webView);
    }

    @Override
    public void jsmethod_openScanner(UZModuleContext moduleContext) {
        super.jsmethod_openScanner(moduleContext);
        // 繼承原模块不做修改
    }

    @Override
    public void jsmethod_openView(UZModuleContext moduleContext) {
        super.jsmethod_openView(moduleContext);
    }

    @Override
    public void openDIYScanner(UZModuleContext moduleContext) {
        super.openDIYScanner(moduleContext);
        // 移除 扫描聚焦布局
        removePreView();
        // 大部分参数继承原模块

        // add 新增自定义的 “扫描聚焦布局” 参数配置
        JSONObject focusJson = moduleContext.optJSONObject("focus");
        if (focusJson != null) {
            mFocusStyle = new FocusStyle();
            // Sizes arrive in dp and are stored as pixels; missing keys fall back to a 1 dp
            // border, 12 dp corners, an #ff4e00 border and a 300 ms sweep.
            mFocusStyle.focusBorderWidth = UZUtility.dipToPix(focusJson.optInt("focusBorderWidth", 1));
            mFocusStyle.focusBorderCornerLength = UZUtility.dipToPix(focusJson.optInt("focusBorderCornerLength", 12));
            mFocusStyle.focusBorderColor = UZUtility.parseCssColor(focusJson.optString("focusBorderColor", "#ff4e00"));
            mFocusStyle.duration = focusJson.optInt("duration", 300);
            JSONObject scanLineJson = focusJson.optJSONObject("scanLineStyle");
            if (scanLineJson != null) {
                mFocusStyle.scanLineStyle = new ScanLineStyle();
                mFocusStyle.scanLineStyle.image = scanLineJson.optString("image", "");
                mFocusStyle.scanLineStyle.scanLineColor = UZUtility.parseCssColor(scanLineJson.optString("scanLineColor", "#ff4e00"));
                mFocusStyle.scanLineStyle.startGradientColor = UZUtility.parseCssColor(scanLineJson.optString("startGradientColor", ""));
                mFocusStyle.scanLineStyle.endGradientColor = UZUtility.parseCssColor(scanLineJson.optString("endGradientColor", "#ffffffff"));
            }
        }
        // 获取 兴趣区域 rectOfInterest
        JSONObject rectJson = moduleContext.optJSONObject("rectOfInterest");
        // The rectangle is copied only when a focus style exists; its h and w keys fill height and
        // width, and absent keys read as 0.
        if (rectJson != null && mFocusStyle != null) {
            mFocusStyle.x = rectJson.optInt("x");
            mFocusStyle.y = rectJson.optInt("y");
            mFocusStyle.height = rectJson.optInt("h");
            mFocusStyle.width = rectJson.optInt("w");
        }
        if (mFocusStyle != null) {
            createScanView();
        }
    }

    // 移除 扫描聚焦布局
    private void removePreView() {
        if (mScanView != null) {
            removeViewFromCurWindow(mScanView);
            mScanView = null;
        }
    }

    // 创建“聚焦布局”
    public void createScanView() {
        // realHeight converts the rect height from dp for the animation range only; the overlay's
        // own size and position below use the rect values as given.
        int realHeight = UZUtility.dipToPix(mFocusStyle.height);
        if (mScanView == null) {
            // Inflated without a parent; it reaches the window only through insertViewToCurWindow
            // at the end.
            mScanView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.pw_fnscanner_focus_view, null);
        }
        FrameLayout.LayoutParams focusViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // FocusView fills the whole overlay and draws from the same mFocusStyle.
        FocusView focusView = new FocusView(mContext, mFocusStyle);
        focusView.setLayoutParams(focusViewLayoutParams);
        mScanView.addView(focusView);
        // 扫描 视图
        int margin = UZUtility.dipToPix(2);
        View gradientView = mScanView.findViewById(R.id.pw_gradient_view);
        ImageView scanLineView = (ImageView) mScanView.findViewById(R.id.pw_scan_line_view);
        // BOTTOM_TOP puts endGradientColor at the bottom of the band and startGradientColor at its
        // top.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{mFocusStyle.scanLineStyle.endGradientColor, mFocusStyle.scanLineStyle.startGradientColor});
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientRadius(30);
        gradientView.setBackgroundDrawable(shape);
        int shapeHeight = UZUtility.dipToPix(60);
        int lineWidth = 2;
        gradientView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, shapeHeight));
        // A configured image replaces the plain line: it is decoded from a local path and shown
        // full width at its own height; otherwise the line is a 2 px strip of scanLineColor.
        if (!TextUtils.isEmpty(mFocusStyle.scanLineStyle.image)) {
            Bitmap bitmap = getBitmapFromLocal(mFocusStyle.scanLineStyle.image, getWidgetInfo());
            scanLineView.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams scanlineLayoutParams = (RelativeLayout.LayoutParams) scanLineView.getLayoutParams();
            scanlineLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            scanlineLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            scanLineView.setLayoutParams(scanlineLayoutParams);
        } else {
            scanLineView.setBackgroundColor(mFocusStyle.scanLineStyle.scanLineColor);
            RelativeLayout.LayoutParams scanlineLayoutParams = (RelativeLayout.LayoutParams) scanLineView.getLayoutParams();
            scanlineLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            scanlineLayoutParams.height = lineWidth;
            scanLineView.setLayoutParams(scanlineLayoutParams);
        }

        // The band holding the gradient and line is 60 dp tall, spans the overlay width minus 2 dp
        // on each side and has a 2 dp top margin.
        FrameLayout.LayoutParams scanShapeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, shapeHeight);
        scanShapeLayoutParams.leftMargin = margin;
        scanShapeLayoutParams.topMargin = margin;
        scanShapeLayoutParams.bottomMargin = margin;
        scanShapeLayoutParams.rightMargin = margin;
        View lineLayout = mScanView.findViewById(R.id.pw_fnscanner_scan_line_layout);
        lineLayout.setLayoutParams(scanShapeLayoutParams);
        // At density 1 with a 200 dp rect, margin is 2 and the band 60, so it moves from -58 to
        // 138 px; with its 2 px top margin, its bottom edge travels from 4 to 200.
        TranslateAnimation animate = new TranslateAnimation(0, 0, margin - shapeHeight,
                realHeight - margin - shapeHeight);
        animate.setDuration(mFocusStyle.duration);
        // Fill-after plus infinite RESTART repeats make the sweep jump back to its start and run
        // again without end.
        animate.setFillAfter(true);
        animate.setRepeatMode(Animation.RESTART);
        animate.setRepeatCount(Animation.INFINITE);
        lineLayout.startAnimation(animate);
        // x and y become the overlay's left and top margins in the window.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mFocusStyle.width, mFocusStyle.height);
        layoutParams.leftMargin = mFocusStyle.x;
        layoutParams.topMargin = mFocusStyle.y;
        insertViewToCurWindow(mScanView, layoutParams);
    }

    @Override
    public void jsmethod_setFrame(UZModuleContext moduleContext) {
        super.jsmethod_setFrame(moduleContext);
    }

    @Override
    public void jsmethod_closeView(UZModuleContext moduleContext) {
        // The scanner is closed first, then the overlay is removed, while mFocusStyle is kept for
        // the next open.
        super.jsmethod_closeView(moduleContext);
        removePreView();
    }

    @Override
    public void jsmethod_decodeImg(UZModuleContext moduleContext) {
        super.jsmethod_decodeImg(moduleContext);
        // 继承原模块不做修改
    }

    @Override
    public void jsmethod_encodeImg(UZModuleContext moduleContext) {
        super.jsmethod_encodeImg(moduleContext);
        // 继承原模块不做修改
    }

    @Override
    public void jsmethod_switchLight(UZModuleContext moduleContext) {
        super.jsmethod_switchLight(moduleContext);
        // 继承原模块不做修改
    }

    @Override
    public void jsmethod_onPause(UZModuleContext moduleContext) {
        super.jsmethod_onPause(moduleContext);
        // 继承原模块不做修改
    }

    @Override
    public void jsmethod_onResume(UZModuleContext moduleContext) {
        super.jsmethod_onResume(moduleContext);
        // 继承原模块不做修改
    }

    @Override
    public void jsmethod_open(UZModuleContext moduleContext) {
        super.jsmethod_open(moduleContext);
        // 继承原模块不做修改
    }


    // 从本地获取图片资源
    private static Bitmap getBitmapFromLocal(String path, UZWidgetInfo wInfo) {
        // Returns null for an empty path; otherwise resolves the path against the widget and
        // decodes the stream. An IOException is printed and whatever was decoded by then is
        // returned, which is null if the failure came before decoding.
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(path)) {
            return bitmap;
        }
        // 加载本地图片
        String realPath = UZUtility.makeRealPath(path, wInfo);
        InputStream input = null;
        try {
            //获取文件流
            input = UZUtility.guessInputStream(realPath);
            bitmap = BitmapFactory.decodeStream(input);
            if (null != input) {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
