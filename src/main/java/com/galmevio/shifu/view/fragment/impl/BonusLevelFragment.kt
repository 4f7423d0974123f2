/*
 * Shows a customer's loyalty code and bonus data, and sends button clicks to an injected
 * presenter. onCreateView binds the views and then the presenter, which fills the screen through
 * the BonusLevelContract methods, and onDestroyView unbinds it. showQrCode draws the code bitmap
 * on an io thread and posts it to the main thread, keeping the subscription in disposable so it
 * can be cancelled on destroy. Window brightness is raised to full while the view exists and is
 * put back in onDestroyView.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.github.salomonbrys.kodein.instance
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.QRCodeWriter
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IBonusLevelPresenter
import com.galmevio.shifu.presenter.contracts.BonusLevelContract
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class BonusLevelFragment : Fragment(), BonusLevelContract {

    /**
     * Taken from the inflated view, so showProgress works only after onCreateView has run.
     */
    private lateinit var ctx: Context

    private val settings: Constants = KodeinX.kodein.instance()
    private val presenter: IBonusLevelPresenter = KodeinX.kodein.instance()

    /**
     * Holds the latest code-drawing subscription, so onDestroyView can cancel it before the image
     * views are gone.
     */
    private var disposable: Disposable? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Window brightness from before this screen; stays null if onCreateView had no activity
     * window, and then onDestroyView leaves the brightness unchanged.
     */
    private var brightness: Float? = null

    @BindView(R.id.progress_qr_code) lateinit var progressQrCode: ProgressBar
    @BindView(R.id.img_qr_code) lateinit var imgQrCode: ImageView
    @BindView(R.id.txt_qr_code) lateinit var txtQrCode: TextView
    @BindView(R.id.tv_percent) lateinit var tvPercent: TextView
    @BindView(R.id.level_name) lateinit var levelName: TextView
    @BindView(R.id.img_level) lateinit var imgLevel: ImageView
    @BindView(R.id.title_your_balance) lateinit var titleBalance: TextView
    @BindView(R.id.txt_your_balance) lateinit var txtBalance: TextView
    @BindView(R.id.txt_bales) lateinit var txtBales: TextView
    @BindView(R.id.card_pr_container) lateinit var cardPrContainer: View
    @BindView(R.id.btn_bonus_level) lateinit var btnBonusLevel: View
    @BindView(R.id.progress_card_pr) lateinit var progressCardPr: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bonus_level, null, false)
        ButterKnife.bind(this, view)
        ctx = view.context

        // Comes after ButterKnife.bind, so contract calls from the presenter find the views
        // already bound.
        presenter.bindView(this)

        btnBonusLevel.visibility = if(settings.app.bonusesLevelsEnable) View.VISIBLE else View.GONE

        // Full screen brightness while this screen is shown; the old value is restored in onDestroyView
        activity?.window?.let {
            val layoutParams: WindowManager.LayoutParams = it.attributes
            brightness = layoutParams.screenBrightness

            layoutParams.screenBrightness = 1f
            it.attributes = layoutParams
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a code drawing still in progress, so its callbacks never touch views of a
        // destroyed layout.
        disposable?.dispose()

        presenter.unbindView()

        activity?.window?.let {
            val layoutParams: WindowManager.LayoutParams = it.attributes
            layoutParams.screenBrightness = if(brightness == null) layoutParams.screenBrightness else brightness!!.toFloat()
            it.attributes = layoutParams
        }
    }

    override fun showQrCode(qrCode: String) {
        txtQrCode.text = qrCode
        progressQrCode.visibility = View.VISIBLE

        // The emitted 1 only starts the chain and is ignored; the map does the per-pixel drawing
        // off the main thread.
        disposable = Single.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    // Type 2 draws a Code 128 barcode; type 1 and every other value draw a QR
                    // code.
                    when(settings.app.loyaltyType) {
                        1 -> createQrCodeBitmap(qrCode)
                        2 -> createBarCodeBitmap(qrCode)
                        else -> createQrCodeBitmap(qrCode)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    imgQrCode.setImageBitmap(it)
                    progressQrCode.visibility = View.GONE
                }, {
                    // On failure the spinner is hidden and the image keeps whatever bitmap it had
                    // before.
                    AppLogger.e(it)
                    AppLogger.toCrashlytics(it)
                    progressQrCode.visibility = View.GONE
                })
    }

    override fun showUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showBonusLevel(bonusLevel: BonusLevel) {
        tvPercent.text = "${bonusLevel.percent}%"
        levelName.text = bonusLevel.name
    }

    override fun showBonuses(balance: Double) {
        titleBalance.visibility = View.VISIBLE
        txtBalance.visibility = View.VISIBLE
        txtBales.visibility = View.VISIBLE

        // Shown as a Float string, so 12.5 becomes "12.5" and 10.0 becomes "10.0".
        txtBalance.text = balance.toFloat().toString()

        // Plural form of the bonus word for the whole part of the balance
        balance.toInt().let {
            when {
                // The 11..14 check runs first, so 12 takes form 3 rather than form 2. 21 takes
                // form 1, 23 takes form 2 and 25 takes form 3; toInt truncates, so 21.9 counts as
                // 21.
                it%100 in 11..14 -> txtBales.setText(R.string.fragment_bonus_levels_text_bonuses_3)
                it%10 == 1 -> txtBales.setText(R.string.fragment_bonus_levels_text_bonuses_1)
                it%10 in 2..4 -> txtBales.setText(R.string.fragment_bonus_levels_text_bonuses_2)
                else -> txtBales.setText(R.string.fragment_bonus_levels_text_bonuses_3)
            }
        }

    }

    override fun showBonusLevels() {
        // add rather than replace keeps this screen underneath, and addToBackStack lets Back pop
        // the list and return here.
        fragmentManager
                ?.beginTransaction()
                ?.add(R.id.fragment_container, BonusLevelsFragment())
                ?.addToBackStack(null)
                ?.commit()
    }

    override fun close() {
        activity?.finish()
    }

    override fun showBtnCardPr() {
        cardPrContainer.visibility = View.VISIBLE
    }

    override fun hideBtnCardPr() {
        cardPrContainer.visibility = View.GONE
    }

    override fun showProgressCardPr() {
        // INVISIBLE keeps the container's space while loading, and hideProgressCardPr later turns
        // only that state into GONE.
        progressCardPr.visibility = View.VISIBLE
        cardPrContainer.visibility = View.INVISIBLE
    }

    override fun hideProgressCardPr() {
        progressCardPr.visibility = View.GONE
        // A container made VISIBLE by showBtnCardPr during loading stays visible.
        if(cardPrContainer.visibility == View.INVISIBLE) cardPrContainer.visibility = View.GONE
    }

    override fun showProgress() {
        // Repeated calls show only one dialog until hideProgress clears the field.
        if(progressDialog == null) {
            progressDialog = ProgressDialog(ctx).apply {
                setTitle(R.string.please_wait)
                setMessage(ctx.getString(R.string.loadings))
                setCancelable(false)
                show()
            }
        }
    }

    override fun hideProgress() {
        progressDialog?.cancel()
        // Clearing the field lets the next showProgress build a new dialog.
        progressDialog = null
    }

    @OnClick(R.id.btn_card_pr)
    fun onBtnCardPrClick(){
        presenter.onBtnCardPrClick()
    }

    @OnClick(R.id.btn_close)
    fun onBtnCloseClick() {
        presenter.onBtnCloseClick()
    }

    @OnClick(R.id.btn_bonus_level)
    fun onBtnBonusLevelsClick() {
        presenter.onBtnBonusLevelsClick()
    }
    
    private fun createQrCodeBitmap(content: String): Bitmap {
        // Draws every matrix cell as a black or transparent pixel. It uses the matrix's own width
        // and height rather than the 256 requested.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 256, 256)
        val width = matrix.width
        val height = matrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.TRANSPARENT)
            }
        }
        return bitmap
    }
    private fun createBarCodeBitmap(content: String): Bitmap {
        // Same cell-to-pixel drawing as the QR code, with a Code 128 matrix requested at 400 by
        // 200.
        val matrix = Code128Writer().encode(content, BarcodeFormat.CODE_128, 400, 200)
        val width = matrix.width
        val height = matrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.TRANSPARENT)
            }
        }
        return bitmap
    }

}
