/*
 * Binds one language row: the button shows the language's name, and a tap passes its code to the
 * LanguagesContract listener given at construction.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.galmevio.shifu.R
import com.galmevio.shifu.presenter.contracts.LanguagesContract

class LanguageViewHolder(itemView: View, private val listener: LanguagesContract) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.btnLanguage) lateinit var btnLanguage: AppCompatTextView
    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(naming: String, code: String){
        btnLanguage.text = naming
        // Each bind replaces the click listener, so a recycled holder reports the code of its
        // current item.
        btnLanguage.setOnClickListener { listener.onLanguageClick(code) }
    }
}
