/*
 * Presenter for a table-reservation screen that keeps the user's choices (point, start time in
 * milliseconds, duration in seconds, guest count) and turns them into a reservation. bindView must
 * run before any other call, because it sets the contract and activity that every handler and
 * createMsg rely on. Its first subscription fills the point list from settings. The date and
 * duration pickers derive their ranges from working-hour periods of the chosen terminal. A
 * reservation takes the first available table, creates it unless settings say otherwise, then
 * sends a Telegram and/or e-mail notice built by createMsg.
 */
package com.galmevio.shifu.presenter.impl

import android.content.Context

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.exceptions.PostReserveOrderException
import com.galmevio.shifu.presenter.base.IReservationTablePresenter
import com.galmevio.shifu.presenter.contracts.ReservationTableContract
import com.galmevio.shifu.view.activity.impl.ReservationTableActivity
import com.galmevio.shifu.view.customView.TimePickerPopupWindow
import com.galmevio.shifu.view.utils.WorkingHoursUtil
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class ReservationTablePresenter : IReservationTablePresenter {

    companion object {
        @Deprecated("Рекомендуется вынести в отдельный репозиторий")
        private val MIN_DURATION = TimeUnit.MINUTES.toSeconds(30)
        @Deprecated("Рекомендуется вынести в отдельный репозиторий")
        private val MAX_DURATION = TimeUnit.HOURS.toSeconds(8)
        @Deprecated("Рекомендуется вынести в отдельный репозиторий")
        private val FIVE_MINUTES = 360000L
    }

    /**
     * All dependencies are resolved from the Kodein container when the presenter is constructed;
     * settings is a stream, and each handler takes only its first emitted value.
     */
    private val context : Context =  KodeinX.kodein.instance()
    private val iThinkersApi : IThinkersAPI =  KodeinX.kodein.instance()
    private val settings : Flowable<Constants> =  KodeinX.kodein.instance()
    private val posterApi : APIInterfacePoster =  KodeinX.kodein.instance()
    private val dataRepository : IDataRepository =  KodeinX.kodein.instance()
    private val preferencesManager : IPreferencesManager =  KodeinX.kodein.instance()

    private lateinit var contract : ReservationTableContract
    private lateinit var activity: ReservationTableActivity

    private val disposables = RxCompositeDisposable()

    /**
     * Zero in date or duration means "not chosen"; checkData and the pickers rely on that
     * sentinel.
     */
    private var terminal : DeliveryId? = null
    private var date : Long = 0
    private var duration : Long = 0
    private var personCount : Int = 0

    override fun bindView(contract: ReservationTableContract, activity: ReservationTableActivity) {
        this.contract = contract
        this.activity = activity
        // The point list shown here is indexed the same way as pointsStore, which onPointSelected
        // later indexes by position.
        disposables.add(settings
                .firstOrError()
                .subscribe({contract.setPoints(it.pointsStore.map{id ->id.namePoint})},{AppLogger.e(it)}))
    }

    /**
     * Disposes every pending request, so results arriving after the view is gone never reach the
     * contract.
     */
    override fun unbindView() {
        disposables.dispose()
    }

    override fun onBtnCloseClick() {
        contract.close()
    }

    override fun onBtnDateClick() {
        if (terminal == null) {
            contract.showSetPointMsg()
        } else {
            disposables.add(settings.firstOrError()
                    .flatMap {
                        // An unset duration (0) is below the minimum, so periods are then computed
                        // for a 1800-second stay.
                        val durationSeconds = if (duration < MIN_DURATION) MIN_DURATION else duration
                        WorkingHoursUtil.getWorkingHoursPeriods(0,durationSeconds,terminal!!.terminalID,it,false)
                    }
                    .subscribe({periods ->
                        val time = System.currentTimeMillis()
                        periods.forEach{
                            // Periods whose start is already past keep their end but start just
                            // after now, so the picker cannot offer past times.
                            if (it.start!= null && it.start!! < time) {
                                it.setData(time + FIVE_MINUTES, it.end!!)
                            }
                        }
                        contract.showDatePicker(periods)
                    },{AppLogger.e(it)}))
        }
    }

    override fun onBtnDurationClick() {
        if (terminal == null) {
            contract.showSetPointMsg()
        } else {
            disposables.add(settings.firstOrError()
                    .flatMap {
                        val durationSeconds = if (duration < MIN_DURATION) MIN_DURATION else duration
                        WorkingHoursUtil.getWorkingHoursPeriods(0,durationSeconds,terminal!!.terminalID,it,false)
                    }
                    .map { periods ->
                        var endTime : Long = 0
                        var startTime : Long = 0
                        periods
                                .filter { it.start != null && it.end != null }
                                .forEach { period ->
                                    // take the first period ending after the chosen date, then extend it with adjacent ones
                                    if ((startTime == 0L && period.end!! > date) || period.start!! == endTime) {
                                        startTime = period.start!!
                                        endTime = period.end!!
                                    }
                                }
                        var duration = TimePickerPopupWindow.Period(MIN_DURATION, MAX_DURATION)
                        // With the example above, the maximum is (14:00 − 11:00) / 1000 = 10800
                        // seconds; with no date or no matching period, the range falls back to
                        // 1800..28800.
                        if (date != 0L && endTime != 0L) {
                            duration = TimePickerPopupWindow.Period(MIN_DURATION, (endTime - date ).div(1000))
                        }
                        duration
                    }
                    .subscribe({
                        contract.showDurations(it.start!!,it.end!!)
                    },{AppLogger.e(it)}))
        }
    }

    override fun onDateSelected(date: Long) {
        this.date = date
        contract.showDate(date)
        // The allowed duration depends on the start time, so a new date clears the duration and
        // disables the button until one is chosen again.
        duration = 0
        contract.showDuration(duration)
        updateReservationButtonState()
    }

    override fun onDurationSelected(duration: Long) {
        this.duration = duration
        contract.showDuration(duration)
        updateReservationButtonState()
    }

    override fun onBtnReservationClick() {
        if (checkData()) {
            contract.showProgress()
            // Only runs once all four choices are set; the first returned table is reserved, while
            // an empty list and a failed lookup both end with the same no-table message.
            disposables.add(dataRepository.getAvailableTables(terminal!!.terminalID,duration,personCount,date)
                    .subscribe({
                        if (it.size > 0) {
                            onTableSelected(it[0])
                        } else {
                            contract.hideProgress()
                            contract.showNoTableMsg()
                        }
                    },{
                        contract.hideProgress()
                        contract.showNoTableMsg()
                        AppLogger.e(it)
                        AppLogger.toCrashlytics(it)
                    }))
        }
    }

    override fun onPersonCountChanged(count: Int) {
        personCount = count
        updateReservationButtonState()
    }

    override fun onTableSelected(table: Table) {
        contract.showProgress()
        // A table whose id is "0" is reserved without naming it in the notice.
        val msg = createMsg(if (table.id == "0") null else table.name)
        disposables.add(
                dataRepository.getUser(preferencesManager.userNumber)
                    .zipWith(settings.firstOrError(), BiFunction<User, Constants, Single<*>> { user , constants ->
                        if (!constants.isSendReservationOnlyToTelegram) {
                            dataRepository.createReservation(terminal!!.terminalID, table.id, duration, personCount, date, user,contract.comment)
                        } else {
                            Single.just(true)
                        }
                    })
                    .flatMap { it }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // отправляем телеграмм и на почту
                        createReserveSendOrder(msg)
                                .toList()
                                .map { _ -> it }
                                .onErrorReturn { error ->
                                    AppLogger.e(error)
                                    // Notice failures, including having no channel configured, are
                                    // logged and swallowed, so the user still sees success once
                                    // the reservation itself succeeded.
                                    AppLogger.toCrashlytics(error)
                                    it
                                }
                    }
                    .subscribe({
                        contract.hideProgress()
                        contract.showSuccessReservationMsg()
                    },{
                        // Only failures of the user lookup or of reservation creation reach here;
                        // progress is hidden and no message is shown.
                        contract.hideProgress()
                        AppLogger.e(it)
                        AppLogger.toCrashlytics(it)
                    }))
    }

    override fun onPointSelected(position: Int) {
        disposables.add(settings.firstOrError()
                .subscribe({
                    // Working hours depend on the terminal, so a new point clears date and
                    // duration; a settings error is ignored and leaves the old point.
                    terminal = it.pointsStore[position]
                    date = 0
                    duration = 0
                    contract.showDate(date)
                    contract.showDuration(duration)
                    updateReservationButtonState()
                },{}))
    }

    private fun updateReservationButtonState() {
        if (checkData()) contract.enableReservationButton() else contract.disableReservationButton()
    }

    private fun checkData() : Boolean {
        // Guest count must be positive; the other three fields are valid as soon as they leave
        // their zero or null default.
        return terminal != null && date != 0L && duration != 0L && personCount > 0
    }

    private fun createReserveSendOrder(msg : String) : Flowable<Any> {
        return settings
                .firstOrError()
                .toFlowable()
                .flatMap {
                    val request = mutableListOf<Flowable<out Any>>()

                    val chatId = it.telegramSettings?.id
                    // Telegram is used only when a chat id exists and sending is enabled; e-mail
                    // only when enabled and an address is set.
                    if (chatId != null && it.isSendTelegramMessage) {
                        request.add(posterApi.sendOrderTelegram(msg,chatId).toFlowable())
                    }
                    if (it.isSendOrdersToMail && it.sendOrderEmail.isNotEmpty()) {
                        request.add(iThinkersApi.sendEmail(getString(R.string.new_reservation),msg,it.sendOrderEmail).toFlowable())
                    }

                    if (request.isEmpty()) {
                        // With no channel configured the stream fails, which onTableSelected turns
                        // into a logged error.
                        Flowable.error(PostReserveOrderException())
                    } else {
                        // mergeDelayError lets both sends finish before any error is reported, so
                        // one failing channel does not cancel the other.
                        Flowable.mergeDelayError(request)
                    }
                }
    }

    private fun createMsg(tableName : String?) : String {
        val comment = contract.comment
        // Builds the notice from <b> labels; date is formatted from milliseconds and duration
        // shown in minutes (5400 seconds gives 90). The table and comment lines appear only when
        // non-empty.
        return "<b>${getString(R.string.the_place)}</b> ${terminal!!.namePoint}" +
                "\n<b>${getString(R.string.user_name)}</b> ${preferencesManager.userName} " +
                "\n<b>${getString(R.string.the_phone)}</b> ${preferencesManager.userNumber} " +
                "\n<b>${getString(R.string.the_time)}</b> ${SimpleDateFormat("HH:mm dd-MM-yyyy").format(date)} " +
                "\n" +
                (if (tableName != null && tableName.isNotEmpty()) "<b>${getString(R.string.fragment_reservation_table_name)}:</b> $tableName \n" else "") +
                "<b>${getString(R.string.fragment_reservation_guest_count)}:</b> $personCount " +
                "\n<b>${getString(R.string.fragment_reservation_duration)}:</b> ${duration / 60} ${getString(R.string.minutes)} " +
                "\n" +
                (if (comment.isNotEmpty()) "<b>${getString(R.string.the_comment)}</b> $comment\n" else "")
    }

    private fun getString(stringId : Int) : String {
        // Resources come from the bound activity, so this fails if bindView has not run.
        return activity.getString(stringId)
    }
}
