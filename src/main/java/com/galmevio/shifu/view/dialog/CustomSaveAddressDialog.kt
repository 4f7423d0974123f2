/*
 * Dialog for entering or editing a saved address. The street field autocompletes from the supplied
 * list, and Save validates the fields before handing a new SaveAddressItem to the caller's
 * callback. The five-argument constructor takes an existing item whose fields prefill the form in
 * onCreate and whose id is copied onto the result. Views are bound by ButterKnife in onCreate, so
 * the click and editor handlers rely on the dialog having been created first.
 */
package com.galmevio.shifu.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnEditorAction
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem

class CustomSaveAddressDialog : Dialog {
    private val streets: List<String>
    private val callbackSaveAddress: CallbackSaveAddress
    val title: String

    @BindView(R.id.windowTitle)
    lateinit var mTitle: TextView

    @BindView(R.id.streetDialog)
    lateinit var mStreet: AutoCompleteTextView

    @BindView(R.id.houseDialog)
    lateinit var mHouse: EditText

    @BindView(R.id.addressDialog)
    lateinit var mAddress: EditText

    @BindView(R.id.entranceDialog)
    lateinit var mEntrance: EditText

    @BindView(R.id.floorDialog)
    lateinit var mFloor: EditText

    @BindView(R.id.numberApartmentDialog)
    lateinit var mNumberApartment: EditText

    @BindView(R.id.saveAddress)
    lateinit var mBtnSave: View

    /**
     * Non-null only when editing; the secondary constructor sets it after the primary one has run.
     */
    private var saveAddressItem: SaveAddressItem? = null

    constructor(
        context: Context,
        streets: List<String>,
        callbackSaveAddress: CallbackSaveAddress,
        title: String
    ) : super(context) {
        this.streets = streets
        this.callbackSaveAddress = callbackSaveAddress
        this.title = title
    }

    constructor(
        context: Context,
        streets: List<String>,
        callbackSaveAddress: CallbackSaveAddress,
        saveAddressItem: SaveAddressItem,
        title: String
    ) : this(context, streets, callbackSaveAddress, title) {
        this.saveAddressItem = saveAddressItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_save_address_dialog)

        ButterKnife.bind(this)

        mTitle.text = this.title

        if (saveAddressItem != null) {
            mAddress.setText(saveAddressItem!!.address)
            mStreet.setText(saveAddressItem!!.street)
            mHouse.setText(saveAddressItem!!.home)
            mEntrance.setText(saveAddressItem!!.entrance)
            mFloor.setText(saveAddressItem!!.floor)
            mNumberApartment.setText(saveAddressItem!!.numberApartment)
        }

        // With an empty street list the dropdown offers nothing, and any typed street is then
        // accepted on save.
        val adapter = ArrayAdapter<String>(
            context, R.layout.support_simple_spinner_dropdown_item, streets
        )
        mStreet.setAdapter(adapter)
    }

    @OnClick(R.id.closeDialog, R.id.saveAddress)
    fun onClick(v: View) {
        when (v.id) {
            R.id.closeDialog -> dismiss()

            R.id.saveAddress -> {
                // Required fields are checked in the order address, street, house; the first empty
                // one gets focus and saving stops.
                if (mAddress.text.toString().length == 0) {
                    mAddress.requestFocus()
                    return
                }
                if (mStreet.text.toString().length == 0) {
                    mStreet.requestFocus()
                    return
                }
                // The street must equal a list entry exactly only when a list was given; contains
                // uses equals, so a street typed in a different case is rejected with an error.
                if (!streets.isEmpty()) {
                    if (!streets.contains(mStreet.text.toString())) {
                        mStreet.error = context.getString(R.string.select_street_from_list)
                        mStreet.requestFocus()
                        return
                    }
                }

                if (mHouse.text.toString().length == 0) {
                    mHouse.requestFocus()
                    return
                }

                // Optional fields are not validated, so an empty value reaches the item as an
                // empty string.
                if (mNumberApartment.text.toString().length == 0) {
                    mNumberApartment.setText("")
                }

                if (mFloor.text.toString().length == 0) {
                    mFloor.setText("")
                }

                if (mEntrance.text.toString().length == 0) {
                    mEntrance.setText("")
                }

                val address = SaveAddressItem(
                    mAddress.text.toString(),
                    mStreet.text.toString(),
                    mHouse.text.toString(),
                    mEntrance.text.toString(),
                    mFloor.text.toString(),
                    mNumberApartment.text.toString()
                )

                // When editing, the new object keeps the original item's id.
                if (saveAddressItem != null) {
                    address.id = saveAddressItem!!.id
                }

                // The callback always receives true, and the dialog closes only after a save that
                // passed validation.
                callbackSaveAddress.onSuccess(true, address)
                dismiss()
            }
        }
    }

    /**
     * Next on street moves focus to house and consumes the event. Done on apartment runs the same
     * save path as the button but returns false, so default Done handling still runs.
     */
    @OnEditorAction(R.id.streetDialog, R.id.numberApartmentDialog)
    fun onApartmentAction(v: TextView, actionId: Int): Boolean {
        if (v.id == R.id.streetDialog && actionId == EditorInfo.IME_ACTION_NEXT) {
            mHouse.requestFocus()
            return true
        } else if (v.id == R.id.numberApartmentDialog && actionId == EditorInfo.IME_ACTION_DONE) {
            onClick(mBtnSave)
            return false
        }
        return false
    }

    /**
     * Implemented by the caller to receive the validated address; it is not invoked on close or on
     * failed validation.
     */
    interface CallbackSaveAddress {
        fun onSuccess(success: Boolean, saveAddressItem: SaveAddressItem)
    }
}
