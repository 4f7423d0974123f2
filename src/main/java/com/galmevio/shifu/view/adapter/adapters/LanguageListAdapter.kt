/*
 * Shows a fixed list of languages in a RecyclerView. Every holder is created with the same
 * LanguagesContract listener, and on bind it gets the row's display name and key.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.LanguageItem
import com.galmevio.shifu.presenter.contracts.LanguagesContract
import com.galmevio.shifu.view.adapter.viewHolder.LanguageViewHolder

class LanguageListAdapter(private val languages: List<LanguageItem>,
                          private val listener: LanguagesContract)  :
        RecyclerView.Adapter<LanguageViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies the row's layout params.
        val view =   LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return LanguageViewHolder(view,listener)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // The list is held as given; row count follows its size.
        val key = languages[position].key
        holder.bind(languages[position].name,key)

    }

    override fun getItemCount(): Int = languages.size
}
