/*
 * Lets the user enter a phone number, checks it, asks them to confirm it in a dialog, and then
 * either opens a follow-up fragment with the number or hands off to the presenter. Two flags
 * decide the flow. allowRegistrationFromDifferentCountries chooses between a fixed country code
 * with a mask and length limit, and free input prefixed with "+". isAuthentication chooses between
 * the confirmation dialog and presenter.onBtnConfirmationClick. The presenter is bound in init and
 * unbound in onDestroyView. The public methods show progress, show a city picker, close, or move
 * on to the registration fragment.
 */
package com.galmevio.shifu.view.fragment.impl

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.impl.SendConfirmationCodePresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.RegistrationActivity
import com.galmevio.shifu.view.customView.CustomSpinnerView
import com.galmevio.shifu.view.customView.RoundedCornersButton
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory
import com.galmevio.shifu.view.utils.FontManager
import com.galmevio.shifu.view.utils.MaskWatcher
import com.galmevio.shifu.view.utils.ResourcesHelper
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.ViewUtils
import com.galmevio.shifu.view.utils.constants.Constants

class SendConfirmationCodeFragment : BaseFragment() {
    @BindView(R.id.confirmationBtn)
    lateinit var mConfirm: RoundedCornersButton
    @BindView(R.id.staticNumberPart)
    lateinit var mStaticPartOfPhoneNumberInput: TextView
    @BindView(R.id.phoneNumberInput)
    lateinit var mPhoneNumberInputView: EditText
    @BindView(R.id.info)
    lateinit var mInfo: TextView

    /**
     * Both are resolved from the Kodein container when the fragment is constructed. Later code
     * reads flags from mConstants and also from Constants.instance.
     */
    private val mPresenter: SendConfirmationCodePresenter = KodeinX.kodein.instance()
    private val mConstants: Constants = KodeinX.kodein.instance()

    override fun init(v: View) {
        // The presenter is bound to this view before any toolbar or input setup runs.
        mPresenter.setView(this@SendConfirmationCodeFragment)
        // The toolbar is configured only when the host is a RegistrationActivity, because the cast
        // below depends on that.
        if (activity is RegistrationActivity) {
            (activity as RegistrationActivity).toolbar.setImageStyle(
                R.drawable.ic_back_arrow,
                ResourcesHelper.getStr(activity!!, R.string.sign_in),
                ""
            )

            (activity as RegistrationActivity).toolbar.setOnToolbarEventObserver {
                // Toolbar event 1 performs back navigation; event 2 starts MainActivity through
                // runActivity.
                when (it) {
                    1 -> activity!!.onBackPressed()
                    2 -> {
                        (activity as BaseActivity).runActivity(MainActivity::class.java, true)
                    }
                }
            }
        }

        ViewUtils.setEditTextTintColor(mPhoneNumberInputView, ResourcesHelper.getColor(activity, R.color.colorPrimaryDark))

        // When not in authentication mode, the button reads log_in, matching the presenter
        // hand-off at the end of sendConfirmationCode.
        if (!Constants.instance.isAuthentication) {
            mConfirm.setText(getString(R.string.log_in))
        }
        mInfo.typeface = FontManager.getRegular(activity!!)

        // In fixed-country mode the static prefix shows the country label and the configured code.
        // Otherwise it shows an empty label and "+", the same prefix that getPhoneNumber and
        // sendConfirmationCode prepend.
        mStaticPartOfPhoneNumberInput.text = getString(
            R.string.phone_number_hint,
            if (!mConstants.allowRegistrationFromDifferentCountries) getString(R.string.country) else "",
            if (!mConstants.allowRegistrationFromDifferentCountries) mConstants.phoneNumberCountryCode else "+"
        )
        mStaticPartOfPhoneNumberInput.typeface = FontManager.getRegular(activity!!)
        mStaticPartOfPhoneNumberInput.setTextColor(ResourcesHelper.getColor(activity, R.color.colorAccent))

        mPhoneNumberInputView.setTextColor(ResourcesHelper.getColor(activity, R.color.colorAccent))
    }

    override fun inject() {

    }

    override fun setLayoutRes(): Int {
        return R.layout.fragment_send_confirmation_code
    }

    override fun onResume() {
        super.onResume()
        setMaskToNumberPhone()
    }

    private fun setMaskToNumberPhone() {
        mPhoneNumberInputView.typeface = activity?.let { FontManager.getRegular(it) }
        // The length filter and the mask apply only in fixed-country mode; free mode accepts input
        // of any length.
        if (!mConstants.allowRegistrationFromDifferentCountries) {
            mPhoneNumberInputView.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(Constants.instance.numberLength)))
            mPhoneNumberInputView.addTextChangedListener(MaskWatcher(Constants.instance.phoneNumberMask))
        }
    }


    private fun showAlertConfirmationCode(bundle: Bundle) {
        // Reads the "Phone" key, with a capital P, from the arguments; number!! throws if it is
        // absent.
        val number = bundle.getString("Phone")

        // Removes every "+" and then prepends exactly one, so "380501234567" and "+380501234567"
        // both become "+380501234567".
        val text = "+${number!!.replace("+", "")}"

        val showAlert =
            ShowAlert(object : ShowAlert.AlertCallback {
                override fun onSuccess(status: Boolean) {
                    // When the callback reports true, the normalised number goes to the fragment
                    // created with id 37, under the lowercase "phone" key.
                    if (status) {
                        val bundle = Bundle()
                        bundle.putString("phone", text)
                        activity?.let {
                            val fragment = FragmentFactory.getInstance().createFragment(37) as Fragment
                            BaseActivity.showFragment(
                                it,
                                fragment,
                                (activity as RegistrationActivity).containerRegistration,
                                bundle,
                                true
                            )
                        }
                    }
                }
            })

        showAlert.showCustomAlert(
            activity!!,
            getString(R.string.phone_number_text),
            getString(R.string.yes),
            activity!!.resources.getString(R.string.no),
            activity!!.resources.getString(R.string.is_it_your_phone) + "\n" + text
        )

    }

    fun showProgress() {
        // This guard stops a second progress dialog from stacking on one already showing.
        if (!this.isProgress()) {
            val title = getString(R.string.please_wait)
            val description = getString(R.string.loadings)
            showProgress(title, description)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        // Any non-null arguments bundle triggers the confirmation alert as soon as the fragment is
        // created.
        bundle?.let {
            showAlertConfirmationCode(bundle)
        }
    }

    @OnClick(R.id.confirmationBtn)
    internal fun sendConfirmationCode() {
        val phoneNumber: String = mPhoneNumberInputView.text.toString()

        // The mask check result is used only in fixed-country mode; free mode skips it.
        val isPhoneNumberValid = TextHelper.getInstance().isNumberValidForMask(
            phoneNumber,
            mConstants.phoneNumberMask,
            '#'
        )
        // In fixed mode with code "+380" and text "501234567", the result is "+380501234567".
        val number =
            if (mConstants.allowRegistrationFromDifferentCountries) "+${mPhoneNumberInputView.text}" else "${mConstants.phoneNumberCountryCode}${mPhoneNumberInputView.text}"

        if (!isPhoneNumberValid && !mConstants.allowRegistrationFromDifferentCountries) {
            context?.let {
                Toast.makeText(it, R.string.number_is_not_valid, Toast.LENGTH_LONG)
                    .show()
            }
            return
        }

        val showAlert =
            ShowAlert(object : ShowAlert.AlertCallback {
                override fun onSuccess(status: Boolean) {
                    if (status) {
                        val bundle = Bundle()
                        bundle.putString("phone", number)
                        activity?.let {
                            val fragment = FragmentFactory.getInstance().createFragment(37) as Fragment
                            BaseActivity.showFragment(
                                it,
                                fragment,
                                (activity as RegistrationActivity).containerRegistration,
                                bundle,
                                true
                            )
                        }
                    }
                }
            })
        // The keyboard is hidden before the remaining checks, so it is gone even when a later
        // check returns silently.
        hideKeyboard()
        // Strips the dashes and spaces the mask may insert. For example, "50-123-45-67" becomes
        // "501234567", so the first two characters are operator digits.
        val clearNumber = mPhoneNumberInputView.text.toString().replace("-", "").replace(" ", "")


        if (mPhoneNumberInputView.text.toString().isEmpty()) {
            return
        }
        // For "+380" in fixed mode only, the first two digits must pass
        // presenter.checkNumberValid. Input shorter than two digits, or an operator code the check
        // rejects, ends the method with no message.
        if (Constants.instance.phoneNumberCountryCode == "+380" && !mConstants.allowRegistrationFromDifferentCountries) {
            if (clearNumber.length < 2) {
                return
            }
            val operatorCode = clearNumber.substring(0, 2)
            if (!mPresenter.checkNumberValid(operatorCode)) {
                return
            }
        }
        // Compares the raw text length, mask characters included, against numberLength, the same
        // value used for the LengthFilter cap.
        if (mPhoneNumberInputView.length() < Constants.instance.numberLength
            && !mConstants.allowRegistrationFromDifferentCountries) {
            showSnackBar()
            return
        }
        // Authentication mode asks the user to confirm the full number; the callback above then
        // opens fragment 37 with it.
        if (Constants.instance.isAuthentication) {
            showAlert.showCustomAlert(
                activity!!, getString(R.string.phone_number_text),
                getString(R.string.yes), activity!!.resources
                    .getString(R.string.no),
                activity!!.resources
                    .getString(R.string.is_it_your_phone) + "\n" + number
            )
        } else {
            mPresenter.onBtnConfirmationClick()
        }
    }

    private fun showSnackBar() {
        view?.let {
            val message = getString(R.string.number_is_not_valid)
            showSnackBar(it, message)
        }
    }

    fun showCitiesSpinner() {
        // Single-element arrays let the callback lambda store values that the OK handler reads
        // later.
        val city = arrayOfNulls<String>(1)
        val cityID = arrayOfNulls<Int>(1)
        val dialog = AlertDialog.Builder(activity!!)
        val callback = CustomSpinnerView.CallbackCityIiko { cityId, cityName ->
            cityID[0] = cityId
            // A cityId of 0 records the id but leaves the name null.
            if (cityId != 0) {
                city[0] = cityName
            }
        }
        dialog.setView(CustomSpinnerView(activity!!, callback))
            .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                if (cityID[0] == null || cityID[0] != 0) {
                    mPresenter.onCitySelected(city[0])
                }
            }
            .setNegativeButton(getString(R.string.back), null)
            .setCancelable(false)
            .create()
            .show()
    }

    fun close() {
        (activity as BaseActivity).runActivity(MainActivity::class.java, true)
    }

    fun registrationFragment(number: String) {
        // Hides progress first, then passes the number under Constants.PHONE_NUMBER_ARG to the
        // fragment created with id 2.
        hideProgress()
        val bundle = Bundle()
        bundle.putString(Constants.PHONE_NUMBER_ARG, number)
        activity?.let {
            val fragment = FragmentFactory.getInstance().createFragment(2) as Fragment
            BaseActivity.showFragment(
                it,
                fragment,
                (activity as RegistrationActivity).containerRegistration,
                bundle,
                true
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with setView in init, so the presenter holds no view after the view is destroyed.
        mPresenter.unbindView()
    }

    fun getPhoneNumber(): String {
        // Builds the number with the same rule as in sendConfirmationCode: "+" plus the text in
        // free mode, the configured code plus the text otherwise.
        return if (mConstants.allowRegistrationFromDifferentCountries) "+${mPhoneNumberInputView.text}" else "${mConstants.phoneNumberCountryCode}${mPhoneNumberInputView.text}"
    }
}
