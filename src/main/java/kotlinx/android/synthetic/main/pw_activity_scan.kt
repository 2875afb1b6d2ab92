/*
 * Typed lookups for the ZXingScannerView, its FrameLayout and a plain View of layout
 * pw_activity_scan; each read calls findViewById again.
 */
package kotlinx.android.synthetic.main.pw_activity_scan

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.wangjiao.prof.wang.R
import me.dm7.barcodescanner.zxing.ZXingScannerView

val Activity.pw_activity_scan_zsv: ZXingScannerView get() = findViewById(R.id.pw_activity_scan_zsv)
val Activity.pw_activity_scan_view_container: FrameLayout get() = findViewById(R.id.pw_activity_scan_view_container)
val Activity.pw_activity_scan_scan_line_layout: View get() = findViewById(R.id.pw_activity_scan_scan_line_layout)
