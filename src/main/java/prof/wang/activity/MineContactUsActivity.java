package prof.wang.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.utils.Utils;
import prof.wang.util.ViewUtils;

@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u000e\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0002J\u0012\u0010\u0014\u001a\u00020\u00132\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001a\u0010\f\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u0006\"\u0004\b\u000e\u0010\bR\u001a\u0010\u000f\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0006\"\u0004\b\u0011\u0010\b\u00a8\u0006\u0018", d2 = {
        "Lprof/wang/activity/MineContactUsActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "address", "", "getAddress", "()Ljava/lang/String;",
        "setAddress", "(Ljava/lang/String;)V", "city", "getCity", "setCity", "email", "getEmail", "setEmail", "mobile",
        "getMobile", "setMobile", "initEvent", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion",
        "app_prodPublishRelease"
}, mv = {1, 1, 16})
public final class MineContactUsActivity extends ToolbarActivity {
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
                companion.callPhone(activity, activity.getMobile());
            }
        });
        ((TextView) findCachedView(ResourceIds.pw_contact_send_email)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Utils.Companion companion = Utils.Companion;
                MineContactUsActivity activity = MineContactUsActivity.this;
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
        int start = f.m0.m.a((CharSequence) this.address, this.city, 0, false, 6, (Object) null);
        int cityIndex = f.m0.m.a((CharSequence) this.address, this.city, 0, false, 6, (Object) null);
        SpannableStringBuilder styledText = companion.buildStyledText(text, colorAccent, 0, start, cityIndex + this.city.length());
        TextView textView = (TextView) findCachedView(ResourceIds.pw_contact_bottom_tv);
        textView.setText(styledText);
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
