/*
 * A data class holding a single SaveAddressItem, compared by that item.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem

data class EditSaveAddress(val saveAddressItem: SaveAddressItem)
