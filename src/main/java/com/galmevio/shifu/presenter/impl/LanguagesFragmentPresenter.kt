/*
 * Shows the configured language list through a LanguagesContract and closes the view on request.
 * bindView passes languageSettings.languages to setupRecyclerView and keeps the contract for
 * onBtnCloseClick, while unbindView does nothing.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.ILanguagesFragmentPresenter
import com.galmevio.shifu.presenter.contracts.LanguagesContract
import com.galmevio.shifu.view.utils.constants.Constants

open class LanguagesFragmentPresenter : ILanguagesFragmentPresenter {

    private lateinit var mContract: LanguagesContract
    protected val mConstants: Constants = KodeinX.kodein.instance()

    override fun bindView(contract: LanguagesContract) {
        mContract = contract

        contract.setupRecyclerView(mConstants.languageSettings.languages)

    }

    override fun unbindView() {

    }

    override fun onBtnCloseClick() {
        mContract.close()
    }


}
