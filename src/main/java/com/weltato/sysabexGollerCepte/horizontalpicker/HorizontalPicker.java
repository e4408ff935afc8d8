/*
 * Date strip built in code: a horizontal scroller wraps a row of fixed-width cells, cell i being
 * day start plus i. build replaces all cells and clears the selection, select marks a cell and
 * centres it, and paint colours every cell from the selection and today. Taps reach the listener
 * at once through selectItem, while setDate reports through a posted task that a later build or
 * tap cancels. Setters only store values, which show at the next build or repaint.
 */
package com.weltato.sysabexGollerCepte.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.Locale;

/**
 * Horizontal strip of day cells (day of week and day number) starting offset days before the
 * chosen date.
 */
public class HorizontalPicker extends LinearLayout {

    private final HorizontalScrollView scroller;
    private final LinearLayout strip;
    private DatePickerListener listener;
    /**
     * Latest report posted by setDate; build and selectItem remove it from the queue, which is how
     * a newer call cancels an older one.
     */
    private Runnable pendingReport;
    private DateTime start;
    /**
     * Defaults: 14 days, the chosen date 7 cells in, and -1 for no selection. init on day D then
     * shows D-7 to D+6 with today at index 7.
     */
    private int days = 14, offset = 7, selected = -1;
    private int dateSelectedColor = Color.BLACK, dateSelectedTextColor = Color.WHITE,
            unselectedDayTextColor = Color.GRAY, dayOfWeekTextColor = Color.DKGRAY,
            todayDateTextColor = Color.BLUE, todayDateBackgroundColor = Color.TRANSPARENT;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        scroller.addView(strip);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    /**
     * Also the index the date gets in setDate; with an offset not below days the date falls
     * outside the strip, no cell is selected, yet the report still goes out.
     */
    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker setDateSelectedColor(int color) {
        dateSelectedColor = color;
        return this;
    }

    public HorizontalPicker setDateSelectedTextColor(int color) {
        dateSelectedTextColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        unselectedDayTextColor = color;
        return this;
    }

    public HorizontalPicker setDayOfWeekTextColor(int color) {
        dayOfWeekTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateTextColor(int color) {
        todayDateTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateBackgroundColor(int color) {
        todayDateBackgroundColor = color;
        return this;
    }

    // The strip has no month label or today button (the screen shows its own month).
    public HorizontalPicker setMonthAndYearTextColor(int color) {
        return this;
    }

    public HorizontalPicker setTodayButtonTextColor(int color) {
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        return this;
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void init() {
        // No cell is selected and the listener is not called.
        build(new DateTime().minusDays(offset), days);
    }

    /**
     * Rebuilds the strip around date and selects it. The listener hears of it through the view's
     * queue, and only the last of several quick calls is reported.
     */
    public void setDate(final DateTime date) {
        // For date D and offset 7 the strip starts at midnight of D-7, which puts D at index 7.
        build(date.minusDays(offset), days);
        select(offset, false);
        pendingReport = () -> {
            // Reports date with its own time of day, whereas a tap reports the cell's midnight.
            if (listener != null)
                listener.onDateSelected(date);
        };
        post(pendingReport);
    }

    /**
     * Rebuilds the strip from startMillis with no day selected; the flag is not needed here.
     */
    public void resetToCurrentDate(int days, long startMillis, boolean reset) {
        // The days argument replaces the count set by setDays, and the time of day in startMillis
        // is dropped.
        build(new DateTime(startMillis), days);
    }

    public void selectItem(boolean smooth, int position) {
        if (position < 0 || position >= days)
            return;
        // Cancels a pending setDate report so it cannot arrive after the tap and override it.
        removeCallbacks(pendingReport);
        select(position, smooth);
        // Called even when the tapped cell was already selected.
        if (listener != null)
            listener.onDateSelected(start.plusDays(position));
    }

    private void build(DateTime from, int count) {
        // A report queued for the old strip is dropped.
        removeCallbacks(pendingReport);
        start = from.withTimeAtStartOfDay();
        days = count;
        selected = -1;
        strip.removeAllViews();
        // 48 dp per cell: at density 3.0 that is 144 px, with 24 px of padding above and below.
        int width = (int) (48 * getResources().getDisplayMetrics().density);
        Locale tr = new Locale("tr");
        for (int i = 0; i < count; i++) {
            DateTime day = start.plusDays(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, width / 6, 0, width / 6);
            // Child 0 is the weekday at 12 sp and child 1 the day number at 16 sp; paint relies on
            // this order.
            cell.addView(text(day.dayOfWeek().getAsShortText(tr), 12));
            cell.addView(text(String.valueOf(day.getDayOfMonth()), 16));
            // A per-cell copy of i, so each cell reports its own index.
            final int position = i;
            cell.setOnClickListener(v -> selectItem(true, position));
            strip.addView(cell, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
        paint();
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private void select(final int position, final boolean smooth) {
        if (position < 0 || position >= days)
            return;
        selected = position;
        // Repaints every cell so the previous selection loses its colour.
        paint();
        // Centres the cell once the strip has been laid out.
        scroller.post(() -> {
            View cell = strip.getChildAt(position);
            if (cell == null)
                return;
            // Scrolls so the cell's centre meets the scroller's centre: left 1008, scroller 1080
            // and cell 144 give 1008 - 468 = 540.
            int x = cell.getLeft() - (scroller.getWidth() - cell.getWidth()) / 2;
            if (smooth)
                scroller.smoothScrollTo(x, 0);
            else
                scroller.scrollTo(x, 0);
        });
    }

    private void paint() {
        // Today is read on each paint, so after midnight the highlight moves only when the strip
        // is repainted.
        LocalDate today = LocalDate.now();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) strip.getChildAt(i);
            boolean isToday = start.plusDays(i).toLocalDate().equals(today);
            boolean isSelected = i == selected;
            cell.setBackgroundColor(isSelected ? dateSelectedColor : isToday ? todayDateBackgroundColor : Color.TRANSPARENT);
            ((TextView) cell.getChildAt(0)).setTextColor(isSelected ? dateSelectedTextColor : isToday ? todayDateTextColor : dayOfWeekTextColor);
            ((TextView) cell.getChildAt(1)).setTextColor(isSelected ? dateSelectedTextColor : isToday ? todayDateTextColor : unselectedDayTextColor);
        }
    }
}
