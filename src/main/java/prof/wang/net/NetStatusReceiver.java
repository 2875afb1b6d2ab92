package prof.wang.net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import f.m;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import prof.wang.utils.Utils;

@m(
        d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016R\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f"},
        d2 = {"Lprof/wang/core/net/NetStatusReceiver;", "Landroid/content/BroadcastReceiver;", "networkChangeListener", "Lprof/wang/core/net/NetworkChangeListener;", "(Lprof/wang/core/net/NetworkChangeListener;)V", "onReceive", "", "context", "Landroid/content/Context;", "intent", "Landroid/content/Intent;", "Companion", "pw_core_release"},
        mv = {1, 1, 16}
)
public final class NetStatusReceiver extends BroadcastReceiver {
    private final NetworkChangeListener listener;

    static {
        new Companion(null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            if (Utils.Companion.isNetworkAvailableEx()) {
                NetworkChangeListener connectedListener = this.listener;
                if (connectedListener == null) {
                    return;
                }

                connectedListener.onNetworkChange(1);
            } else {
                NetworkChangeListener disconnectedListener = this.listener;
                if (disconnectedListener == null) {
                    return;
                }

                disconnectedListener.onNetworkChange(0);
            }
        }

    }

    public NetStatusReceiver(NetworkChangeListener networkChangeListener) {
        this.listener = networkChangeListener;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
