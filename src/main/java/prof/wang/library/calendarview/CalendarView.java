package prof.wang.library.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * A month of days in a 7-column grid (Sunday first), under a row of week-day names. Days whose
 * Calendar2 string form is in the scheme set get a dot; the selected day is circled; today is
 * drawn in the accent colour. Tapping a day selects it and tells the listener.
 */
public class CalendarView extends View {
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar2 calendar);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int year;
    private int month;
    private Calendar2 selected;
    private Set<String> schemes = new HashSet<>();
    private OnDateSelectedListener listener;
    private int accentColor = 0xFF1F6FE5;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        selectPaint.setStyle(Paint.Style.FILL);
        schemePaint.setStyle(Paint.Style.FILL);
        Calendar2 today = Calendar2.fromMillis(System.currentTimeMillis());
        year = today.getYear();
        month = today.getMonth();
        selected = today;
    }

    public void setAccentColor(int color) {
        accentColor = color;
        invalidate();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    public Calendar2 getSelectedCalendar() {
        return selected;
    }

    /** Shows the given month (1-12) without changing the selection. */
    public void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    /** Selects the day (and shows its month) without telling the listener. */
    public void setSelected(Calendar2 calendar) {
        selected = calendar;
        if (calendar.getYear() != year || calendar.getMonth() != month) {
            showMonth(calendar.getYear(), calendar.getMonth());
        } else {
            invalidate();
        }
    }

    /** The days to mark, as Calendar2 string forms. */
    public void setSchemeDates(Set<String> dates) {
        schemes = dates == null ? new HashSet<String>() : new HashSet<>(dates);
        invalidate();
    }

    private int firstWeekDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (firstWeekDay() + daysInMonth() + 6) / 7;
    }

    private float rowHeight() {
        return 44 * density;
    }

    private float headerHeight() {
        return 32 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (headerHeight() + rows() * rowHeight());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        textPaint.setColor(Color.GRAY);
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, headerHeight() / 2 - textOffset, textPaint);
        }
        Calendar2 today = Calendar2.fromMillis(System.currentTimeMillis());
        int first = firstWeekDay();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = cell * (index % 7) + cell / 2;
            float cy = headerHeight() + rowHeight() * (index / 7) + rowHeight() / 2;
            Calendar2 date = new Calendar2(year, month, day);
            boolean isSelected = date.equals(selected);
            if (isSelected) {
                selectPaint.setColor(accentColor);
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight()) * 0.38f, selectPaint);
                textPaint.setColor(Color.WHITE);
            } else if (date.equals(today)) {
                textPaint.setColor(accentColor);
            } else {
                textPaint.setColor(0xFF333333);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
            if (schemes.contains(date.toString())) {
                schemePaint.setColor(isSelected ? Color.WHITE : accentColor);
                canvas.drawCircle(cx, cy + rowHeight() * 0.3f, 2.5f * density, schemePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY() - headerHeight();
            if (y < 0) {
                return true;
            }
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (y / rowHeight());
            int day = row * 7 + column - firstWeekDay() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                selected = new Calendar2(year, month, day);
                invalidate();
                performClick();
                if (listener != null) {
                    listener.onDateSelected(selected);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
