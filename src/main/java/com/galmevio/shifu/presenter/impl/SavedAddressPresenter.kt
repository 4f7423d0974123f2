/*
 * Keeps the saved-address screen in step with a local address store. setView stores the activity
 * and does the first load. After that, each update, save or delete runs its database call and
 * reloads the whole list on success; a failure logs and shows an error toast. A load fetches the
 * street list and the saved addresses together and hands both to the activity. Writes are tracked
 * in DisposableManager and loads in mDisposables, and unbindView disposes both.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.net.rxjava.DisposableManager
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.BaseActivityPresenter
import com.galmevio.shifu.view.activity.impl.SavedAddressActivity
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.functions.BiFunction

class SavedAddressPresenter(
        private val iSaveAddressDataBase: ISaveAddressDataBase,
        val preferencesManager: IPreferencesManager,
        val apiIiko: APIIikoObservers) : BaseActivityPresenter<SavedAddressActivity> {

    private val mConstants: Constants = KodeinX.kodein.instance()
    private val mDataRepository: IDataRepository = KodeinX.kodein.instance()

    /**
     * Set only by setView; every other method uses it, so setView must be called first.
     */
    private lateinit var savedAddressActivity: SavedAddressActivity
    private val mDisposables = RxCompositeDisposable()

    override fun setView(t: SavedAddressActivity) {
        savedAddressActivity = t

        loadAddresses()
    }

    fun updateAddress(saveAddressItem: SaveAddressItem) {
        // doOnError runs before the subscriber, so a failed update is logged twice: once here with
        // the toast and once in the subscribe callback.
        DisposableManager.add(iSaveAddressDataBase.updateAddress(saveAddressItem)
                .doOnSuccess { loadAddresses() }
                .doOnError {
                    AppLogger.logErr(it.toString())
                    savedAddressActivity.errorToast("Ошибка изменения адреса")
                }
                .subscribe { _, error ->
                    error?.let { AppLogger.logErr(it.toString()) }
                })
    }

    fun saveAddress(saveAddressItem: SaveAddressItem) {
        DisposableManager.add(iSaveAddressDataBase.saveAddress(saveAddressItem)
                .doOnError {
                    savedAddressActivity.errorToast("Ошибка сохранения адреса")
                }
                .doOnSuccess { loadAddresses() }
                .subscribe({
                           }, {
                    AppLogger.logErr(it.toString())
                }))
    }

    fun deleteAddress(saveAddressItem: SaveAddressItem) {
        DisposableManager.add(
            iSaveAddressDataBase.deleteAddress(saveAddressItem)
                .doOnSuccess { loadAddresses() }
                .doOnError {
                    AppLogger.logErr(it.toString())
                    savedAddressActivity.errorToast("Ошибка удаления адреса")
                }
                .subscribe { _, error ->
                    error?.let { AppLogger.logErr(it.toString()) }
                }
        )
    }

    private fun loadAddresses() {
        savedAddressActivity.showProgress()

        // Mapping a street error to an empty list means a street failure never stops the saved
        // addresses from loading.
        val streets = mDataRepository.getStreets(mConstants.spotId).onErrorReturn { emptyList() }
        // Streets go straight to the view; only the saved addresses continue down the chain
        val single = streets.zipWith(iSaveAddressDataBase.saveAddressList, BiFunction { t1, t2 ->
            savedAddressActivity.setStreets(t1)
            t2
        })

        mDisposables.add(single
            .subscribe({ saveAddressItems ->
                savedAddressActivity.hideProgress()

                savedAddressActivity.fillRecyclerView(saveAddressItems)
            }, {
                // Reached when the saved-address read fails, since street errors were already
                // replaced; the shown list is left unchanged.
                savedAddressActivity.hideProgress()
                AppLogger.e(it)
                AppLogger.toCrashlytics(it)
            })
        )
    }

    override fun unbindView() {
        // Both holders are disposed because writes and loads are registered in different ones.
        DisposableManager.dispose()
        mDisposables.dispose()
    }
}
