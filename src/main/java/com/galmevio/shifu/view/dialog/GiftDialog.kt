/*
 * Shows a gift offer dialog for a Gift and an optional Product, filling the picture and texts by
 * gift type and adding first-order text when asked. newInstance checks the input, sets the target
 * fragment and packs the three values into arguments under fixed keys. onCreateDialog reads them
 * back, and onSaveInstanceState writes the same keys so a recreated dialog shows the same gift.
 * The get button passes the gift and product to a GiftDialogListener and dismisses. The close
 * button only dismisses.
 */
package com.galmevio.shifu.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift
import com.galmevio.shifu.domain.model.shifu.Product
import com.squareup.picasso.Picasso

class GiftDialog : DialogFragment() {

    @BindView(R.id.image_gift)
    lateinit var imageGift: ImageView
    @BindView(R.id.text_gift_description)
    lateinit var tvDescription: TextView
    @BindView(R.id.text_gift)
    lateinit var tvGift: TextView

    private var isFirstOrderGift: Boolean = false
    private lateinit var gift: Gift
    private var product: Product? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_gift, null, false)
        ButterKnife.bind(this, view)

        // Saved state is tried before arguments because both hold the same keys, and after
        // recreation the saved copy is the latest; with neither present the dialog cannot be
        // built.
        val args = savedInstanceState ?: arguments ?: throw IllegalArgumentException()
        isFirstOrderGift = args.getBoolean(ARG_IS_FIRST_ORDER_GIFT)
        gift = args.getParcelable(ARG_GIFT)!!
        product = args.getParcelable(ARG_PRODUCT)

        // Type 1 needs a product because its branch below dereferences product with !!, so a
        // missing one fails here with a clear message instead.
        if(product == null && gift.type == 1) throw java.lang.IllegalArgumentException("Product must be not null")

        // 1 - product gift, 2 - sale, 3 - sum
        when(gift.type){
            // Only this branch loads an image, from the product photo, and it hides the short gift
            // text. Types 2 and 3 keep the layout's own image, and any other type leaves every
            // view as inflated.
            1 -> {
                Picasso.get().load(product!!.photo).into(imageGift)
                tvGift.visibility = View.GONE
                tvDescription.text = getString(R.string.dialog_gift_product_description, product!!.name)
            }
            2 -> {
                tvGift.text = getString(R.string.dialog_gift_sale_text, gift.parameter)
                tvDescription.text = getString(R.string.dialog_gift_sale_description, gift.parameter)
            }
            3 ->  {
                val currency = getString(R.string.currency)
                tvGift.text = getString(R.string.dialog_gift_sum_text, gift.parameter, currency)
                tvDescription.text = getString(R.string.dialog_gift_sum_description, gift.parameter, currency)
            }
        }
        // The first-order text is appended after a space. For example, a sale description followed
        // by the first-order sentence becomes one line of text.
        if(isFirstOrderGift){
            tvDescription.text = "${tvDescription.text} ${getString(R.string.dialog_gift_first_order_text)}"
        }

        val dialog = AlertDialog.Builder(context).setView(view).create()
        // A transparent window background means only the inflated layout's own drawing is seen,
        // not the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ARG_IS_FIRST_ORDER_GIFT, isFirstOrderGift)
        outState.putParcelable(ARG_GIFT, gift)
        outState.putParcelable(ARG_PRODUCT, product)
    }

    @OnClick(R.id.btn_close)
    fun onBtnCloseClick() {
        dialog?.dismiss()
    }

    @OnClick(R.id.btn_get_gift)
    fun onBtnGetClick() {
        // getListener throws if neither the target fragment nor the activity implements the
        // interface, so the dialog is not dismissed in that case.
        getListener().onBtnOkClick(gift, product)
        dialog?.dismiss()
    }

    private fun getListener(): GiftDialogListener {
        // The target fragment is checked first, so a fragment passed to newInstance takes priority
        // over the host activity.
        return if(targetFragment is GiftDialogListener) targetFragment as GiftDialogListener
        else if(activity is GiftDialogListener) activity as GiftDialogListener
        else throw IllegalArgumentException("The parent must implement GiftChoseListener")
    }

    interface GiftDialogListener{
        fun onBtnOkClick(gift: Gift, product: Product?)
    }


    companion object {

        private const val ARG_GIFT = "gift"
        private const val ARG_PRODUCT = "product"
        private const val ARG_IS_FIRST_ORDER_GIFT = "is_first_order_gift"

        /**
         * The type-1 product check is repeated here so a bad call fails when the dialog is
         * created, not later when it is shown. Request code 0 is passed with the target.
         */
        fun newInstance(target: Fragment, gift: Gift, product: Product?, isFirstOrderGift: Boolean): GiftDialog {
            val dialog = GiftDialog()
            if(gift.type == 1 && product == null) throw IllegalArgumentException("Product must be not null")

            dialog.setTargetFragment(target, 0)

            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_FIRST_ORDER_GIFT, isFirstOrderGift)
            bundle.putParcelable(ARG_GIFT, gift)
            bundle.putParcelable(ARG_PRODUCT, product)
            dialog.arguments = bundle
            return dialog
        }
    }
}
