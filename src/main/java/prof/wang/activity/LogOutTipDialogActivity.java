package prof.wang.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.wangjiao.prof.wang.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.account.PWAccountManager;
import prof.wang.activity2.BaseActivity;
import prof.wang.dialog.CommonDialogBuilder;

/**
 * Shows the "message_content" extra in a tip dialog and hands over to the account manager once it is dismissed.
 */
@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00072\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\b", d2 = {"Lprof/wang/activity/LogOutTipDialogActivity;",
        "Lprof/wang/core/activitys/BaseActivity;", "()V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;",
        "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class LogOutTipDialogActivity extends BaseActivity {

    static {
        new Companion(null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("message_content");
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this);
        commonDialogBuilder.setMessage((CharSequence) stringExtra);
        commonDialogBuilder.setPositiveButtonById(R.string.pw_i_have_known);
        commonDialogBuilder.setTitleById(R.string.pw_dialog_tip_title);
        commonDialogBuilder.setCancelable(false);
        commonDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                LogOutTipDialogActivity.this.finish();
                PWAccountManager.INSTANCE.logout(LogOutTipDialogActivity.this);
            }
        });
        commonDialogBuilder.build().show();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
