/*
 * View side of the languages screen: it shows language items, closes itself and reports a picked
 * language code.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.net.api.firebaseAPI.responces.LanguageItem

interface LanguagesContract {
    fun setupRecyclerView(languages: List<LanguageItem>)

    fun close()

    fun onLanguageClick(code: String)
}
