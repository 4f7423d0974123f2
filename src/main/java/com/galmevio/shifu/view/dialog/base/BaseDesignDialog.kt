/*
 * Builds a one-off styled dialog from optional pieces: an image from a resource or URL, text over
 * the image, a main text, a description, an OK button and a close button. Builder writes the
 * fragment's private fields before it is shown. onCreateDialog reads those fields once: it
 * inflates dialog_base, binds views with ButterKnife and turns on only the sections whose field is
 * set. The view is then wrapped in a plain AlertDialog with a transparent window background, so
 * the layout draws the visible frame itself. Both buttons run their optional listener first and
 * then dismiss.
 */
package com.galmevio.shifu.view.dialog.base

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galmevio.shifu.R
import com.squareup.picasso.Picasso

/**
 * Configuration lives only in plain fields filled by Builder, not in arguments, so a dialog
 * recreated by the FragmentManager comes back with every field at its default and id null, and
 * dismisses itself.
 */
class BaseDesignDialog : DialogFragment() {

    /**
     * ButterKnife.bind in onCreateDialog fills these lateinit views, so reading any of them before
     * that call throws.
     */
    @BindView(R.id.btn_ok)
    lateinit var btnOk: TextView
    @BindView(R.id.btn_close)
    lateinit var btnClose: View
    @BindView(R.id.image)
    lateinit var image: ImageView
    @BindView(R.id.text_on_image)
    lateinit var tvTextOnImage: TextView
    @BindView(R.id.text)
    lateinit var tvText: TextView
    @BindView(R.id.description)
    lateinit var tvDescription: TextView
    @BindView(R.id.btn_ok_container)
    lateinit var btnOkContainer: View
    @BindView(R.id.image_container)
    lateinit var imageContainer: View

    /**
     * A null field leaves its section as dialog_base defines it, because onCreateDialog never
     * hides a view and only sets text or makes views visible.
     */
    private var imageRes: Int? = null
    private var imageUrl: String? = null
    private var textOnImage: String? = null
    private var text: String? = null
    private var description: String? = null
    private var btnOkText: String? = null
    private var btnOkClickListener: View.OnClickListener? = null
    private var btnCloseClickListener: View.OnClickListener? = null
    /**
     * Only true has an effect. False leaves btnClose at whatever visibility the layout gives it.
     */
    private var isBtnCancelEnable = true
    private var id: Long? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null, false)
        ButterKnife.bind(this, view)

        // id is only set by Builder.build()
        id ?: dismiss()

        if (isBtnCancelEnable) btnClose.visibility = View.VISIBLE

        if (imageRes != null) {
            image.setImageResource(imageRes!!)
            imageContainer.visibility = View.VISIBLE
        }

        // This branch runs after the resource branch, so when both are set the URL load targets
        // the same ImageView last and its result replaces the resource image once it arrives.
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).into(image)
            imageContainer.visibility = View.VISIBLE
        }

        if (textOnImage != null) {
            tvTextOnImage.text = textOnImage
            imageContainer.visibility = View.VISIBLE
        }

        if (text != null) {
            tvText.text = text
            tvText.visibility = View.VISIBLE
        }

        if (description != null) {
            tvDescription.text = description
            tvDescription.visibility = View.VISIBLE
        }

        if (btnOkText != null) {
            btnOk.text = btnOkText
            btnOkContainer.visibility = View.VISIBLE
        }

        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        return dialog
    }

    /**
     * A null listener still closes the dialog. The listener gets the click before the dismissal.
     */
    @OnClick(R.id.btn_ok)
    fun onBtnOkClick(view: View) {
        btnOkClickListener?.onClick(view)
        dialog?.dismiss()
    }

    @OnClick(R.id.btn_close)
    fun onBtnCloseClick(view: View) {
        btnCloseClickListener?.onClick(view)
        dialog?.dismiss()
    }

    class Builder {
        /**
         * Each Builder owns one fragment instance, and every setter mutates it directly, so
         * calling show twice on one Builder reuses the same fragment.
         */
        private val dialog = BaseDesignDialog()

        fun setBtnCloseEnable(isEnable: Boolean): Builder {
            dialog.isBtnCancelEnable = isEnable
            return this
        }

        fun setImageRes(res: Int?): Builder {
            dialog.imageRes = res
            return this
        }

        fun setImageUrl(url: String?): Builder{
            dialog.imageUrl = url
            return this
        }

        fun setTextOnImage(text: String?): Builder {
            dialog.textOnImage = text
            return this
        }

        fun setText(text: String?): Builder {
            dialog.text = text
            return this
        }

        fun setDescription(text: String?): Builder {
            dialog.description = text
            return this
        }

        fun setBtnOk(text: String, listener: View.OnClickListener?): Builder {
            dialog.btnOkText = text
            dialog.btnOkClickListener = listener
            return this
        }

        fun setBtnClose(listener: View.OnClickListener?): Builder {
            dialog.btnCloseClickListener = listener
            return this
        }

        fun build(): BaseDesignDialog {
            // The timestamp makes id non-null, which is what keeps onCreateDialog from dismissing
            // the dialog straight away.
            dialog.id = System.currentTimeMillis()
            return dialog
        }

        fun show (manager: FragmentManager) {
            // The fragment is added with a null tag, so it cannot be found by tag later.
            build().show(manager, null)
        }
    }

}
