/*
 * Shows the contact screen. onCreate reads phone, email, city and full address from string
 * resources and shows the address with the city part coloured in the accent colour. It then calls
 * initEvent, which wires the call and email labels to Utils helpers that read those fields.
 * initEvent runs last, so the fields are set before any handler can fire.
 */
package prof.wang.activity;

import kotlin.text.StringsKt;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.utils.Utils;
import prof.wang.util.ViewUtils;

public final class MineContactUsActivity extends ToolbarActivity {
    /**
     * Public fields filled from string resources in onCreate; the getters below hand them to the
     * click handlers.
     */
    public String address;
    public String city;
    public String email;
    public String mobile;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    private final void initEvent() {
        ((TextView) findCachedView(ResourceIds.pw_contact_call_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Utils.Companion companion = Utils.Companion;
                MineContactUsActivity activity = MineContactUsActivity.this;
                // Starts a call to the mobile string stored in onCreate.
                companion.sendCall(activity, activity.getMobile());
            }
        });
        ((TextView) findCachedView(ResourceIds.pw_contact_send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Utils.Companion companion = Utils.Companion;
                MineContactUsActivity activity = MineContactUsActivity.this;
                // Passes the stored email address and two empty strings to the email helper.
                companion.sendEmail(activity, activity.getEmail(), "", "");
            }
        });
        ((TextView) findCachedView(ResourceIds.pw_contact_mobile)).setOnClickListener(NoOpClickListener.INSTANCE);
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_contact_us);
        setTitle(getString(R.string.pw_contact_us_title));
        this.mobile = getString(R.string.pw_contact_phone);
        this.email = getString(R.string.pw_contact_email);
        this.city = getString(R.string.pw_contact_address);
        this.address = getString(R.string.pw_contact_phone_address);
        ((ImageView) findCachedView(ResourceIds.pw_contact_head_iv)).setImageResource(R.drawable.pw_ic_contact_head);
        ViewUtils.Companion companion = ViewUtils.Companion;
        String text = this.address;
        int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
        // Highlight the city part of the address
        int start = StringsKt.indexOf(this.address, this.city, 0, false);
        // The span starts and ends at the city's first match; for address "12 Main St,
        // Springfield" and city "Springfield", indexOf gives 12 and the end is 12 + 11 = 23.
        int cityIndex = StringsKt.indexOf(this.address, this.city, 0, false);
        SpannableStringBuilder styledText = companion.buildStyledText(text, colorAccent, 0, start, cityIndex + this.city.length());
        TextView textView = (TextView) findCachedView(ResourceIds.pw_contact_bottom_tv);
        textView.setText(styledText);
        // Called after the fields are set, because the handlers read mobile and email.
        initEvent();
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
