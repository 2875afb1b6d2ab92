/*
 * A single shared click listener whose onClick does nothing; the contact screen sets it on the
 * mobile label.
 */
package prof.wang.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
