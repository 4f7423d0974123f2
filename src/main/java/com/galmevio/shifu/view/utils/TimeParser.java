/*
 * Converts between epoch milliseconds, clock-time strings and date strings, and splits durations
 * for countdown timers. Every method is static and uses the device's default time zone. The
 * parsing methods build their formats on each call.
 */
package com.galmevio.shifu.view.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeParser {

    public static String getDate(long millisecond){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        // Formats only the 24-hour clock time of the instant in the device time zone.
        String date = DateFormat.format("HH:mm", calendar).toString();
        return date;
    }

    public static String getDateWithDays(long millisecond){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        String date = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        return date;
    }


    public static String getCountDays(){
        String delegate = "dd/MM/yyyy";
        long minusDate = 0;

        SimpleDateFormat format = new SimpleDateFormat(delegate);
        Date mDate = new Date();//Дата текушая

        Date dateFrom = null;
        try {
            // The epoch is parsed in local time, so the day count shifts with the zone offset;
            // TimeUnit.DAYS.convert truncates any partial day.
            dateFrom = format.parse("1/1/1970");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        minusDate = mDate.getTime() - dateFrom.getTime();
        return String.valueOf(TimeUnit.DAYS.convert(minusDate, TimeUnit.MILLISECONDS));
    }

    public static long getCurrentTimeStamp(String time){
        Calendar instance = Calendar.getInstance();
        // Prefixes today's day, month and year to the given "HH:mm" time, so "14:30" yields today
        // at 14:30 local time, in milliseconds.
        String delegate = ""+instance.get(Calendar.DATE) + "-"
                + (instance.get(Calendar.MONTH)+1) + "-"
                + instance.get(Calendar.YEAR) + " " + time;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date dateFrom = null;
        try {
            dateFrom = format.parse(delegate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFrom.getTime();
    }

    public static long[] getTimeBetweenCurrentForTimer(long millisUntilFinished){
        // Each unit is the total minus what the larger unit already covers. For example, 90061000
        // ms gives 1 day, 25 - 24 = 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second.
        return new long[]{
                TimeUnit.MILLISECONDS.toDays(millisUntilFinished),
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.MILLISECONDS.toDays(millisUntilFinished) * 24,
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.MILLISECONDS.toHours(millisUntilFinished) * 60,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) * 60};
    }

    /**
     * Returns a zero countdown in the same order as getTimeBetweenCurrentForTimer.
     */
    public static long[] getNullTime(){
        return new long[]{0,0,0,0}; //  D H M S
    }

    public static long getMillisecondsBetween(String sEndDate){
        if(sEndDate == null) return 0;

        Date finishDate = null;
        // The result is negative once the end time has passed; null or unparsable input gives 0.
        SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");

        try {
            finishDate = mSdf.parse(sEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return finishDate.getTime() - Calendar.getInstance().getTimeInMillis();
    }


    public static String parseDateFormat(String oldDate){
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date OldDate2;
        String NewDate = null;
        try {
            OldDate2 = inputDateFormat.parse(oldDate);
            // Rewrites a "dd.MM.yyyy" date as "yyyy-MM-dd", or returns null when the input does
            // not parse.
            NewDate = dateFormat.format(OldDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return NewDate;
    }

    public static String convertTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Produces the same text as getDateWithDays.
        String date = DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
        return date;
    }
}
