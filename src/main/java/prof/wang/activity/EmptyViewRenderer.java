/*
 * Provides one shared instance of a Kotlin one-argument function that fills an empty-state view
 * with the search-empty image and the history-empty text, returning Unit.
 */
package prof.wang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Fills the empty view of the search result lists.
 */
final class EmptyViewRenderer extends Lambda implements Function1 {
    public static final EmptyViewRenderer emptyViewRenderer = new EmptyViewRenderer();

    EmptyViewRenderer() {
        // The value passed to super is the lambda's arity, one argument.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The argument is cast without a check, so anything other than a View throws
        // ClassCastException.
        bindEmptyView((View) o);
        return Unit.INSTANCE;
    }

    public final void bindEmptyView(View emptyView) {
        ((ImageView) emptyView.findViewById(com.wangjiao.prof.wang.R.id.pw_list_empty_image_iv))
                .setImageResource(com.wangjiao.prof.wang.R.drawable.pw_search_ic_empty);
        ((TextView) emptyView.findViewById(com.wangjiao.prof.wang.R.id.pw_list_empty_content_tv))
                .setText(com.wangjiao.prof.wang.R.string.pw_search_history_empty);
    }
}
