/*
 * Turns Date values into short display labels relative to the current day, using the device's
 * default calendar and time zone. getDateStringShortAndSmart is the entry point. It picks a fixed
 * word for today, a day-style label from getDayString for dates under seven days away, or a full
 * date-time from getDateString. The day checks compare against a fresh Calendar on each call, so
 * results shift as the clock passes midnight.
 */
package com.galmevio.shifu.view.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ConvertTime {

    private static String getHourMinuteString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(" EEE dd LLLL");
        String myDate = format.format(date);

        return myDate;
    }

    private static String getDateString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE',' MMM d y',' h:m a");
        String myDate = format.format(date);

        return myDate;
    }

    /**
     * Two moments match when they share calendar year and day of year, whatever their time of day.
     */
    private static boolean isSameDay(Calendar cal, Date dateTime) {
        Calendar target = Calendar.getInstance();
        target.setTime(dateTime);
        return cal.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isToday(Date dateTime) {
        Calendar todayCal = Calendar.getInstance();

        return isSameDay(todayCal, dateTime);
    }

    private static boolean isYesterday(Date dateTime) {
        Calendar yesterdayCal = Calendar.getInstance();
        // Calendar is lenient by default, so day-of-month 0 rolls back to the last day of the
        // previous month; the same rollover carries tomorrow past month end.
        yesterdayCal.set(Calendar.DAY_OF_MONTH, yesterdayCal.get(Calendar.DAY_OF_MONTH) - 1);

        return isSameDay(yesterdayCal, dateTime);
    }

    private static boolean isTomorrow(Date dateTime){

        Calendar tomorrowCal = Calendar.getInstance();
        tomorrowCal.set(Calendar.DAY_OF_MONTH, tomorrowCal.get(Calendar.DAY_OF_MONTH) + 1);

        return isSameDay(tomorrowCal, dateTime);
    }

    private static String getDayString(Date date) {
        String myDate;
        String hourMinuteString;
        SimpleDateFormat format = new SimpleDateFormat("EEE dd LLLL", Locale.getDefault());
        if (isToday(date)) {
            myDate = "Сегодня";
        } else if(isYesterday(date)) {
            hourMinuteString = getHourMinuteString(date);
            myDate = "Вчера,"+ hourMinuteString;
        } else if(isTomorrow(date)){
            myDate = "Завтра";
        }else{
            myDate = format.format(date);
            // Keeps the first nine characters of the weekday, day and month text and marks the cut
            // with a period.
            myDate = myDate.substring(0, 9);
            myDate +=".";
        }

        return myDate;
    }


    /**
     * Chooses a label by how far the date is from now. Today gets a fixed word, a date less than 7
     * days away gets the day-style label, and anything else gets the full date and time.
     */
    public static String getDateStringShortAndSmart(Date date) {
        String myDate;
        int dateRange;
        Calendar calendar = Calendar.getInstance();
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(date);
        // toDays truncates and abs folds past and future together. A date six days and 23 hours
        // away gives 6 and gets the day label, while exactly seven days gives 7 and the full date.
        dateRange = (int) Math.abs(TimeUnit.MILLISECONDS.toDays(targetCal.getTimeInMillis() - calendar.getTimeInMillis()));

        if (isToday(date)) {
            myDate ="Сегодня ";
        } else if(dateRange < 7){
            myDate = getDayString(date);
        } else {
            myDate = getDateString(date);
        }
        return myDate;
    }

    public static String getCurrentDateToString(){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(new Date());
    }

    public static ConvertTime getInstance(){
        return ConvertTime.ConvertTimeInstance.INSTANCE;
    }

    private static class ConvertTimeInstance{
        public static final ConvertTime INSTANCE = new ConvertTime();
    }

}
