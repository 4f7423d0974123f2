/*
 * Shows how far the basket sum is from the free delivery threshold. bind writes either a coloured
 * "amount left" message or the free delivery text, and computes a progress percentage. While the
 * bar reads zero the value is set directly; otherwise animeProgress steps the bar toward it on an
 * Rx timer. progressDisposable holds that timer so each new animation cancels the previous one.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.budiyev.android.circularprogressbar.CircularProgressBar
import com.galmevio.shifu.R

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class FreeDeliveryInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.text)
    lateinit var text: TextView
    @BindView(R.id.progress)
    lateinit var progress: CircularProgressBar
    private val ctx: Context get() = text.context

    init {
        ButterKnife.bind(this, itemView)
    }


    fun bind(currentSum: Double, freeDeliverySum: Double){

        val p: Float
        if (currentSum < freeDeliverySum) {
            val currency = ctx.getString(R.string.currency)
            val sumLeft = freeDeliverySum - currentSum
            // Amounts with a zero tenths digit print without decimals. For example, 150.0 gives
            // "150", while 12.5 gives (12.5*10)%10 = 5.0 and so "12.50".
            val sumLeftS = if ((sumLeft * 10) % 10 == 0.0) sumLeft.toInt().toString() else String.format("%.2f", sumLeft)
            val mainText = ctx.getString(R.string.fragment_basket_sum_for_free_delivery, sumLeftS, currency)
            val spannableText = SpannableString(mainText)
            // Colours the text from the start of the amount up to one character past the currency.
            // This relies on the formatted string containing the amount before the currency.
            spannableText.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.main_color)),
                    mainText.indexOf(sumLeftS), mainText.indexOf(currency) + currency.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text.setText(spannableText, TextView.BufferType.SPANNABLE)
            // The percentage reached, for example 30 of 50 gives 60.0.
            p = (currentSum / freeDeliverySum * 100).toFloat()
        } else {
            text.setText(R.string.fragment_basket_free_delivery)
            p = 100.0f
        }
        //Ставя без анимации первый раз, иначе анимируем
        if (progress.progress == 0.0f) {
            progress.progress = p
        } else {
            animeProgress(p)
        }
    }

    private var progressDisposable: Disposable? = null

    private fun animeProgress(newProgress: Float){
        val current = progress.progress.toFloat()
        val plus = newProgress - current > 0.0f
        progressDisposable?.dispose()
        // Emits 0, 1, 2, ... every 40 ms, moving the bar one point per tick. Going from 20 to 60
        // takes 41 ticks, about 1.6 s. The tick that reaches the target sets it exactly and
        // disposes the timer.
        progressDisposable = Flowable.interval(40, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val p = if (plus) current + it else current - it
                    if (if (plus) p < newProgress else p > newProgress) {
                        progress.progress = p
                    } else {
                        progress.progress = newProgress
                        progressDisposable?.dispose()
                    }
                }
    }
}
