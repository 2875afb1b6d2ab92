// Stand-in for divider.recycler.decoration (a copy of yqritc's flexible divider, not published): the
// same one-colour line between rows, made by the yqritc stand-in beside it.
package divider.recycler.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class HorizontalDividerDecoration {
    private HorizontalDividerDecoration() {
    }

    public static class Builder {
        private final HorizontalDividerItemDecoration.Builder builder;

        public Builder(Context context) {
            builder = new HorizontalDividerItemDecoration.Builder(context);
        }

        public Builder color(int color) {
            builder.color(color);
            return this;
        }

        public Builder size(int size) {
            builder.size(size);
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            return builder.build();
        }
    }
}
