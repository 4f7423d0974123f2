/*
 * Serves as the view side of the reservation contract: it forwards user input to the
 * IReservationTablePresenter and renders what the presenter sends back. init wires the toolbar and
 * the point spinner, dims the reserve button, then binds the presenter with the hosting
 * ReservationTableActivity; onDestroyView unbinds it. Dates arrive as millisecond timestamps,
 * while durations are in seconds and offered in 30-minute steps. After a successful booking it
 * builds a summary from the visible fields and passes it to the activity.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTextChanged

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IReservationTablePresenter
import com.galmevio.shifu.presenter.contracts.ReservationTableContract
import com.galmevio.shifu.view.activity.impl.ReservationTableActivity
import com.galmevio.shifu.view.customView.TimePickerPopupWindow
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.jaredrummler.materialspinner.MaterialSpinner

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** The reservation form: point, guests, time, duration, comment. */
class ReservationTableFragment : BaseFragment(), ReservationTableContract {

    private val presenter: IReservationTablePresenter = KodeinX.kodein.instance()

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.et_person_count) lateinit var etPersonCount: EditText
    @BindView(R.id.tv_date) lateinit var tvDate: TextView
    @BindView(R.id.tv_duration) lateinit var tvDuration: TextView
    @BindView(R.id.ms_point) lateinit var msPoint: MaterialSpinner
    @BindView(R.id.btn_reservation_bg) lateinit var bgReservation: View
    @BindView(R.id.et_comment) lateinit var etComment: EditText

    /**
     * Read by the presenter when it needs it, unlike the guest count, which is pushed on each text
     * change.
     */
    override val comment: String
        get() = etComment.text.toString()

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_reservation_table

    override fun init(v: View) {
        toolbar.setTitle(R.string.reservation_title)
        toolbar.setNavigationIcon(R.drawable.arrow_back)
        toolbar.setNavigationOnClickListener { presenter.onBtnCloseClick() }
        msPoint.setOnItemSelectedListener { _, position, _, _: Any? -> presenter.onPointSelected(position) }
        // Only the background's alpha changes and nothing is disabled, so taps on the reserve
        // button still reach the presenter, which decides what to do.
        disableReservationButton()
        // Binding comes last so the presenter's first callbacks, such as setPoints or showDate,
        // find all views and listeners ready.
        presenter.bindView(this, activity as ReservationTableActivity)
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }

    @OnTextChanged(R.id.et_person_count)
    fun onPersonCountChanged() {
        // Empty or non-numeric text, or a number outside Int range, is reported as 0 guests; a
        // negative entry passes through as typed.
        presenter.onPersonCountChanged(etPersonCount.text.toString().toIntOrNull() ?: 0)
    }

    @OnClick(R.id.tv_date)
    fun onBtnDateClick() = presenter.onBtnDateClick()

    @OnClick(R.id.tv_duration)
    fun onBtnDurationClick() = presenter.onBtnDurationClick()

    @OnClick(R.id.btn_reservation)
    fun onBtnReservationClick() = presenter.onBtnReservationClick()

    override fun setPoints(points: List<String>) {
        msPoint.setItems(points)
        // The spinner shows its first item as chosen without reporting it.
        if (points.isNotEmpty()) presenter.onPointSelected(msPoint.selectedIndex)
    }

    override fun close() {
        activity?.finish()
    }

    override fun showSetPointMsg() = toast(R.string.reservation_choose_point)

    override fun showDatePicker(periods: List<TimePickerPopupWindow.Period>) {
        val activity = activity ?: return
        // Returns quietly when the fragment is detached. An IllegalArgumentException from the
        // picker's constructor is shown as the no-table message instead of crashing.
        try {
            val picker = TimePickerPopupWindow(activity, periods)
            picker.setOnTimePickingListener { _, selectedTimestamp -> presenter.onDateSelected(selectedTimestamp) }
            picker.showPopupWindow(activity)
        } catch (e: IllegalArgumentException) {
            showNoTableMsg()
        }
    }

    /** start and end in seconds; offered in half-hour steps. */
    override fun showDurations(start: Long, end: Long) {
        // Example: start 3600 and end 7200 give 3600, 5400 and 7200 (1:00, 1:30, 2:00). end is
        // included only when it falls on a step, and start greater than end gives an empty list
        // and the no-table message.
        val durations = (start..end step STEP).toList()
        if (durations.isEmpty()) return showNoTableMsg()
        // which indexes the same durations list as the labels, so the presenter receives seconds,
        // not the formatted text.
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.fragment_reservation_duration)
                .setItems(durations.map { formatDuration(it) }.toTypedArray()) { _, which -> presenter.onDurationSelected(durations[which]) }
                .show()
    }

    override fun showDate(date: Long) {
        // 0 means nothing chosen yet. The pattern is formatted with the device's default locale
        // and time zone.
        tvDate.text = if (date == 0L) getString(R.string.reservation_choose_time)
        else SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(date))
    }

    override fun showDuration(duration: Long) {
        tvDuration.text = if (duration == 0L) getString(R.string.reservation_choose_duration) else formatDuration(duration)
    }

    override fun showProgress() {
        showProgress(getString(R.string.please_wait), getString(R.string.loadings))
    }

    override fun showNoTableMsg() = toast(R.string.reservation_no_table)

    override fun showSuccessReservationMsg() {
        // The summary is built from what the fields currently show on screen, not from values held
        // by the presenter.
        val description = getString(R.string.reservation_accepted_description, msPoint.text,
                tvDate.text, tvDuration.text, etPersonCount.text)
        (activity as? ReservationTableActivity)?.showReservationAccepted(description)
    }

    override fun enableReservationButton() {
        bgReservation.alpha = 1f
    }

    override fun disableReservationButton() {
        bgReservation.alpha = 0.5f
    }

    /**
     * For 5400 seconds, toHours gives 1 and toMinutes gives 90, and 90 % 60 = 30, so the format
     * string receives 1 and 30.
     */
    private fun formatDuration(seconds: Long): String =
            getString(R.string.reservation_duration_format, TimeUnit.SECONDS.toHours(seconds), TimeUnit.SECONDS.toMinutes(seconds) % 60)

    private fun toast(msg: Int) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    private companion object {
        /**
         * 30 minutes as 1800 seconds, matching the seconds unit that showDurations works in.
         */
        val STEP = TimeUnit.MINUTES.toSeconds(30)
    }
}
