/*
 * Shows and edits the signed-in user's profile and hands saving and sign-out to
 * UserProfilePresenter. init binds the presenter, sets up the toolbar and fills the city spinner
 * from Constants, and a settings stream decides which optional fields are shown. User data arrives
 * either through setUser or as a User event on the main thread, which fills the fields from the
 * response object that the backend flags select. Field values are read back through the getter
 * methods. The fragment registers with EventBus in onResume and unregisters in onDestroyView, so
 * events only arrive while its view exists.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.OnClick

import com.github.salomonbrys.kodein.instance
import com.google.firebase.auth.FirebaseAuth
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.presenter.impl.UserProfilePresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.BonusLevelsActivity
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.UserProfileActivity
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.customView.RoundedCornersButton
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants
import com.squareup.picasso.Picasso

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own toolbar observer, so back and sign-out come through onToolbarItemClick, and as
 * the city spinner's selection listener.
 */
class UserProfileFragment : BaseFragment(), FlexibleToolbar.OnToolbarEventObserver, AdapterView.OnItemSelectedListener {
    @BindView(R.id.firstName)
    lateinit var mFirstName: EditText
    @BindView(R.id.surname)
    lateinit var surname: TextView
    @BindView(R.id.surname_container)
    lateinit var surnameContainer: View
    @BindView(R.id.email)
    lateinit var mEmail: EditText
    @BindView(R.id.phone)
    lateinit var mPhone: EditText
    @BindView(R.id.dbo)
    lateinit var mDbo: EditText
    @BindView(R.id.tvLevel)
    lateinit var mTvLevel: AppCompatTextView
    @BindView(R.id.bonusLevelView1)
    lateinit var mBonusLevelView1: AppCompatImageView
    @BindView(R.id.btn)
    lateinit var mSignOutButton: RoundedCornersButton
    @BindView(R.id.spinnerCity)
    lateinit var mSpinnerCity: Spinner
    @BindView(R.id.lineLevel)
    lateinit var lineLevel: LinearLayout
    @BindView(R.id.lineCity)
    lateinit var lineCity: LinearLayout
    @BindView(R.id.versionApp)
    lateinit var mVersionApp: TextView
    @BindView(R.id.linearDate)
    lateinit var mLinearDate: LinearLayout
    @BindView(R.id.llEmail)
    lateinit var llEmail: LinearLayout

    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private val constants: Constants = KodeinX.kodein.instance()
    /**
     * Stream of Constants whose field flags toggle the birthday, email and surname rows for as
     * long as the subscription made in init lives.
     */
    private val settings: Flowable<Constants> = KodeinX.kodein.instance()

    private val mPresenter: UserProfilePresenter = KodeinX.kodein.instance()
    /**
     * Updated on each spinner selection with the name at that position in
     * Constants.citiesAvailable.
     */
    private var city: String? = ""
    /**
     * City names copied from Constants.citiesAvailable in init, in the same order, so a spinner
     * position indexes both lists; it backs both spinner adapters and getCity.
     */
    private val cities = ArrayList<String>()

    override fun inject() {

    }


    override fun setLayoutRes(): Int = R.layout.user_profile_layout


    override fun init(v: View) {
        mPresenter.setView(this)
        setUpToolbar(activity)
        // The progress dialog is shown only for backends that are neither Firebase nor FrontPad;
        // setUserData hides it when the user event arrives.
        if (!Constants.getInstance().isFirebase && !Constants.getInstance().isFrontPad) {
            showProgress(getString(R.string.please_wait), getString(R.string.loading))
        }
        for (i in 0 until Constants.getInstance().citiesAvailable.size) {
            cities.add(Constants.getInstance().citiesAvailable[i].cityName!!)

        }
        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, cities)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinnerCity.adapter = adapter
        mSpinnerCity.onItemSelectedListener = this

        lineLevel.visibility = if (constants.app.bonusesLevelsEnable) View.VISIBLE else View.GONE

        // With no cities the row is hidden; with exactly one it is preselected and hidden, so that
        // city is used without a choice; otherwise the user picks.
        if (cities.size < 1) {
            lineCity.visibility = View.GONE
        } else if (constants.citiesAvailable.size == 1) {
            mSpinnerCity.setSelection(0)
            lineCity.visibility = View.GONE
        } else {
            lineCity.visibility = View.VISIBLE
        }

        mSignOutButton.isClickable = true

        mVersionApp.text = "v 1.0"
        if (!constants.canChangeBirthday) mDbo.isEnabled = false
        // Results are observed on the main thread because the handler changes view visibility;
        // errors are logged and reported to Crashlytics instead of reaching the views.
        disposable.add(settings.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ constants ->
                mLinearDate.visibility = if (constants.birthdayFieldEnable) View.VISIBLE else View.GONE
                llEmail.visibility = if (constants.emailFieldEnable) View.VISIBLE else View.GONE
                surnameContainer.visibility = if (constants.surnameFieldEnable) View.VISIBLE else View.GONE
            }, { e ->
                AppLogger.e(e)
                AppLogger.toCrashlytics(e)
            })
        )
    }

    /**
     * Same progress dialog as during loading, but with the saving texts.
     */
    fun showProgress() {
        this.showProgress(getString(R.string.saving), getString(R.string.please_wait))
    }

    private fun setUpToolbar(c: Context?) {
        // The cast requires the host to be UserProfileActivity; any other host throws
        // ClassCastException.
        val mToolbar = (activity as UserProfileActivity).getToolbar()
        // The right toolbar item carries the sign-out text; its events return through
        // onToolbarItemClick.
        mToolbar.setTextStyle(getString(R.string.back), "", getString(R.string.sign_out))
        mToolbar.setOnToolbarEventObserver(this)
    }

    fun setUser(user: User) {
        mFirstName.setText(user.getFirstName())
        surname.text = user.lastName
        mEmail.setText(user.getEmail())
        mPhone.setText(user.getPhone())
        mDbo.setText(user.getDbo())
        // Selects every index whose name equals the stored city, so the last match wins; with no
        // match the spinner keeps its current selection.
        for ((index, value) in cities.withIndex()) if (value == pref.userCityName) mSpinnerCity.setSelection(index)
    }

    fun showUserLevel(level: BonusLevel) {
        mTvLevel.text = level.name
    }

    fun showSuccessMessage() {
        Toast.makeText(activity, getString(R.string.profile_successfully_updated), Toast.LENGTH_SHORT).show()
    }


    fun getPhoneNumber(): String {
        return mPhone.text.toString()
    }

    fun getCity(): String {
        // Reads the cities entry at the spinner's selected position, so it depends on cities still
        // matching the adapter's order.
        return cities[mSpinnerCity.selectedItemPosition]
    }

    fun getUserName(): String {
        return mFirstName.text.toString()
    }

    fun surnameText(): String {
        return surname.text.toString()
    }

    fun getEmail(): String {
        return mEmail.text.toString()
    }

    fun getDateOfBirth(): String {
        return mDbo.text.toString()
    }

    /**
     * Delivered on the main thread, and only between onResume registration and onDestroyView
     * unregistration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setUserData(userData: User) {
        hideProgress()
        // For iiko the fields come from responseUserIiko and its phone and name are also saved to
        // preferences; for other backends the first-name field gets lastname and firstname joined
        // by a space.
        if (Constants.getInstance().isIiko) {
            initSpinnerForIiko()
            mFirstName.setText(userData.responseUserIiko.name)
            mEmail.setText(userData.responseUserIiko.email)
            mPhone.setText(userData.responseUserIiko.phone)
            val birthday = userData.responseUserIiko.birthday
            if (birthday != null)
                mDbo.setText(TimeParser.parseDateFormat(birthday))
            mPresenter.preferencesManager.userNumber = userData.responseUserIiko.phone.toString() //save user number

            mPresenter.preferencesManager.userName = userData.responseUserIiko.name.toString() //save user name
        } else {
            mFirstName.setText(userData.responseUserInfo.lastname + " " + userData.responseUserInfo.firstname)
            mEmail.setText(userData.responseUserInfo.email)
            mPhone.setText(userData.responseUserInfo.phone)
            // A birthday of 0000-00-00 is treated as no date and leaves the field unchanged.
            if (userData.responseUserInfo.birthday != "0000-00-00")
                mDbo.setText(userData.responseUserInfo.birthday)
            initSpinnerForPoster(userData.responseUserInfo)
        }
    }

    private fun initSpinnerForIiko() {
        val userCity = mPresenter.preferencesManager.userCityName
        for (i in cities.indices) if (cities[i] == userCity) mSpinnerCity.setSelection(i)
    }

    /**
     * Rebuilds the adapter from cities and selects the index of the response's city; it also
     * derives the bonus level from the paid total.
     */
    private fun initSpinnerForPoster(responseUserInfo: ResponseUserInfo) {
        if (responseUserInfo.email.isNotEmpty()) mEmail.setText(responseUserInfo.email)
        // Unlike setUserData, this clears the field when the birthday is 0000-00-00.
        if (responseUserInfo.birthday == "0000-00-00") mDbo.setText("") else mDbo.setText(responseUserInfo.birthday)
        mPhone.setText(responseUserInfo.phoneNumber)
        // Integer division by 100; for example a total of 523450 becomes 5234, which falls in the
        // third tier of setBonusLevel.
        setBonusLevel(responseUserInfo.totalPayedSum.toInt() / 100)
        val adapter2 = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, cities)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinnerCity.adapter = adapter2
        mSpinnerCity.setSelection(cities.indexOf(responseUserInfo.city))
    }

    /**
     * ButterKnife routes clicks on the save button, the birthday field and the level row to this
     * single handler.
     */
    @OnClick(R.id.btn, R.id.dbo, R.id.lineLevel)
    internal fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> onBtnSaveClick()
            R.id.lineLevel -> showBonusLevelsFragment()
            // The picker opens on today and its maxDate is now, so future days cannot be chosen;
            // the picked month is zero-based, hence the plus one.
            R.id.dbo -> {
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(activity!!, DatePickerDialog.THEME_HOLO_LIGHT,
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        val day1 = dayOfMonth.toString()
                        val month1 = (monthOfYear + 1).toString()
                        // Writes yyyy-MM-dd with zero padding; for example year 1990, monthOfYear
                        // 2, dayOfMonth 7 gives 1990-03-07.
                        mDbo.setText(
                            year.toString() + "-" + (if (month1.length == 1) "0$month1" else month1) +
                                    "-" + if (day1.length == 1) "0$day1" else day1
                        )
                    }, year, month, day)
                datePickerDialog.datePicker.maxDate = c.timeInMillis
                datePickerDialog.show()
            }
        }
    }

    private fun showBonusLevelsFragment() {
        startActivity(Intent(activity, BonusLevelsActivity::class.java))
    }

    /**
     * Tiers are below 1000, 1000 to 4999, 5000 to 14999, 15000 to 39999, 40000 to 99999, and
     * 100000 or more. Each tier loads its drawable, stores a rate string in bonusUser and sets the
     * label. Negative totals fall into the first tier.
     */
    private fun setBonusLevel(totalPayedSum: Int) {
        activity!!
        if (totalPayedSum < 1000) {
            Picasso.get().load(R.drawable.level1).into(mBonusLevelView1)
            mPresenter.preferencesManager.bonusUser = "0.01"
            mTvLevel.text = "Baby \u0420\u043e\u043b\u043b"
        } else if (1000 <= totalPayedSum && totalPayedSum < 5000) {
            Picasso.get().load(R.drawable.level2).into(mBonusLevelView1)
            mPresenter.preferencesManager.bonusUser = "0.02"
            mTvLevel.text = "\u0412\u0430\u0441\u0430\u0431\u0438"
        } else if (5000 <= totalPayedSum && totalPayedSum < 15000) {
            Picasso.get().load(R.drawable.level3).into(mBonusLevelView1)
            mPresenter.preferencesManager.bonusUser = "0.03"
            mTvLevel.text = "\u0422\u0435\u043c\u043f\u0443\u0440\u0430"
        } else if (15000 <= totalPayedSum && totalPayedSum < 40000) {
            Picasso.get().load(R.drawable.level4).into(mBonusLevelView1)
            mPresenter.preferencesManager.bonusUser = "0.04"
            mTvLevel.text = "\u0421\u0443\u0448\u0438 \u0421\u0430\u043c\u0443\u0440\u0430\u0439"
        } else if (40000 <= totalPayedSum && totalPayedSum < 100000) {
            Picasso.get().load(R.drawable.level5).into(mBonusLevelView1)
            mPresenter.preferencesManager.bonusUser = "0.05"
            mTvLevel.text = "\u041a\u043e\u0440\u043e\u043b\u044c \u0421\u0443\u0448\u0438"
        } else if (100000 <= totalPayedSum) {
            Picasso.get().load(R.drawable.level6).into(mBonusLevelView1)
            mPresenter.preferencesManager.bonusUser = "0.07"
            mTvLevel.text = "\u0411\u043e\u0433 \u0421\u0443\u0448\u0438"
        }
    }

    /**
     * Event 1 goes back and event 2 starts the sign-out confirmation; other values are ignored.
     * Any exception thrown by onBackPressed is caught and dropped.
     */
    override fun onToolbarItemClick(eventType: Int) {
        when (eventType) {
            1 -> try {
                activity?.onBackPressed()
            } catch (e: Exception) {
            }

            2 -> onBtnLogOutClick()
        }
    }

    private fun onBtnLogOutClick() {
        showConfirmationDialog()
    }

    private fun onBtnSaveClick() {
        mPresenter.onSaveButtonClick()
    }

    /**
     * Signs out of Firebase and the presenter only when the dialog reports a positive answer; a
     * negative answer does nothing.
     */
    private fun showConfirmationDialog() {
        val alert = ShowAlert(object : ShowAlert.AlertCallback {
            override fun onSuccess(mBoolean: Boolean) {
                if (mBoolean) {
                    FirebaseAuth.getInstance().signOut()
                    mPresenter.signOut()
                }
            }
        })
        alert.showCustomAlert(activity!!, getString(R.string.are_you_sure_that_you_wanna_sign_out), getString(R.string.yes), getString(R.string.no))
    }

    /**
     * The presenter is unbound first. Firebase and FrontPad backends also drop the cached product
     * and category lists. Every backend clears preferences, then LogInActivity starts and Firebase
     * is signed out.
     */
    fun logout() {
        mPresenter.unbindView()
        if (Constants.getInstance().isFirebase || Constants.getInstance().isFrontPad) {
            ProductListSingleton.getInstance().productList = null
            ProductListSingleton.getInstance().categoriesList = null
            mPresenter.preferencesManager.clearAll(activity!!)
        } else
            mPresenter.preferencesManager.clearAll(activity!!)
        (activity as BaseActivity).runActivity(LogInActivity::class.java, true)
        FirebaseAuth.getInstance().signOut()
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Position indexes Constants.citiesAvailable directly; this works because cities was built
        // from that list in the same order.
        city = Constants.getInstance().citiesAvailable[position].cityName
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Clearing cities lets the next init rebuild the list without duplicate entries.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.unbindView()
        EventBus.getDefault().unregister(this)
        cities.clear()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, and EventBus throws when the same
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Modal dialog with only an OK button that just closes it.
     */
    fun showErrorUpdatingMsg() {
        AlertDialog
                .Builder(context)
                .setMessage(R.string.fragment_user_profile_error_updating)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    fun showErrorLoadingDataMsg() {
        AlertDialog.Builder(context)
                .setMessage(R.string.error_when_get_data)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * Requires the fragment's view to exist; calling this after onDestroyView throws on the
     * non-null assertion.
     */
    fun showFillDataMsg() {
        showSnackBar(view!!, getString(R.string.please_fill))
    }

    /**
     * Shown as a snackbar on the fragment's root view, which must exist, as in showFillDataMsg.
     */
    fun showIncorrectEmailMsg() {
        showSnackBar(view!!, getString(R.string.email_invalid))
    }
}
