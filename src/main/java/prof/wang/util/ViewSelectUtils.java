/*
 * Gives a view the theme's pressed-state feedback and chooses by API level how that feedback is
 * applied.
 */
package prof.wang.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewSelectUtils {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void applySelectBackground(Context context, View view) {
            // View.setForeground on plain views needs API 23, so newer devices put the theme's
            // selectableItemBackground in front of a white background. Older devices fall back to
            // a selector drawable set as the background.
            if (Build.VERSION.SDK_INT >= 23) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                view.setForeground(ContextCompat.getDrawable(context, typedValue.resourceId));
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                return;
            }
            view.setBackgroundResource(R.drawable.pw_list_item_select_bg_selector);
        }
    }
}
