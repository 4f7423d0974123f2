/*
 * Lists saved addresses in a RecyclerView and sends every change through SavedAddressPresenter,
 * which receives this activity through setView. Edits and deletes arrive as EventBus events on the
 * main thread, and adds come from the toolbar's plus icon through CustomSaveAddressDialog. The
 * streets list is filled by setStreets and passed to each adapter and add dialog created here. The
 * activity registers with EventBus in onResume, then unbinds the presenter and unregisters in
 * onDestroy.
 */
package com.galmevio.shifu.view.activity.impl

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.impl.SavedAddressPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.adapter.adapters.SavedAddressListAdapter
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.dialog.CustomSaveAddressDialog
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.event_manager.callback.DeleteSaveAddress
import com.galmevio.shifu.view.event_manager.callback.EditSaveAddress
import com.galmevio.shifu.view.utils.ResourcesHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SavedAddressActivity : BaseActivity(AppCompatActivity()), FlexibleToolbar.OnToolbarEventObserver {

    private val savedAddressPresenter: SavedAddressPresenter = KodeinX.kodein.instance()
    /**
     * This list is passed to each adapter and add dialog, and setStreets only appends to it.
     */
    private val streets: ArrayList<String> = ArrayList()

    @BindView(R.id.addressRecyclerView)
    lateinit var mAddressRecyclerView: RecyclerView
    @BindView(R.id.contentContainer)
    lateinit var mContent: LinearLayout
    @BindView(R.id.flexibleToolBar)
    lateinit var mFlexibleToolbar: FlexibleToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This replaces the base layout set by BaseActivity.onCreate. ButterKnife must bind after
        // it so the @BindView fields are set before they are used below.
        setContentView(R.layout.saved_address_layout)
        ButterKnife.bind(this)
        val layoutManager = LinearLayoutManager(this)
        mAddressRecyclerView.layoutManager = layoutManager
        setupUi()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground, and EventBus throws if a subscriber
        // registers twice, hence the check. There is no unregister in onPause, so events still
        // arrive while the activity is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setupUi() {
        savedAddressPresenter.setView(this)
        val params = mContent.layoutParams as FrameLayout.LayoutParams
        // This pushes the content below the toolbar by the toolbar's height, and the cast assumes
        // the parent of mContent is a FrameLayout.
        params.topMargin = ResourcesHelper.getToolbarSize(this)
        mContent.layoutParams = params
        mFlexibleToolbar.setTwoImagesStyle(R.drawable.ic_back_arrow, getString(R.string.saved_address), R.drawable.ic_plus)
        mFlexibleToolbar.setOnToolbarEventObserver(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun editSavedAddress(editSaveAddress: EditSaveAddress) {
        savedAddressPresenter.updateAddress(editSaveAddress.saveAddressItem)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteAddress(deleteSaveAddress: DeleteSaveAddress) {
        // The user confirms first, and only a true result deletes the item.
        ShowAlert(object : ShowAlert.AlertCallback {
            override fun onSuccess(mBoolean: Boolean) {
                if (mBoolean) {
                    savedAddressPresenter.deleteAddress(deleteSaveAddress.saveAddressItem)
                }
            }
        }).showCustomAlert(this, getString(R.string.delete_address), getString(android.R.string.ok), getString(R.string.cancel))
    }

    fun errorToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onToolbarItemClick(eventType: Int) {
        // 1: back arrow, 6: plus icon
        if (eventType == 1) {
            onBackPressed()
        }
        if (eventType == 6) {
            // The dialog gets the current streets list, and a confirmed item goes to saveAddress.
            val mCustomDialog = CustomSaveAddressDialog(this, streets, object : CustomSaveAddressDialog.CallbackSaveAddress {
                override fun onSuccess(b: Boolean, saveAddressItem: SaveAddressItem) {
                    if (b) {
                        savedAddressPresenter.saveAddress(saveAddressItem)
                    }
                }
            }, getString(R.string.save_address))
            // A transparent window background leaves the visible shape to the dialog's own layout.
            if (mCustomDialog.window != null) {
                mCustomDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            mCustomDialog.show()
        }
    }

    fun fillRecyclerView(list: List<SaveAddressItem>) {
        // Each call builds a new adapter, which replaces the old list rather than updating it.
        mAddressRecyclerView.adapter = SavedAddressListAdapter(list, streets)
    }

    override fun onDestroy() {
        super.onDestroy()
        savedAddressPresenter.unbindView()
        EventBus.getDefault().unregister(this)
    }

    fun showProgress() {
        // Shows the progress dialog with fixed please-wait texts; BaseActivity.hideProgress closes
        // it.
        showProgress(getString(R.string.please_wait), getString(R.string.loadings))
    }


    fun setStreets(streets: List<String>) {
        // This appends, so calling it twice with the same streets duplicates them.
        this.streets.addAll(streets)
    }
}
