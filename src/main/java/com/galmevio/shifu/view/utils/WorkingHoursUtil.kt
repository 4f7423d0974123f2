/*
 * Builds the orderable time windows, in epoch milliseconds, for today and the following allowed
 * days from configured working hours. getWorkingHoursPeriods walks days numbered 1 for Monday
 * through 7 for Sunday. For each day it gets the hours from getWorkingHours, which picks from the
 * list that getWorkingHoursList returns: one point's hours, a merged window over active points, or
 * the global schedule. convertWorkingHoursToPeriod then turns those hours into stamps. All work
 * runs synchronously within the call, and the returned Single only wraps the finished list.
 */
package com.galmevio.shifu.view.utils

import android.text.TextUtils
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours
import com.galmevio.shifu.view.customView.TimePickerPopupWindow
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Calendar
import java.util.Date

object WorkingHoursUtil {
    fun getWorkingHoursPeriods(
        startOffset: Long,
        endOffset: Long,
        pointId: String?,
        constants: Constants,
        useDeliveryEnd: Boolean,
    ): Single<List<TimePickerPopupWindow.Period>> {
        val workingHoursPeriods: MutableList<TimePickerPopupWindow.Period> = ArrayList()
        var endExtremePoint: Long
        var scanDayOfWeek: Int
        var timer: Int
        val calendar = Calendar.getInstance()
        // Calendar numbers Sunday 1 to Saturday 7; this remaps so Monday is 1 and Sunday is 7, for
        // example Calendar Tuesday 3 becomes 2.
        scanDayOfWeek = if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
            7
        } else {
            calendar[Calendar.DAY_OF_WEEK] - 1
        }


        //add today's part of yesterday's working hours
        if (!constants.blockCurrentDayOrder) {
            // Monday's previous day wraps to 7.
            var scanDate = if (scanDayOfWeek - 1 < 1) 7 else scanDayOfWeek - 1
            val workingHours = getWorkingHours(scanDate, pointId, constants, useDeliveryEnd)
            // Unlike the closed-day test in the loop, a begin or end of "00:00" on its own is
            // enough to skip yesterday.
            if (workingHours.end != "00:00" && workingHours.begin != "00:00") {
                val period = convertWorkingHoursToPeriod(useDeliveryEnd, workingHours)
                var startPeriod = period.start!!

                val end = period.end!!
                // Both stamps move back one day, and only an overnight window (start later than
                // end) has its end moved forward again so it lands today. Example: yesterday
                // 18:00–02:00 ends at 02:00 today, while a window that closed before midnight ends
                // yesterday and fails the check below.
                startPeriod -= 86400000L
                endExtremePoint = end - 86400000L
                if (startPeriod > endExtremePoint) {
                    endExtremePoint += 86400000L
                }
                // The start becomes now plus startOffset, since only the rest of the window can
                // still be ordered; at 01:00 with 15-minute offsets, 18:00–02:00 yields
                // 01:15–01:45.
                startPeriod = Date().time + startOffset
                endExtremePoint -= endOffset
                if (startPeriod < endExtremePoint) {
                    val block = TimePickerPopupWindow.Period(startPeriod, endExtremePoint)
                    workingHoursPeriods.add(block)
                }
            }
        }
        var currentDate: Long
        val futureDaysAllowed = constants.orderForFutureDaysAllowed
        // Each of the futureDaysAllowed + 1 passes appends exactly one entry, an empty Period for
        // a blocked, closed or finished day, so entries line up with days. A leftover window from
        // yesterday, when added, sits before them.
        timer = 0
        while (timer <= futureDaysAllowed) {
            if (constants.blockCurrentDayOrder && timer == 0) {
                //skip if block today
                scanDayOfWeek++
                if (scanDayOfWeek > 7) scanDayOfWeek = 1
                //add empty period for show issue
                workingHoursPeriods.add(TimePickerPopupWindow.Period())
                timer++
                continue
            }
            val workingHours = getWorkingHours(scanDayOfWeek, pointId, constants, useDeliveryEnd)

            //closed day
            if (workingHours.end == "00:00" && workingHours.begin == "00:00") {
                workingHoursPeriods.add(TimePickerPopupWindow.Period())
                scanDayOfWeek++
                if (scanDayOfWeek > 7) scanDayOfWeek = 1
                timer++
                continue
            }
            val period = convertWorkingHoursToPeriod(useDeliveryEnd, workingHours)
            //shift the period to the scanned day
            var startPeriod = period.start!! + timer * 86400000L
            var endPeriod = period.end!! + timer * 86400000L
            if (startPeriod > endPeriod) {
                //if period over night
                endPeriod += 86400000L
            }
            if (timer == 0) {
                currentDate = Date().time + startOffset
                //skip if period over for early in day
                if (currentDate > endPeriod - endOffset) {
                    workingHoursPeriods.add(TimePickerPopupWindow.Period())
                    scanDayOfWeek++
                    if (scanDayOfWeek > 7) scanDayOfWeek = 1
                    timer++
                    continue
                } else {
                    //set min valid time with additional time
                    var tempMin = currentDate
                    // Example: with hours 10:00–22:00 and both offsets 30 minutes, at 09:00 the
                    // start is max(09:30, 10:30) = 10:30 and the end 21:30; at 15:00 the start is
                    // 15:30.
                    tempMin = tempMin.coerceAtLeast(startPeriod + startOffset)
                    startPeriod = tempMin
                    endPeriod -= endOffset
                }
            } else {
                // startOffset is added unless the entry at index timer - 1 ends exactly at this
                // start, so a window continuing across midnight starts without delay.
                if (workingHoursPeriods[timer - 1].end != startPeriod) {
                    //add additional time for skip preview period time
                    startPeriod += startOffset
                }

                //remove logout period time for next period

                //if end period time equals next day start period time don't reduce
                val nextDayWorkingHours = getWorkingHours(if (scanDayOfWeek + 1 > 7) 1 else scanDayOfWeek + 1, pointId, constants, useDeliveryEnd)
                // The next day's start stamp is not shifted by timer days. endOffset is left off
                // only when the next day is open and this stamp equals endPeriod; otherwise it is
                // subtracted.
                val nextDayStartTimeStamp = convertWorkingHoursToPeriod(useDeliveryEnd, nextDayWorkingHours).start!!
                if ((nextDayWorkingHours.end == "00:00" && nextDayWorkingHours.begin == "00:00") || nextDayStartTimeStamp != endPeriod) {
                    endPeriod -= endOffset
                }
            }
            workingHoursPeriods.add(TimePickerPopupWindow.Period(startPeriod, endPeriod))
            scanDayOfWeek++
            if (scanDayOfWeek > 7) scanDayOfWeek = 1
            timer++
        }
        return Single.just(workingHoursPeriods)
    }

    /**
     * Joins the first two elements of the begin and of the chosen end (the delivery end when
     * useDeliveryEnd is set) into "H:M" strings and parses each through TimeParser. For overnight
     * hours the end can come before the begin, and callers check for that.
     */
    private fun convertWorkingHoursToPeriod(
        useDeliveryEnd: Boolean,
        workingHours: WorkingHours,
    ): TimePickerPopupWindow.Period {
        val charBegin = workingHours.getBeginHourAndMinute()
        val charEnd = if (useDeliveryEnd) workingHours.getDeliveryEndHourAndMinute() else workingHours.getEndHourAndMinute()
        val beginStamp = TimeParser.getCurrentTimeStamp(charBegin[0].toString() + ":" + charBegin[1])
        val endStamp = TimeParser.getCurrentTimeStamp(charEnd[0].toString() + ":" + charEnd[1])
        return TimePickerPopupWindow.Period(beginStamp, endStamp)
    }

    /**
     * Picks the entry for dayOfWeek, then one with dayNumber 0 as a default, then the first entry,
     * and an empty list gives a fresh WorkingHours. Example: for day 3 with entries for days 0 and
     * 5, the day-0 entry wins.
     */
    private fun getWorkingHours(
        dayOfWeek: Int,
        pointId: String?,
        constants: Constants,
        useDeliveryEnd: Boolean,
    ): WorkingHours {
        val list = getWorkingHoursList(dayOfWeek, pointId, constants,useDeliveryEnd)
        return if (list.isEmpty()) {
            WorkingHours()
        } else list.firstOrNull { it.dayNumber == dayOfWeek } ?: list.firstOrNull { it.dayNumber == 0 }
        ?: list[0]

    }

    /**
     * When any point defines hours and pointId is given, returns that point's hours, or the global
     * list if the point is absent or has none. Without a pointId it merges active points into one
     * window. Otherwise, or when the merge gives nothing usable, it returns the global list.
     */
    private fun getWorkingHoursList(dayOfWeek: Int, pointId: String?, constants: Constants, useDeliveryEnd: Boolean): List<WorkingHours> {
        val hasPointWorkingHours = constants.pointStoreList.firstOrNull { it.workingHours != null } != null
        if (hasPointWorkingHours && pointId != null) {
            val currentPoint = constants.pointStoreList.firstOrNull { i ->
                i.id == pointId
            }
            return currentPoint?.workingHours ?: constants.workingHours
        } else if (hasPointWorkingHours) {
            // Single-element arrays serve as mutable holders updated from the Rx lambdas; the
            // sentinels "24:00" and "00:00" are replaced by the first kept entry.
            val minValue = arrayOf("24:00")
            val maxValue = arrayOf("00:00")
            val maxDeliveryValue = arrayOf("00:00")
            // The flag is set per point inside flatMap and read by a filter below. Synchronous
            // fromIterable sources emit each point's entries before the next point is expanded, so
            // the flag matches the point being read.
            val isCurrentDayInPoint = booleanArrayOf(false)
            Observable.fromIterable(constants.pointStoreList).filter { obj: DeliveryTerminal -> obj.active == true }
                .flatMap { pointStore: DeliveryTerminal ->
                    if (pointStore.workingHours == null) {
                        // A point without its own hours contributes the global list, and only its
                        // entries with dayNumber outside 1 to 7 pass the later filter.
                        isCurrentDayInPoint[0] = false
                        return@flatMap Observable.fromIterable(constants.workingHours)
                    } else {
                        isCurrentDayInPoint[0] = Observable.fromIterable(pointStore.workingHours)
                            .filter { i ->
                                i.dayNumber == dayOfWeek
                            }
                            .map { true }.firstOrError().onErrorReturn { false }.blockingGet()
                        return@flatMap Observable.fromIterable(pointStore.workingHours)
                    }
                }
                .filter { i: WorkingHours -> i.begin != "00:00" || i.end != "00:00" }
                .filter { i: WorkingHours -> if (isCurrentDayInPoint[0]) dayOfWeek == i.dayNumber else i.dayNumber < 1 || i.dayNumber > 7 }
                .doOnNext { it: WorkingHours ->
                    var min = it.begin
                    var max: String = it.end
                    var maxDelivery: String = if (TextUtils.isEmpty(it.deliveryEnd)) {
                        it.end
                    } else {
                        it.deliveryEnd!!
                    }
                    // Padding to five characters makes string comparison follow time order; "9:00"
                    // becomes "09:00" and sorts before "10:00" rather than after.
                    if (min.length < 5) min = "0$min"
                    if (max.length < 5) max = "0$max"
                    if (maxDelivery.length < 5) maxDelivery = "0$maxDelivery"
                    if (minValue[0] > min) {
                        minValue[0] = min
                    }
                    // useDeliveryEnd decides which maximum is compared, but both holders are taken
                    // from the same winning entry, so end and delivery end stay paired.
                    if (((if (useDeliveryEnd) maxDeliveryValue else maxValue)[0] < if (useDeliveryEnd) {
                            maxDelivery
                        } else {
                            max
                        })
                    ) {
                        maxValue[0] = max
                        maxDeliveryValue[0] = maxDelivery
                    }
                }
                .subscribe()
            val workingHours = WorkingHours()
            workingHours.end = maxValue[0]
            workingHours.begin = minValue[0]
            workingHours.deliveryEnd = maxDeliveryValue[0]
            // Only a window whose end sorts after its begin is returned. An empty merge ("24:00"
            // to "00:00") or a window crossing midnight such as 18:00–02:00 falls back to the
            // global hours. getWorkingHours returns the single entry whatever its dayNumber.
            if (maxValue[0] > minValue[0]) {
                return listOf<WorkingHours>(workingHours)
            }
        }
        return constants.workingHours
    }
}
