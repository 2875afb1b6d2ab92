package prof.wang.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.wangjiao.prof.wang.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;

public final class NotifyTimeActivity extends ToolbarActivity {

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private java.util.HashMap viewCache;

    private final void showTimeSelectDialog(final boolean isStart, int h, int m){
        // Material alert theme from API 21 on, Holo light before
        int v = android.os.Build.VERSION.SDK_INT;
        if (v >= 21) v = android.R.style.Theme_Material_Light_Dialog_Alert;
        else v = AlertDialog.THEME_HOLO_LIGHT;
        android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(this, v, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                String time = Utils.Companion.formatTimeUnit(hourOfDay) + ":" + Utils.Companion.formatTimeUnit(minute);
                TextView view;
                String viewName;
                if (isStart) {
                    NotifyTimeActivity.this.setStartHour(hourOfDay);
                    NotifyTimeActivity.this.setStartMinute(minute);
                    view = (TextView) NotifyTimeActivity.this.findCachedView(ResourceIds.pw_notify_time_start_tv);
                    viewName = "pw_notify_time_start_tv";
                } else {
                    NotifyTimeActivity.this.setEndHour(hourOfDay);
                    NotifyTimeActivity.this.setEndMinute(minute);
                    view = (TextView) NotifyTimeActivity.this.findCachedView(ResourceIds.pw_notify_time_end_tv);
                    viewName = "pw_notify_time_end_tv";
                }
                Intrinsics.checkExpressionValueIsNotNull(view, viewName);
                view.setText(time);
            }
        }, h, m, (boolean)true);
        timePickerDialog.show();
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

    public static final void openTimeDialog(prof.wang.activity.NotifyTimeActivity activity, boolean b, int h, int m){
        activity.showTimeSelectDialog(b, h, m);
    }

    public NotifyTimeActivity()
    {
        super();
    }

    @Override
    protected void onCreate(android.os.Bundle p1){
        super.onCreate(p1);
        setContentView(R.layout.pw_activity_notify_time);
        setTitle(getString(R.string.pw_notify_time_title));
        this.startHour = getIntent().getIntExtra("start_time_hour", 0);
        this.startMinute = getIntent().getIntExtra("start_time_minute", 0);
        this.endHour = getIntent().getIntExtra("end_time_hour", 23);
        this.endMinute = getIntent().getIntExtra("end_time_minute", 59);
        ((android.widget.LinearLayout)findCachedView(ResourceIds.pw_notify_time_end_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotifyTimeActivity activity = NotifyTimeActivity.this;
                NotifyTimeActivity.openTimeDialog(activity, false, activity.getEndHour(), NotifyTimeActivity.this.getEndMinute());
            }
        });
        ((android.widget.LinearLayout)findCachedView(ResourceIds.pw_notify_time_start_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotifyTimeActivity activity = NotifyTimeActivity.this;
                NotifyTimeActivity.openTimeDialog(activity, true, activity.getStartHour(), NotifyTimeActivity.this.getStartMinute());
            }
        });
        android.widget.TextView textView = (android.widget.TextView)findCachedView(ResourceIds.pw_notify_time_start_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "pw_notify_time_start_tv");
        textView.setText(Utils.Companion.formatTimeUnit(this.startHour) + ":" + Utils.Companion.formatTimeUnit(this.startMinute));
        android.widget.TextView textView2 = (android.widget.TextView)findCachedView(ResourceIds.pw_notify_time_end_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "pw_notify_time_end_tv");
        textView2.setText(Utils.Companion.formatTimeUnit(this.endHour) + ":" + Utils.Companion.formatTimeUnit(this.endMinute));
    }


    public final int getEndHour(){
        return this.endHour;
    }

    public final int getEndMinute(){
        return this.endMinute;
    }

    public final int getStartHour(){
        return this.startHour;
    }

    public final int getStartMinute(){
        return this.startMinute;
    }

    @Override
    public void finish()
    {
        if (this.startHour > this.endHour || this.startHour == this.endHour && this.startMinute > this.endMinute)
        {
            DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
            java.lang.String s = getString(R.string.pw_notify_time_beyound_err);
            Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.pw_notify_time_beyound_err)");
            dialogHelper.showToast(s);
            return;
        }

        android.content.Intent intent = new android.content.Intent();
        String key = "start_time_hour";
        intent.putExtra(key, this.startHour);
        key = "start_time_minute";
        intent.putExtra(key, this.startMinute);
        key = "end_time_hour";
        intent.putExtra(key, this.endHour);
        key = "end_time_minute";
        intent.putExtra(key, this.endMinute);
        setResult(-1, intent);
        super.finish();
    }

    public final void setEndHour(int i){
        this.endHour = i;
    }

    public final void setEndMinute(int i){
        this.endMinute = i;
    }

    public final void setStartHour(int i){
        this.startHour = i;
    }

    public final void setStartMinute(int i){
        this.startMinute = i;
    }

    static {
        new prof.wang.activity.NotifyTimeActivity.Companion(null);
    }

    public static final class Companion {

        private Companion(){}

        public Companion(DefaultConstructorMarker constructorMarker){
            this();
        }
    }
}
