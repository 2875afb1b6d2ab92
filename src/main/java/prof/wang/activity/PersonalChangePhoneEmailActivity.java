package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import kotlin.Pair;
import kotlin.Unit;
import prof.wang.activity.login.LoginCodeVerificationActivity;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.CommonEditText;
import prof.wang.dialog.LoadDialog;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.viewmodel.PersonalInfoChangeViewModel;

/**
 * 修改手机号、邮箱、姓名、密码与忘记密码共用的输入页，extra pageType 决定页面内容（见 PersonalInfoChangeViewModel.initData）
 */
public final class PersonalChangePhoneEmailActivity extends ToolbarActivity {
    private PersonalInfoChangeViewModel viewModel;
    private LoadDialog netDialog;
    private CommonEditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_personal_change_phone_email);
        setTitle("");
        viewModel = ViewModelProviders.of(this).get(PersonalInfoChangeViewModel.class);
        netDialog = new LoadDialog(this);
        contentEt = (CommonEditText) findViewById(R.id.pw_personal_change_content_et);
        attachKeyboardListeners(findViewById(R.id.pw_change_info_cl));
        observePage();
        observeResult();
        initEvent();
        viewModel.initData(getIntent());
    }

    private void observePage() {
        TextView titleTv = (TextView) findViewById(R.id.pw_personal_change_title_tv);
        TextView columnTv = (TextView) findViewById(R.id.pw_personal_change_type);
        ImageView clearIv = (ImageView) findViewById(R.id.pw_personal_change_clear_iv);
        Button confirmBtn = (Button) findViewById(R.id.pw_personal_change_confirm_btn);
        viewModel.getPageTitleLD().observe(this, titleTv::setText);
        viewModel.getColumnTitleLD().observe(this, columnTv::setText);
        viewModel.getColumnTitleVisibleLD().observe(this, columnTv::setVisibility);
        viewModel.getPageBtnTextLD().observe(this, confirmBtn::setText);
        viewModel.getPageBtnUsableLD().observe(this, confirmBtn::setEnabled);
        viewModel.getPageContentHintLD().observe(this, contentEt::setHint);
        viewModel.getPageContentType().observe(this, type -> {
            contentEt.setTextType(type);
            if (type == 4) {
                clearIv.setImageResource(R.drawable.pw_ic_pwd_invisible);
            }
        });
        viewModel.getPageContentMaxLineLD().observe(this, contentEt::setMaxLines);
        viewModel.getPageContentMaxCharacterLD().observe(this, contentEt::setMaxCharSequence);
        viewModel.getPageContentFilterEmojiLD().observe(this, contentEt::setFilterEmoji);
        viewModel.getPageContentEllipsisEndLD().observe(this, contentEt::setEllipsisEnd);
        viewModel.getPageContentLongClickLD().observe(this, contentEt::setLongClickable);
        viewModel.getPageContentTextLD().observe(this, text -> {
            contentEt.setText(text);
            contentEt.setSelection(contentEt.length());
        });
        viewModel.getPageClearIconShowLD().observe(this, clearIv::setVisibility);
        viewModel.getPageClearIconIDLD().observe(this, clearIv::setImageResource);
        viewModel.getPageClearIconChangeLD().observe(this, change -> {
            // 密码页的图标切换明文/密文显示
            boolean shown = contentEt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance();
            contentEt.setTransformationMethod(shown ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
            clearIv.setImageResource(shown ? R.drawable.pw_ic_pwd_invisible : R.drawable.pw_ic_pwd_visible);
            contentEt.setSelection(contentEt.length());
        });
        viewModel.getPageActionBarShowLD().observe(this, this::setActionBarShown);
        viewModel.getShowSoftKeyLD().observe(this, show -> Utils.Companion.showSoftKeyBoard(this, contentEt));
    }

    private void observeResult() {
        viewModel.getShowToastLD().observe(this, message -> DialogUtil.showToast(
                message instanceof Integer ? getString((Integer) message) : String.valueOf(message)));
        viewModel.getNetDialogShowLD().observe(this, show -> netDialog.showLoadDialog());
        viewModel.getNetDialogDismissLD().observe(this, dismiss -> netDialog.dismissDialog());
        viewModel.getNetDialogSuccessLD().observe(this, pair -> netDialog.showSuccessDialog(
                getString(pair.getFirst()), () -> {
                    viewModel.successOpt(pair.getSecond());
                    return Unit.INSTANCE;
                }));
        viewModel.getNetDialogFailLD().observe(this, pair -> netDialog.showFailDialog(
                getString(pair.getFirst()), () -> {
                    viewModel.failOpt(pair.getSecond());
                    return Unit.INSTANCE;
                }));
        viewModel.getNetDialogDefaultLD().observe(this, (Pair<Object, String> pair) -> {
            Object message = pair.getFirst();
            netDialog.showToastDialog(message instanceof Integer ? getString((Integer) message) : String.valueOf(message), () -> {
                viewModel.defaultOpt(pair.getSecond());
                return Unit.INSTANCE;
            });
        });
        viewModel.getSureDialogLD().observe(this, sure -> DialogUtil.showMessageDialog(this,
                R.string.pw_change_info_give_up, dialog -> viewModel.sureDialogConfirm()));
        viewModel.getFinishPageLD().observe(this, finish -> finish());
        viewModel.getBackupLD().observe(this, backup -> super.onBackPressed());
        viewModel.getJumpCodeVerificationLD().observe(this, pair -> {
            Intent intent = new Intent(this, PersonalInfoCodeVerificationActivity.class);
            intent.putExtra("fromType", PersonalInfoCodeVerificationActivity.FROM_TYPE_FORGET_MOBILE);
            intent.putExtra("mobile", contentEt.getPhoneText());
            intent.putExtra("uuid", pair.getSecond());
            startActivity(intent);
            finish();
        });
        viewModel.getJumpLoginCodeLD().observe(this, jump -> {
            Intent intent = new Intent(this, LoginCodeVerificationActivity.class);
            intent.putExtra("fromPage", 18);
            intent.putExtra("mobile", contentEt.getPhoneText());
            startActivity(intent);
            finish();
        });
        viewModel.getJumpMainLD().observe(this, jump -> jumpAndFinish(MainActivity.class));
        viewModel.getJumpLoginLD().observe(this, jump -> jumpAndFinish(OldLoginActivity.class));
        viewModel.getJumpPersonalInfoLD().observe(this, jump -> jumpAndFinish(PersonalInformationActivity.class));
        viewModel.getJumpSettingSecurityLD().observe(this, jump -> jumpAndFinish(SettingSecurityPrivacyActivity.class));
    }

    private void jumpAndFinish(Class<?> target) {
        startActivity(new Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private void initEvent() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.editTextValueChange(s);
            }
        });
        contentEt.setOnFocusChangeListener((v, hasFocus) -> viewModel.setContentFocus(hasFocus));
        findViewById(R.id.pw_personal_change_clear_iv).setOnClickListener(v -> viewModel.clearIconClick());
        findViewById(R.id.pw_personal_change_confirm_btn).setOnClickListener(v -> {
            String text = String.valueOf(contentEt.getText());
            viewModel.confirmClick(contentEt.getPhoneText(), text.trim(), text);
        });
    }

    @Override
    protected void onHideKeyboard() {
        viewModel.keyBoardHide(String.valueOf(contentEt.getText()));
    }

    @Override
    public void onBackPressed() {
        viewModel.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        viewModel.onOptionsItemSelected(item.getItemId());
        return true;
    }
}
