package prof.wang.activity;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.adapter.NotifyAddressAdapter;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.utils.DialogUtil;

public final class NotifyMoreActivity extends ToolbarActivity {

    private java.util.HashMap viewCache;

    private final void showHelpPage(java.lang.String url){
        startActivity(new android.content.Intent(this, prof.wang.activity.PWWebViewActivity.class).putExtra("load_type", 0).putExtra("url", url).putExtra("title", getString(com.wangjiao.prof.wang.R.string.pw_notify_more_help)));
    }

    @Override
    public android.view.View findCachedView(int i){
        if (this.viewCache == null){
            this.viewCache = new java.util.HashMap();
        }
        android.view.View v = (android.view.View) this.viewCache.get(i);
        if (v == null){
            v = findViewById(i);
            this.viewCache.put(i, v);
        }
        return v;
    }

    public static final void openHelpPage(prof.wang.activity.NotifyMoreActivity activity, java.lang.String url){
        activity.showHelpPage(url);
    }

    public NotifyMoreActivity()
    {
        super();
        this.dingAddress = new java.util.ArrayList();
        this.customAddress = new java.util.ArrayList();
    }

    @Override
    public void finish()
    {
        for (java.lang.String it : this.dingAddress)
        {
            if (it == null || it.length() == 0)
            {
                DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
                java.lang.String s = getString(com.wangjiao.prof.wang.R.string.pw_notify_dd_address_empty);
                Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.pw_notify_dd_address_empty)");
                dialogHelper.showToast(s);
                return;
            }
        }
        for (java.lang.String it : this.customAddress)
        {
            if (it == null || it.length() == 0)
            {
                DialogUtil.DialogHelper dialogHelper2 = DialogUtil.Companion;
                java.lang.String s2 = getString(com.wangjiao.prof.wang.R.string.pw_notify_custom_address_empty);
                Intrinsics.checkExpressionValueIsNotNull(s2, "getString(R.string.pw_notify_custom_address_empty)");
                dialogHelper2.showToast(s2);
                return;
            }
        }

        android.content.Intent intent = new android.content.Intent();
        java.util.ArrayList dingAddress = this.dingAddress;
        java.lang.String key = "data_dd";
        intent.putExtra(key, dingAddress);
        java.util.ArrayList customAddress = this.customAddress;
        key = "data_custom";
        intent.putExtra(key, customAddress);
        this.setResult(-1, intent);
        super.finish();
    }

    @Override
    protected void onCreate(android.os.Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_notify_more);
        ArrayList<String> dingAddressExtra = getIntent().getStringArrayListExtra("data_dd");
        Intrinsics.checkExpressionValueIsNotNull(dingAddressExtra, "intent.getStringArrayListExtra(EXTRA_DD_DATA)");
        this.dingAddress = dingAddressExtra;
        ArrayList<String> customAddressExtra = getIntent().getStringArrayListExtra("data_custom");
        Intrinsics.checkExpressionValueIsNotNull(customAddressExtra, "intent.getStringArrayListExtra(EXTRA_CUSTOM_DATA)");
        this.customAddress = customAddressExtra;
        setTitle(getString(R.string.pw_notify_more_title));

        // Appends an empty entry to the DingTalk address list
        final class AddDdAddressAction extends Lambda implements Function0 {
            AddDdAddressAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                NotifyMoreActivity.this.getDingAddress().add("");
                NotifyMoreActivity.this.getNotifyDDAddressAdapter().refreshData(NotifyMoreActivity.this.getDingAddress(), true);
                return Unit.INSTANCE;
            }
        }
        final class RemoveDdAddressAction extends Lambda implements Function1 {
            RemoveDdAddressAction() {
                super(1);
            }

            @Override
            public Object invoke(Object position) {
                int index = ((Number) position).intValue();
                NotifyMoreActivity.this.getDingAddress().remove(index);
                NotifyMoreActivity.this.getNotifyDDAddressAdapter().refreshData(NotifyMoreActivity.this.getDingAddress(), false);
                return Unit.INSTANCE;
            }
        }
        final class UpdateDdAddressAction extends Lambda implements Function2 {
            UpdateDdAddressAction() {
                super(2);
            }

            @Override
            public Object invoke(Object position, Object text) {
                int index = ((Number) position).intValue();
                String value = (String) text;
                Intrinsics.checkParameterIsNotNull(value, "value");
                NotifyMoreActivity.this.getDingAddress().set(index, value);
                return Unit.INSTANCE;
            }
        }
        this.notifyDDAddressAdapter = new NotifyAddressAdapter(this, this.dingAddress, 1, true, new AddDdAddressAction(), new RemoveDdAddressAction(), new UpdateDdAddressAction());
        RecyclerView recyclerView = (RecyclerView)findCachedView(ResourceIds.pw_notify_dd_callback_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "pw_notify_dd_callback_rv");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView)findCachedView(ResourceIds.pw_notify_dd_callback_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "pw_notify_dd_callback_rv");
        NotifyAddressAdapter it2 = this.notifyDDAddressAdapter;
        if (it2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notifyDDAddressAdapter");
            throw null;
        }
        recyclerView2.setAdapter(it2);
        RecyclerView recyclerView3 = (RecyclerView)findCachedView(ResourceIds.pw_notify_dd_callback_rv);
        HorizontalDividerItemDecoration.Builder ddDivider = new HorizontalDividerItemDecoration.Builder(this);
        ddDivider.color(ContextCompat.getColor(this, R.color.pw_divider_line_color));
        ddDivider.size(1);
        recyclerView3.addItemDecoration(ddDivider.build());
        android.widget.TextView textView = (android.widget.TextView)findCachedView(ResourceIds.pw_notify_dd_help_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotifyMoreActivity.openHelpPage(NotifyMoreActivity.this, AppConfig.INSTANCE.getDingDingWebHookUrl());
            }
        });

        // Appends an empty entry to the custom address list
        final class AddCustomAddressAction extends Lambda implements Function0 {
            AddCustomAddressAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                NotifyMoreActivity.this.getCustomAddress().add("");
                NotifyMoreActivity.this.getNotifyCustomAddressAdapter().refreshData(NotifyMoreActivity.this.getCustomAddress(), true);
                return Unit.INSTANCE;
            }
        }
        final class RemoveCustomAddressAction extends Lambda implements Function1 {
            RemoveCustomAddressAction() {
                super(1);
            }

            @Override
            public Object invoke(Object position) {
                int index = ((Number) position).intValue();
                NotifyMoreActivity.this.getCustomAddress().remove(index);
                NotifyMoreActivity.this.getNotifyCustomAddressAdapter().refreshData(NotifyMoreActivity.this.getCustomAddress(), false);
                return Unit.INSTANCE;
            }
        }
        final class UpdateCustomAddressAction extends Lambda implements Function2 {
            UpdateCustomAddressAction() {
                super(2);
            }

            @Override
            public Object invoke(Object position, Object text) {
                int index = ((Number) position).intValue();
                String value = (String) text;
                Intrinsics.checkParameterIsNotNull(value, "value");
                NotifyMoreActivity.this.getCustomAddress().set(index, value);
                return Unit.INSTANCE;
            }
        }
        this.notifyCustomAddressAdapter = new NotifyAddressAdapter(this, this.customAddress, 2, true, new AddCustomAddressAction(), new RemoveCustomAddressAction(), new UpdateCustomAddressAction());
        RecyclerView recyclerView4 = (RecyclerView)findCachedView(ResourceIds.pw_notify_custom_callback_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView4, "pw_notify_custom_callback_rv");
        recyclerView4.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView5 = (RecyclerView)findCachedView(ResourceIds.pw_notify_custom_callback_rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView5, "pw_notify_custom_callback_rv");
        NotifyAddressAdapter it3 = this.notifyCustomAddressAdapter;
        if (it3 != null)
        {
            recyclerView5.setAdapter(it3);
            RecyclerView recyclerView6 = (RecyclerView)findCachedView(ResourceIds.pw_notify_custom_callback_rv);
            HorizontalDividerItemDecoration.Builder customDivider = new HorizontalDividerItemDecoration.Builder(this);
            customDivider.color(ContextCompat.getColor(this, R.color.pw_divider_line_color));
            customDivider.size(1);
            recyclerView6.addItemDecoration(customDivider.build());
            android.widget.TextView textView2 = (android.widget.TextView)findCachedView(ResourceIds.pw_notify_custom_callback_help_tv);
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NotifyMoreActivity.openHelpPage(NotifyMoreActivity.this, AppConfig.INSTANCE.getCustomWebHookUrl());
                }
            });
        }

        else
        {
            Intrinsics.throwUninitializedPropertyAccessException("notifyCustomAddressAdapter");
            throw null;
        }

    }
    public final ArrayList<java.lang.String> getCustomAddress(){
        return this.customAddress;
    }

    public final ArrayList<java.lang.String> getDingAddress(){
        return this.dingAddress;
    }

    public final NotifyAddressAdapter getNotifyCustomAddressAdapter(){
        NotifyAddressAdapter notifyAddressAdapter = this.notifyCustomAddressAdapter;
        if (notifyAddressAdapter != null)
        {
            return notifyAddressAdapter;
        }
        else
        {
            Intrinsics.throwUninitializedPropertyAccessException("notifyCustomAddressAdapter");
            throw null;
        }
    }

    public final NotifyAddressAdapter getNotifyDDAddressAdapter(){
        NotifyAddressAdapter notifyAddressAdapter = this.notifyDDAddressAdapter;
        if (notifyAddressAdapter != null)
        {
            return notifyAddressAdapter;
        }
        else
        {
            Intrinsics.throwUninitializedPropertyAccessException("notifyDDAddressAdapter");
            throw null;
        }
    }

    static {
        new prof.wang.activity.NotifyMoreActivity.Companion(null);
    }

    private java.util.ArrayList<java.lang.String> dingAddress;
    private java.util.ArrayList<java.lang.String> customAddress;
    public NotifyAddressAdapter notifyDDAddressAdapter;
    public NotifyAddressAdapter notifyCustomAddressAdapter;

    public static final class Companion {

        private Companion(){}

        public Companion(DefaultConstructorMarker constructorMarker){
            this();
        }
    }
}
