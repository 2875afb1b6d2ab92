/*
 * Confirmation screen shown after a booking succeeds. It fills a description with the contact
 * phone number and makes that number tappable to start a call. A button closes the screen.
 */
package prof.wang.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.extra.ClickableTextExtKt;
import prof.wang.utils.Utils;

public final class BookSuccessActivity extends ToolbarActivity {
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private HashMap cachedViews;

    @Override
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pw_activity_book_success);
        this.setTitle(R.string.pw_book_success);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Turns off the up arrow, so the button below is the screen's own way out.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The same number string is put into the formatted text and then used to make that text
        // clickable, so both must come from this one value.
        final String number = this.getString(R.string.pw_contact_phone);
        Intrinsics.checkExpressionValueIsNotNull((Object)number, "getString(R.string.pw_contact_phone)");
        String content = this.getString(R.string.pw_book_success_content_format, new Object[]{number});
        Intrinsics.checkExpressionValueIsNotNull((Object)content, "getString(R.string.pw_bo\u2026s_content_format, number)");
        TextView textView = (TextView)this.findCachedView(ResourceIds.pw_book_success_content_desc_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "pw_book_success_content_desc_tv");
        textView.setText(content);
        TextView clickableTextView = (TextView)this.findCachedView(ResourceIds.pw_book_success_content_desc_tv);
        Intrinsics.checkExpressionValueIsNotNull(clickableTextView, "pw_book_success_content_desc_tv");
        // Passes the view, the number and a span. The span's onClick and updateDrawState below
        // control what a tap does and how the linked text looks.
        ClickableTextExtKt.setClickableText(clickableTextView, number, new ClickableSpan(){

            @Override
            public void onClick(View widget) {
                Intrinsics.checkParameterIsNotNull(widget, "widget");
                // Hands the activity and the number to Utils.sendCall.
                Utils.Companion.sendCall(BookSuccessActivity.this, number);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkParameterIsNotNull(ds, "ds");
                super.updateDrawState(ds);
                // Keeps the default link drawing but removes its underline. This must come after
                // super, which would otherwise set the underline again.
                ds.setUnderlineText(false);
            }
        });
        ((Button)this.findCachedView(ResourceIds.pw_book_success_i_known_btn)).setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                // Tapping the button closes the confirmation screen.
                BookSuccessActivity.this.finish();
            }
        });
    }

}
