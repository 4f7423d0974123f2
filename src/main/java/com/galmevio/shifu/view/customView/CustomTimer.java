/*
 * Countdown display with four text fields: days, hours, minutes and seconds. setTimer starts an
 * Android CountDownTimer from the time left until a product's end date. The timer refreshes the
 * fields about once a second and calls an optional AlertCallback when it finishes. Callers can
 * fetch the running timer with getTimer and stop it with setTimerNull.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.TimeParser;

public class CustomTimer extends FrameLayout {

    @BindView(R.id.days)
    TextView mDays;
    @BindView(R.id.hours)
    TextView mHours;
    @BindView(R.id.minutes)
    TextView mMinutes;
    @BindView(R.id.seconds)
    TextView mSeconds;

    CountDownTimer timer;

    private AlertCallback alertCallback;

    /**
     * Only this constructor stores a callback, and it does so after inflation. A timer created
     * from XML finishes without notifying anyone.
     */
    public CustomTimer(@NonNull Context context, AlertCallback alertCallback) {
        super(context);
        initialize();
        this.alertCallback = alertCallback;
    }

    public CustomTimer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_time, this);
        ButterKnife.bind(this, v);
    }

    /**
     * Expects at least four values in the order days, hours, minutes, seconds, as the TimeParser
     * results passed in setTimer provide. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setTime(long[] timeLong) {
        String mDaysString = TextHelper.getInstance().formatDoubleToTimeString(timeLong[0]);
        String mHoursString = TextHelper.getInstance().formatDoubleToTimeString(timeLong[1]);
        String mMinutesString = TextHelper.getInstance().formatDoubleToTimeString(timeLong[2]);
        String mSecondsString = TextHelper.getInstance().formatDoubleToTimeString(timeLong[3]);

        mDays.setText(mDaysString);
        mHours.setText(mHoursString);
        mMinutes.setText(mMinutesString);
        mSeconds.setText(mSecondsString);
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    public void setTimer(Product mProduct) {

        // Shows the remaining time at once. The timer's duration is then computed again, so it can
        // be a few milliseconds shorter than the value shown here.
        setTime(TimeParser.getTimeBetweenCurrentForTimer(TimeParser.getMillisecondsBetween(mProduct.getEndDate())));

        // With a 1000 ms interval, onTick gets the milliseconds left and redraws the four fields
        // about every second until onFinish runs.
        timer = new CountDownTimer(TimeParser.getMillisecondsBetween(mProduct.getEndDate()), 1000) {
            public void onTick(long millisUntilFinished) {
                setTime(TimeParser.getTimeBetweenCurrentForTimer(millisUntilFinished));
            }

            public void onFinish() {
                if (alertCallback != null) {
                    alertCallback.onSuccess();
                }
            }
        }.start();
    }

    /**
     * Cancelling stops any further onTick and onFinish calls. setTimer must have been called
     * first, because a null timer makes cancel throw NullPointerException.
     */
    public void setTimerNull() {
        timer.cancel();
        timer = null;
    }

    public interface AlertCallback {
        void onSuccess();
    }

}
