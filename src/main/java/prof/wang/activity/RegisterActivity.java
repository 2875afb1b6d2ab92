/*
 * Drives a sign-up screen: onCreate inflates the layout, obtains a RegisterViewModel, subscribes
 * to its LiveData streams in observeViewData, attaches keyboard listeners to the root layout, then
 * wires the click and focus handlers in initEvent. Input flows from those handlers into the view
 * model's register and sendVerifyCode calls. Results come back through the observed LiveData,
 * which update the send-code label, toasts, the loading dialog and navigation. Every view lookup
 * goes through findCachedView, which memoises findViewById results in a HashMap. The view model is
 * released in onDestroy.
 */
package prof.wang.activity;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.api.AuthScene;
import prof.wang.activity2.BaseActivity;
import prof.wang.core.components.CommonEditText;
import prof.wang.core.components.MyCheckBox;
import prof.wang.dialog.LoadDialog;
import prof.wang.core.extra.ClickableTextExtKt;
import prof.wang.core.extra.StringRulesKt;
import prof.wang.utils.DialogUtil;
import prof.wang.viewmodel.RegisterViewModel;

public final class RegisterActivity extends BaseActivity {
    /**
     * Created on first use in findCachedView. It maps boxed view ids to the views returned by
     * findViewById.
     */
    private HashMap findViewCache;
    /**
     * Loading dialog created in observeViewData and shown or dismissed by the loading observer.
     * Cancelling it with back also cancels the view model's pending request.
     */
    private LoadDialog netDialog;
    /**
     * Obtained through ViewModelProviders in onCreate, so it is scoped to this activity. Both
     * observeViewData and initEvent dereference it.
     */
    private RegisterViewModel registerViewModel;

    /**
     * Restores the logo, agreement checkbox, agreement text, login link and register button when
     * the keyboard hides (0 is View.VISIBLE). It is the exact mirror of onShowKeyboard, so a view
     * added to one method must be added to the other.
     */
    @Override
    protected void onHideKeyboard() {
        ImageView imageView = (ImageView) findCachedView(ResourceIds.pw_include_logo_iv);
        imageView.setVisibility(0);
        MyCheckBox myCheckBox = (MyCheckBox) findCachedView(ResourceIds.pw_register_agree_cb);
        myCheckBox.setVisibility(0);
        TextView textView = (TextView) findCachedView(ResourceIds.pw_register_agree_tv);
        textView.setVisibility(0);
        TextView textView2 = (TextView) findCachedView(ResourceIds.pw_register_login_with_account_tv);
        textView2.setVisibility(0);
        Button button = (Button) findCachedView(ResourceIds.pw_register_btn);
        button.setVisibility(0);
    }

    /**
     * Opens OldLoginActivity with login_type 1 and finishes this activity, which takes
     * registration off the back stack.
     */
    private final void goToLogin() {
        Intent intent = new Intent(this, OldLoginActivity.class);
        intent.putExtra("login_type", 1);
        startActivity(intent);
        finish();
    }

    // Looks up a view once and caches it by id.
    public View findCachedView(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored as well, but get then returns null again, so the next
        // call for that id repeats the lookup.
        if (view == null) {
            View findViewById = findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Calls release on the view model after the base class teardown, each time this activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.registerViewModel.release();
    }

    /**
     * Hides the same five views that onHideKeyboard restores. 8 is View.GONE, so they give up
     * their layout space while the keyboard is open. The height argument is not used here.
     */
    @Override
    protected void onShowKeyboard(int i) {
        ImageView imageView = (ImageView) findCachedView(ResourceIds.pw_include_logo_iv);
        imageView.setVisibility(8);
        MyCheckBox myCheckBox = (MyCheckBox) findCachedView(ResourceIds.pw_register_agree_cb);
        myCheckBox.setVisibility(8);
        TextView textView = (TextView) findCachedView(ResourceIds.pw_register_agree_tv);
        textView.setVisibility(8);
        TextView textView2 = (TextView) findCachedView(ResourceIds.pw_register_login_with_account_tv);
        textView2.setVisibility(8);
        Button button = (Button) findCachedView(ResourceIds.pw_register_btn);
        button.setVisibility(8);
    }

    /**
     * registerViewModel must be assigned before observeViewData and initEvent run, because both of
     * them dereference it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.pw_activity_register);
        ViewModel viewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        this.registerViewModel = (RegisterViewModel) viewModel;
        observeViewData();
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ResourceIds.pw_register_root_layout);
        attachKeyboardListeners(constraintLayout);
        initEvent();
    }

    /**
     * Back does not fall through to the default behaviour. It always routes to the login screen
     * through goToLogin, which also finishes this activity.
     */
    @Override
    public void onBackPressed() {
        goToLogin();
    }

    private final void observeViewData() {
        // Cancelling the dialog by back also cancels the pending request.
        this.netDialog = DialogUtil.companion.createDialogCancelByBackNotShowing(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                registerViewModel.cancelRequest();
                return Unit.INSTANCE;
            }
        });
        // The countdown value drives the send-code label. Any non-zero value, for example 42, is
        // formatted into the resend tip. Exactly 0 restores the plain send text. A null value also
        // takes the resend branch and is passed as the format argument.
        this.registerViewModel.getCountdownLD().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer integer) {
                if (integer == null || integer.intValue() != 0) {
                    TextView textView = (TextView) findCachedView(ResourceIds.pw_register_verifycode_send_tv);
                    textView.setText(getString(R.string.pw_login_verify_code_resend_tip, integer));
                } else {
                    ((TextView) findCachedView(ResourceIds.pw_register_verifycode_send_tv))
                            .setText(R.string.pw_send_verycode);
                }
            }
        });
        // The view model alone decides when the send-code label can be tapped. A disabled label
        // ignores its click listener.
        this.registerViewModel.getSendEnabledLD().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean enabled) {
                TextView textView = (TextView) findCachedView(ResourceIds.pw_register_verifycode_send_tv);
                textView.setEnabled(enabled);
            }
        });
        // Integer resource codes go to the default tip dialog, and error strings become toasts,
        // both through the shared stateless observers.
        this.registerViewModel.getToastResLD().observe(this, ErrorCodeObserver.INSTANCE);
        this.registerViewModel.getErrorTipLD().observe(this, MessageObserver.INSTANCE);
        // The pair's first element is a format string resource id and its second is the single
        // format argument. For example, a pair of an id and 60 toasts that string formatted with
        // 60.
        this.registerViewModel.getToastLD().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public final void onChanged(Pair<Integer, Integer> pair) {
                DialogUtil.DialogHelper dialogHelper = DialogUtil.companion;
                String string = getString(((Number) pair.getFirst()).intValue(), pair.getSecond());
                dialogHelper.showToast(string);
            }
        });
        // true shows netDialog and false dismisses it. The null checks only matter if the dialog
        // has not been created yet.
        this.registerViewModel.getLoadingLD().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean loading) {
                if (loading) {
                    LoadDialog loadDialog = netDialog;
                    if (loadDialog != null) {
                        loadDialog.showLoadDialog();
                    }
                } else {
                    LoadDialog loadDialog = netDialog;
                    if (loadDialog != null) {
                        LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
                    }
                }
            }
        });
        // The emitted value is not inspected, so any emission opens MainActivity. Finishing
        // afterwards keeps the registration page off the back stack.
        this.registerViewModel.getLoginSuccessLD().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean success) {
                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * The agreement box starts checked. Its state at click time is passed to register together
     * with the fields, so the view model decides whether registration may proceed.
     */
    private final void initEvent() {
        ((MyCheckBox) findCachedView(ResourceIds.pw_register_agree_cb)).setChecked(true);
        ((Button) findCachedView(ResourceIds.pw_register_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // All five fields are read fresh on each click. The password goes through
                // String.valueOf rather than toString, so a null text becomes the string "null"
                // instead of throwing.
                EditText phoneEditText = (EditText) findCachedView(ResourceIds.pw_register_phone_et);
                String phone = phoneEditText.getText().toString();
                EditText verifyCodeEditText = (EditText) findCachedView(ResourceIds.pw_register_verifycode_et);
                String verifyCode = verifyCodeEditText.getText().toString();
                EditText nameEditText = (EditText) findCachedView(ResourceIds.pw_register_name_et);
                String name = nameEditText.getText().toString();
                CommonEditText pwdEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                String password = String.valueOf(pwdEditText.getText());
                EditText emailEditText = (EditText) findCachedView(ResourceIds.pw_register_email_et);
                String email = emailEditText.getText().toString();
                registerViewModel.register(phone, verifyCode, name, password, email,
                        ((MyCheckBox) findCachedView(ResourceIds.pw_register_agree_cb)).isChecked());
            }
        });
        ((TextView) findCachedView(ResourceIds.pw_register_verifycode_send_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the phone number is read, and it is sent with the PHONE_REGISTER scene. The
                // label's text and enabled state afterwards come only from the countdown and
                // send-enabled observers.
                EditText phoneEditText = (EditText) findCachedView(ResourceIds.pw_register_phone_et);
                String phone = phoneEditText.getText().toString();
                registerViewModel.sendVerifyCode(phone, AuthScene.PHONE_REGISTER);
            }
        });
        // The full sentence is set first, because setClickableText is given only the fragment to
        // turn into a link inside the text already on the view.
        TextView textView = (TextView) findCachedView(ResourceIds.pw_register_login_with_account_tv);
        textView.setText(getString(R.string.pw_already_have_account));
        TextView textView2 = (TextView) findCachedView(ResourceIds.pw_register_login_with_account_tv);
        String string = getString(R.string.pw_register_goto_login);
        ClickableTextExtKt.setClickableText(textView2, string, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToLogin();
            }

            // super applies the default link styling, and the underline is then turned off,
            // leaving only the link colour. The other spans in this method do the same.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        });
        // The two fragments are paired by index with the two spans below. Index 0 opens the terms
        // URL and index 1 opens the legal URL, so reordering one list without the other swaps the
        // links.
        TextView textView3 = (TextView) findCachedView(ResourceIds.pw_register_agree_tv);
        textView3.setText(getString(R.string.pw_login_pwd_agree));
        TextView textView4 = (TextView) findCachedView(ResourceIds.pw_register_agree_tv);
        String[] clickableTexts = new String[2];
        String string2 = getString(R.string.pw_login_privacy_desc_service_privacy);
        clickableTexts[0] = string2;
        String string3 = getString(R.string.pw_login_privacy_desc_tactic);
        clickableTexts[1] = string3;
        ClickableTextExtKt.setClickableText(textView4, CollectionsKt.arrayListOf(clickableTexts), CollectionsKt.arrayListOf(new ClickableSpan[]{new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the terms page in PWWebViewActivity with load_type 0. The title is taken
                // from the same string resource as the clickable fragment.
                Intent intent = new Intent(RegisterActivity.this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getTermsUrl());
                String title = getString(R.string.pw_login_privacy_desc_service_privacy);
                // Strip the title brackets around the document name
                intent.putExtra("title",
                        StringsKt.replace(StringsKt.replace(title, "\u300a", "", false), "\u300b", "", false));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same as the terms span, but it uses the legal URL and the second fragment's text
                // for the title, stripped of the same brackets.
                Intent intent = new Intent(RegisterActivity.this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getLegalUrl());
                String title = getString(R.string.pw_login_privacy_desc_tactic);
                intent.putExtra("title",
                        StringsKt.replace(StringsKt.replace(title, "\u300a", "", false), "\u300b", "", false));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }}));
        // The password starts masked. The eye toggle treats anything other than
        // HideReturnsTransformationMethod as hidden, so this initial state counts as hidden.
        CommonEditText commonEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
        commonEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ((ImageView) findCachedView(ResourceIds.pw_register_eye_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Comparing against the shared HideReturnsTransformationMethod instance detects
                // the revealed state. When revealed, the text is masked and the invisible icon is
                // shown. Otherwise the text is revealed and the visible icon is shown.
                CommonEditText pwdEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                // Toggle between showing and hiding the password
                if (Intrinsics.areEqual(pwdEditText.getTransformationMethod(), HideReturnsTransformationMethod.getInstance())) {
                    ((ImageView) findCachedView(ResourceIds.pw_register_eye_iv))
                            .setImageResource(R.drawable.pw_ic_register_password_invisible);
                    CommonEditText hiddenEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                    hiddenEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    CommonEditText shownEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                    shownEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((ImageView) findCachedView(ResourceIds.pw_register_eye_iv))
                            .setImageResource(R.drawable.pw_ic_register_password_visible);
                }
                CommonEditText currentEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                CharSequence text = currentEditText.getText();
                // Keep the cursor at the end after switching the transformation
                if (text.length() > 0) {
                    // Selection is set to the text length, for example 8 for an eight-character
                    // password, which puts the cursor after the last character. The length check
                    // skips this for empty text.
                    CommonEditText selectionEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                    CommonEditText lengthEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                    selectionEditText.setSelection(String.valueOf(lengthEditText.getText()).length());
                }
            }
        });
        ((CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // The check runs only when the field loses focus. Gaining focus leaves the hint in
                // whatever state it was in.
                if (!hasFocus) {
                    CommonEditText pwdEditText = (CommonEditText) findCachedView(ResourceIds.pw_register_pwd_et);
                    TextView hintView;
                    int visibility;
                    // Show the password rule hint only when the input is invalid
                    if (StringRulesKt.isValidPassword(String.valueOf(pwdEditText.getText()))) {
                        hintView = (TextView) findCachedView(ResourceIds.pw_register_pwd_hint_tv);
                        visibility = 8;
                    } else {
                        hintView = (TextView) findCachedView(ResourceIds.pw_register_pwd_hint_tv);
                        visibility = 0;
                    }
                    // visibility is 8 (View.GONE) for a valid password and 0 (View.VISIBLE) for an
                    // invalid one, as chosen by the branch above.
                    hintView.setVisibility(visibility);
                }
            }
        });
    }
}
