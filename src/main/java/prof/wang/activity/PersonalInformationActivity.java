package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.MineItemView;
import prof.wang.core.extra.StringRulesKt;
import prof.wang.core.library.imagepicker.activity.ImageGridActivity;
import prof.wang.core.library.imagepicker.views.CropImageView;
import prof.wang.data.UserData;
import prof.wang.dialog.LoadDialog;
import prof.wang.imagepicker.PickerConfig;
import prof.wang.util.ImageLoader;
import prof.wang.utils.DialogUtil;
import prof.wang.viewmodel.PersonalInformationViewModel;

/**
 * 个人信息：头像（从相册选一张裁成圆形上传）、名字、手机、邮箱；改手机与邮箱先验证身份
 */
public final class PersonalInformationActivity extends ToolbarActivity implements View.OnClickListener {
    /** 选头像，与图片选择页的约定 */
    private static final int REQUEST_PICK_AVATAR = 2005;
    /** 改名字，回来时重读名字 */
    private static final int REQUEST_CHANGE_NAME = 17;

    private PersonalInformationViewModel viewModel;
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_personal_information);
        setTitle(getString(R.string.pw_personal_info_title));
        loadDialog = new LoadDialog(this);
        viewModel = ViewModelProviders.of(this).get(PersonalInformationViewModel.class);
        findCachedView(ResourceIds.pw_personal_info_head_miv).setOnClickListener(this);
        findCachedView(ResourceIds.pw_personal_info_name_miv).setOnClickListener(this);
        findCachedView(ResourceIds.pw_personal_info_mobile_miv).setOnClickListener(this);
        findCachedView(ResourceIds.pw_personal_info_email_miv).setOnClickListener(this);

        viewModel.getPersonalImageLD().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                ImageView head = findCachedView(ResourceIds.pw_personal_info_head_miv).findViewById(ResourceIds.pw_custom_mine_item_head_iv);
                head.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(PersonalInformationActivity.this, R.drawable.pw_ic_mine_head_default, head, url);
            }
        });
        viewModel.getPersonalNameLD().observe(this, new ValueObserver(ResourceIds.pw_personal_info_name_miv, false));
        viewModel.getPersonalMobileLD().observe(this, new ValueObserver(ResourceIds.pw_personal_info_mobile_miv, true));
        viewModel.getPersonalEmailLD().observe(this, new ValueObserver(ResourceIds.pw_personal_info_email_miv, false));
        viewModel.getNetDialogLD().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (Boolean.TRUE.equals(loading)) {
                    loadDialog.showLoadDialog();
                } else {
                    loadDialog.dismissDialog();
                }
            }
        });
        viewModel.getNetErrorDialog().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                DialogUtil.showToast(message);
            }
        });
        viewModel.getFromTypeLD().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer fromType) {
                verify(fromType);
            }
        });
        viewModel.initData();
    }

    /** 项右侧显示的值；手机号中间几位打码 */
    private final class ValueObserver implements Observer<String> {
        private final int itemId;
        private final boolean mobile;

        ValueObserver(int itemId, boolean mobile) {
            this.itemId = itemId;
            this.mobile = mobile;
        }

        @Override
        public void onChanged(String value) {
            MineItemView item = (MineItemView) findCachedView(itemId);
            boolean empty = value == null || value.isEmpty() || "null".equals(value);
            item.setUnreadText(empty ? getString(R.string.pw_personal_info_unset)
                    : mobile ? StringRulesKt.encryptMobileNumber(value) : value);
            item.showUnReadView(View.VISIBLE);
        }
    }

    private void verify(int fromType) {
        Intent intent = new Intent(this, PersonalInfoVerificationActivity.class);
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.pw_personal_info_head_miv) {
            PickerConfig config = PickerConfig.getInstance();
            config.setEnableCrop(true);
            config.setCropShape(CropImageView.Shape.CIRCLE);
            config.setShowCamera(true);
            config.setEnableCameraCapture(true);
            config.setEnablePreview(false);
            UserData user = PWAccountManager.INSTANCE.getAccountInfoFromCache();
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("extra_imagepikcer_accountid", user != null ? user.getId() : null);
            startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } else if (id == ResourceIds.pw_personal_info_name_miv) {
            Intent intent = new Intent(this, PersonalChangePhoneEmailActivity.class);
            intent.putExtra("pageType", 7);
            startActivityForResult(intent, REQUEST_CHANGE_NAME);
        } else if (id == ResourceIds.pw_personal_info_mobile_miv) {
            verify(1);
        } else if (id == ResourceIds.pw_personal_info_email_miv) {
            viewModel.gotoPersonInfoVerification();
        }
    }

    /** 改了手机或邮箱回到这里时重读 */
    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode, resultCode, data);
    }
}
