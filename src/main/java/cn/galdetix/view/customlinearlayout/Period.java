package cn.galdetix.view.customlinearlayout;

import android.widget.TextView;

import java.io.Serializable;

/**
 * Holds one date range of the filter panel (epoch milliseconds, 0 = unset) and the TextView that
 * shows it.
 */
public class Period implements Serializable {
    private transient TextView view;
    private boolean initPeriod;
    private long startTime;
    private long endTime;

    public Period() {
        initPeriod = true;
    }

    public Period(boolean initPeriod) {
        this.initPeriod = initPeriod;
    }

    public Period(long startTime, long endTime) {
        initPeriod = true;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isInitPeriod() {
        return initPeriod;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    /**
     * Clears both times and the bound view's text.
     */
    public void reset() {
        startTime = 0;
        endTime = 0;
        if (view != null) view.setText("");
    }
}
