/*
 * Date and optional time picker built from WheelView widgets found inside a host view: year, month
 * and day wheels always, and hour and minute wheels only when showTime is set. initWheels fills
 * every wheel and keeps the day wheel's range matching the chosen month and leap year. It reports
 * changes through OnDateChangedListener. initWheels reads baseSize and the listener, so set both
 * before calling setDate or initWheels; the constructor builds no wheels.
 */
package com.dalribex.template.widget;

import android.view.View;

import com.dalribex.template.R;
import com.spi.library.view.wheel.NumericWheelAdapter;
import com.spi.library.view.wheel.OnWheelChangedListener;

import java.util.Arrays;
import java.util.List;

public class WheelDatePicker {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private int visibleItems = 5;
    /**
     * The year wheel spans 1990 to 2100 inclusive, and a year is stored as its offset from
     * START_YEAR, so 2024 is item 34.
     */
    private static int START_YEAR = 1990;
    private static int END_YEAR = 2100;
    private View view;
    /**
     * initWheels scales the wheel text from this value. It stays 0 unless the caller sets it,
     * which makes the text size 0.
     */
    public int baseSize;
    private OnDateChangedListener listener;
    private boolean showTime;

    /**
     * Each change carries the new value in the field that changed and -1 in the others; only the
     * report at the end of initWheels fills every field.
     */
    public interface OnDateChangedListener {
        public abstract void onDateChanged(int year, int month, int date, int hour, int minute);
    }

    public WheelDatePicker(View view, boolean showTime) {
        this.view = view;
        this.showTime = showTime;
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setDate(int year, int month, int date) {
        initWheels(year,month,date,0,0);
    }

    /**
     * month is a zero-based item index (0 is January) and date is one-based. hour and minter map
     * directly to items because those adapters start at 0.
     */
    public void initWheels(int year, int month, int date,int hour,int minter) {
        String months31Days[]={"1","3","5","7","8","10","12"};
        String months30Days[]={"4","6","9","11"};
        final List<String> days31 = Arrays.asList(months31Days);
        final List<String> days30 = Arrays.asList(months30Days);
        // The change listeners are added once per set of wheels, so calling this again on the same
        // view (e.g. to reset the date) does not report each change once more.
        boolean newWheels = yearWheel != view.findViewById(R.id.year);

        yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        yearWheel.setCircle(true);
        yearWheel.setLabel("年");
        yearWheel.setVisibleItems(visibleItems);
        yearWheel.setCurrentItem(year - START_YEAR);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCircle(true);
        monthWheel.setVisibleItems(visibleItems);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(month);

        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setVisibleItems(visibleItems);
        dayWheel.setCircle(true);

        // February is the only month in neither list, and it gets 29 days in Gregorian leap years.
        // Example: month 1 with year 2000 gives 29, since 2000 is divisible by 400. With year 2100
        // it gives 28, since 2100 is divisible by 100 but not by 400.
        if (days31.contains(String.valueOf(month + 1))){
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        }else if (days30.contains(String.valueOf(month + 1))){
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        }else{
            if ((year % 4 == 0 && year % 100 != 0) ||  (year % 400 == 0)) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            }else{
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }

        dayWheel.setLabel("日");
        // date - 1 turns the one-based day into the adapter's zero-based index.
        dayWheel.setCurrentItem(date - 1);

        hourWheel = (WheelView) view.findViewById(R.id.hour);
        hourWheel.setVisibleItems(visibleItems);

        minuteWheel = (WheelView) view.findViewById(R.id.mins);
        minuteWheel.setVisibleItems(visibleItems);

        // Without time, the hour and minute wheels are hidden but keep whatever adapter they had,
        // and the final report sends -1 for both.
        if (showTime) {
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);

            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCircle(true);
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(hour);

            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.setCircle(true);
            minuteWheel.setLabel("分");
            minuteWheel.setCurrentItem(minter);
        } else {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }

        // On a year change the day range is rebuilt from the month wheel's current item. With
        // February selected, moving from 2023 to 2024 switches the day wheel from 28 to 29 days.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int selectedYear = newValue + START_YEAR;
                if (listener != null) {
                    listener.onDateChanged(selectedYear, -1, -1,-1,-1);
                }
                if (days31.contains(String.valueOf(monthWheel.getCurrentItem() + 1))){
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                }else if (days30.contains(String.valueOf(monthWheel.getCurrentItem() + 1))){
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                }else{
                    if ((selectedYear  % 4 == 0 && selectedYear % 100 != 0) ||  (selectedYear % 400 == 0)) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    }else{
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }

            }
        };

        // Applies the same day-range rule as at start-up, but takes the year from the year wheel's
        // current item plus START_YEAR.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int selectedMonth = newValue + 1;
                if (listener != null) {
                    listener.onDateChanged(-1, selectedMonth, -1,-1,-1);
                }
                if (days31.contains(String.valueOf(selectedMonth))){
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                }else if (days30.contains(String.valueOf(selectedMonth))){
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                }else{
                    if ((yearWheel.getCurrentItem() + START_YEAR ) % 4 == 0 && (yearWheel.getCurrentItem() + START_YEAR) % 100 != 0 || (yearWheel.getCurrentItem() + START_YEAR) % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    }else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };

        OnWheelChangedListener wheelListenerDate = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Adds 1 because the day adapter starts at 1 and items start at 0.
                int selectedDay = newValue + 1;
                if (listener != null) {
                    listener.onDateChanged(-1, -1, selectedDay,-1,-1);
                }
            }
        };

        OnWheelChangedListener wheelListenerHour = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (listener != null) {
                    listener.onDateChanged(-1, -1, -1, newValue,-1);
                }
            }
        };

        OnWheelChangedListener wheelListenerMinute = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (listener != null) {
                    listener.onDateChanged(-1, -1, -1, -1, newValue);
                }
            }
        };

        // The listeners registered first keep working after later calls, because they read the
        // wheels through the fields rather than through locals; listeners built on later calls are
        // simply dropped.
        if (newWheels) {
            yearWheel.addChangingListener(wheelListener_year);
            monthWheel.addChangingListener(wheelListener_month);
            dayWheel.addChangingListener(wheelListenerDate);
            hourWheel.addChangingListener(wheelListenerHour);
            minuteWheel.addChangingListener(wheelListenerMinute);
        }

        // Integer division comes first: baseSize 1080 gives 1080 / 100 * 3 = 30 with time and 40
        // without, and any baseSize below 100 gives 0.
        int textSize = showTime ? baseSize / 100 * 3 : baseSize / 100 * 4;
        dayWheel.TEXT_SIZE = textSize;
        monthWheel.TEXT_SIZE = textSize;
        yearWheel.TEXT_SIZE = textSize;
        hourWheel.TEXT_SIZE = textSize;
        minuteWheel.TEXT_SIZE = textSize;
        // Sends the complete starting selection once, with month and day turned back into
        // one-based numbers; for example, items 34, 1 and 28 report 2024, 2 and 29.
        if (listener != null) {
            if (!showTime) {
                listener.onDateChanged(yearWheel.getCurrentItem() + START_YEAR, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1, -1, -1);
            } else {
                listener.onDateChanged(yearWheel.getCurrentItem() + START_YEAR, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
            }
        }
    }


    /**
     * Takes effect for later wheel changes and for the next initWheels report, so a listener set
     * after initWheels misses the starting report.
     */
    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }
}
