package prof.wang.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lprof/wang/utils/PWViewUtils;",
        "", "()V", "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class ViewSelectUtils {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void applySelectBackground(Context context, View view) {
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
