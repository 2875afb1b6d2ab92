package prof.wang.activity;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import f.m;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;


import java.util.HashMap;

import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.dialog.LoadDialog;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.core.components.TagView;
import prof.wang.core.extra.ClickableTextExtKt;
import prof.wang.core.extra.CoroutineExtKt;
import prof.wang.data.ContentReturnData;
import prof.wang.data.MessageItemData;
import prof.wang.data.SystemMessageType;

@m(d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001f2\u00020\u0001:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0016H\u0002J\u0010\u0010\u0018\u001a\u00020\u00162\u0006\u0010\u0019\u001a\u00020\u001aH\u0002J\u0012\u0010\u001b\u001a\u00020\u00162\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0014J\b\u0010\u001e\u001a\u00020\u0016H\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001c\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006 ", d2 = {"Lprof/wang/activity/PersonalMyMessageDetailActivity;", "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "messageId", "", "getMessageId", "()Ljava/lang/String;", "setMessageId", "(Ljava/lang/String;)V", "position", "", "getPosition", "()I", "setPosition", "(I)V", "systemMessageType", "Lprof/wang/data/SystemMessageType;", "getSystemMessageType", "()Lprof/wang/data/SystemMessageType;", "setSystemMessageType", "(Lprof/wang/data/SystemMessageType;)V", "finish", "", "getDetail", "initView", "messageItemData", "Lprof/wang/data/MessageItemData;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "setMessageRead", "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class PersonalMyMessageDetailActivity extends ToolbarActivity {
    private HashMap findViewCache;
    public String messageId;
    private int position = -1;
    private SystemMessageType systemMessageType = PWAccountManager.INSTANCE.getSystemMessageTypeFromCache();

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final void access$getDetail(PersonalMyMessageDetailActivity activity) {
        activity.getDetail();
    }

    public static final void access$initView(PersonalMyMessageDetailActivity activity, MessageItemData messageItemData) {
        activity.initView(messageItemData);
    }

    public final SystemMessageType getSystemMessageType() {
        return this.systemMessageType;
    }

    public final void setSystemMessageType(SystemMessageType systemMessageType) {
        this.systemMessageType = systemMessageType;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_message_detail);
        setTitle(getString(R.string.pw_message_detail_title));
        String stringExtra = getIntent().getStringExtra("messageId");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"messageId\")");
        this.messageId = stringExtra;
        this.position = getIntent().getIntExtra("position", -1);
        // Loads the message types from the account if none are cached yet
        final class SystemMessageTypeLoader extends Lambda implements Function0 {
            SystemMessageTypeLoader() {
                super(0);
            }

            @Override
            public Object invoke() {
                loadIfMissing();
                return Unit.INSTANCE;
            }

            public final void loadIfMissing() {
                if (PersonalMyMessageDetailActivity.this.getSystemMessageType() == null) {
                    PWAccountManager.INSTANCE.refreshSystemMessageType();
                    PersonalMyMessageDetailActivity.this.setSystemMessageType(PWAccountManager.INSTANCE.getSystemMessageTypeFromCache());
                }
            }
        }
        // Requests the message detail once the message types are available
        final class DetailLoader extends Lambda implements Function1 {
            DetailLoader() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onLoaded((kotlin.Unit) o);
                return Unit.INSTANCE;
            }

            public final void onLoaded(kotlin.Unit it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                PersonalMyMessageDetailActivity.access$getDetail(PersonalMyMessageDetailActivity.this);
            }
        }
        CoroutineExtKt.then(CoroutineExtKt.loadAsync(this, new SystemMessageTypeLoader()), new DetailLoader());
        setMessageRead();
    }

    @Override
    public void finish() {
        if (this.position != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", this.position);
            setResult(-1, intent);
        }
        super.finish();
    }

    private final void setMessageRead() {
        PWHttpEngine instance = PWHttpEngine.INSTANCE;
        String str = this.messageId;
        if (str != null) {
            addRequest(instance.setMessageRead(str).executeAsync(new MarkMessageReadCallback(), Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messageId");
            throw null;
        }
    }

    private final void initView(MessageItemData messageItemData) {
        String str = "pw_personal_message_detail_tag_tv";
        TagView tagView = (TagView) findCachedView(ResourceIds.pw_personal_message_detail_tag_tv);
        Intrinsics.checkExpressionValueIsNotNull(tagView, str);
        tagView.setVisibility(0);
        TextView textView = (TextView) findCachedView(ResourceIds.pw_personal_message_detail_title_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "pw_personal_message_detail_title_tv");
        textView.setText(messageItemData.getTitle());
        TagView tagView2 = (TagView) findCachedView(ResourceIds.pw_personal_message_detail_tag_tv);
        Intrinsics.checkExpressionValueIsNotNull(tagView2, str);
        tagView2.setText(messageItemData.getMessageType());
        TextView textView2 = (TextView) findCachedView(ResourceIds.pw_personal_message_detail_time_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "pw_personal_message_detail_time_tv");
        Utils.Companion companion = Utils.Companion;
        String createTime = messageItemData.getCreateTime();
        if (createTime== null) {
            createTime = "";
        }
        textView2.setText(companion.formatPreciseTimeWithSqlSecondsTime(createTime, false));
        TextView textView3 = (TextView) findCachedView(ResourceIds.pw_personal_message_detail_content_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "pw_personal_message_detail_content_tv");
        String content = messageItemData.getContent();
        if (content== null) {
            content = "";
        }
        // Purchase links open the purchase page, other links open in a web view
        final class LinkClickListener extends Lambda implements Function2 {
            LinkClickListener() {
                super(2);
            }

            @Override
            public Object invoke(Object o, Object o1) {
                onLinkClick((String) o, (String) o1);
                return Unit.INSTANCE;
            }

            public final void onLinkClick(String url, String title) {
                Intrinsics.checkParameterIsNotNull(url, "url");
                Intrinsics.checkParameterIsNotNull(title, "title");
                String string = PersonalMyMessageDetailActivity.this.getString(R.string.pw_message_Immediate_purchase);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.pw_message_Immediate_purchase)");
                if (StringsKt.contains(title, string, false)) {
                    Intent intent = new Intent(PersonalMyMessageDetailActivity.this, MainActivity.class);
                    intent.putExtra("page_index", 1);
                    intent.putExtra("type", "loop_page");
                    PersonalMyMessageDetailActivity.this.startActivity(intent);
                    PersonalMyMessageDetailActivity.this.finish();
                } else {
                    Intent intent = new Intent(PersonalMyMessageDetailActivity.this, PWWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("load_type", 0);
                    intent.putExtra("err_handle", 1);
                    intent.putExtra("url", url);
                    PersonalMyMessageDetailActivity.this.startActivity(intent);
                }
            }
        }
        ClickableTextExtKt.setClickableHtmlText(textView3, content, new LinkClickListener());
        TagView tagView3 = (TagView) findCachedView(ResourceIds.pw_personal_message_detail_tag_tv);
        String messageType = messageItemData.getMessageType();
        SystemMessageType systemMessageType2 = this.systemMessageType;
        String messageTypeName = null;
        if (systemMessageType2 != null) {
            String currentType = messageItemData.getMessageType();
            messageTypeName = systemMessageType2.getMessageTypeName(currentType == null ? "" : currentType);
        }
        tagView3.setMessageType(messageType, messageTypeName);
    }

    private final void getDetail() {
        // Cancels the pending detail request when the dialog is closed
        final class DetailRequestCanceller extends Lambda implements Function0 {
            DetailRequestCanceller() {
                super(0);
            }

            @Override
            public Object invoke() {
                onCancel();
                return Unit.INSTANCE;
            }

            public final void onCancel() {
                PersonalMyMessageDetailActivity.this.cancelRequest("messsage_detail");
            }
        }
        final LoadDialog loadDialog = DialogUtil.Companion.createDialogCancelByBack$default(DialogUtil.Companion, this, new DetailRequestCanceller(), null, 4, null);
        PWHttpEngine instance = PWHttpEngine.INSTANCE;
        String str = this.messageId;
        if (str != null) {
            putRequest("messsage_detail", instance.getMessageDetail(str).executeAsync(new HttpEngine.DataListener<MessageItemData>() {
                @Override
                public void onData(int i, MessageItemData data) {
                    Intrinsics.checkParameterIsNotNull(data, "data");
                    loadDialog.dismissDialog();
                    if (data.getCode() == 200) {
                        PersonalMyMessageDetailActivity.access$initView(PersonalMyMessageDetailActivity.this, data);
                    } else {
                        DialogUtil.Companion.showToast(data.getErrorMsg());
                    }
                }
            }, Reflection.getOrCreateKotlinClass(MessageItemData.class), -1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messageId");
            throw null;
        }
    }

    // Looks up views by id and caches them
    @Override
    public View findCachedView(int view) {
        if (findViewCache == null) {
            findViewCache = new HashMap();
        }
        View view2 = (View) findViewCache.get(Integer.valueOf(view));
        if (view2 == null) {
            view2 = findViewById(view);
            findViewCache.put(Integer.valueOf(view), view2);
        }
        return view2;
    }
}
