/*
 * Shows a tip dialog that cannot be cancelled, titled with a tip string, carrying the message from
 * the launch intent and offering one acknowledge button. Once the dialog is dismissed, the
 * activity finishes and the account manager logs out, using this activity as its context.
 */
package prof.wang.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.wangjiao.prof.wang.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.account.PWAccountManager;
import prof.wang.activity2.BaseActivity;
import prof.wang.dialog.CommonDialogBuilder;

/**
 * Shows the "message_content" extra in a tip dialog and hands over to the account manager once it is dismissed.
 */
public final class LogOutTipDialogActivity extends BaseActivity {

    static {
        new Companion(null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the extra is missing this is null, and it is passed to setMessage as it is.
        String stringExtra = getIntent().getStringExtra("message_content");
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this);
        commonDialogBuilder.setMessage((CharSequence) stringExtra);
        commonDialogBuilder.setPositiveButtonById(R.string.pw_i_have_known);
        commonDialogBuilder.setTitleById(R.string.pw_dialog_tip_title);
        // With cancelling off, the back key and outside taps don't close the dialog, so dismissal
        // comes through its button.
        commonDialogBuilder.setCancelable(false);
        commonDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                // The activity finishes first, then logout runs, still given this activity as its
                // context.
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
