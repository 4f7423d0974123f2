package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View
import android.widget.TextView
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId

/** Fills one custom_spinner_items row with the point's name. */
class SpinnerHolder(view: View, element: DeliveryId) {
    /**
     * Sets the text once, at creation; no reference to the view is kept.
     */
    init {
        view.findViewById<TextView>(R.id.text).text = element.namePoint
    }
}
