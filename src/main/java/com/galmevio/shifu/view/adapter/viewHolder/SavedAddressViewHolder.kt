/*
 * Shows one saved delivery address in a list and routes its edit and delete taps to
 * `EventManager`. ButterKnife binds the row views when the holder is built. `bind` then fills the
 * labels and attaches listeners that capture the given item. Editing goes through
 * `CustomSaveAddressDialog`, which receives the street list, and only the dialog's result is
 * forwarded. Deleting is forwarded immediately.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.view.dialog.CustomSaveAddressDialog
import com.galmevio.shifu.view.event_manager.EventManager

class SavedAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.address_name)
    lateinit var addressName: TextView
    @BindView(R.id.address_location)
    lateinit var addressLocation: TextView
    @BindView(R.id.address_edit)
    lateinit var addressEdit: ImageButton
    @BindView(R.id.address_delete)
    lateinit var addressDelete: ImageButton

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(saveAddressItem: SaveAddressItem, streets: List<String>) {
        addressName.text = saveAddressItem.address
        // The second line joins street and house number with a single space.
        addressLocation.text = saveAddressItem.street + " " + saveAddressItem.home

        addressEdit.setOnClickListener {
            val dialog = CustomSaveAddressDialog(
                itemView.context, streets,
                object : CustomSaveAddressDialog.CallbackSaveAddress {
                    // The edited item handed to this callback is what gets forwarded, and the `b`
                    // flag is ignored.
                    override fun onSuccess(b: Boolean, saveAddressItem: SaveAddressItem) {
                        EventManager.getInstance().editSavedAddress(saveAddressItem)
                    }
                }, saveAddressItem,
                itemView.context.getString(R.string.edit_address)
            )
            // The transparent window background lets only the dialog's own layout show. It is
            // skipped if the dialog has no window yet.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }

        addressDelete.setOnClickListener {
            // No confirmation is asked here, so whoever receives this event decides whether the
            // address is actually removed.
            EventManager.getInstance().deleteSavedAddress(saveAddressItem)
        }
    }
}
