/*
 * Loads the stored user's profile and, when enabled, their loyalty levels, then fills a
 * BonusLevelContract view with bonuses, a QR code, the matching level and an optional wallet-card
 * button. bindView must run first, because it sets the lateinit contract that every click handler
 * and callback uses. The user and levels requests run on the io scheduler and are zipped, so
 * onUserLoaded gets both results together on the main thread. Any failure goes to onBindError
 * instead. checkCardPr sends a further request whose response fills url for onBtnCardPrClick, and
 * every subscription is cancelled together in unbindView.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.net.api.cardpr.CardPrApi
import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserRequest
import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserResponse
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.presenter.base.IBonusLevelPresenter
import com.galmevio.shifu.presenter.contracts.BonusLevelContract
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

class BonusLevelPresenter : IBonusLevelPresenter {

    private lateinit var contract: BonusLevelContract
    /**
     * Set only by a successful CardPr response and read by onBtnCardPrClick.
     */
    private var url: String? = null

    private val constants: Constants = KodeinX.kodein.instance()
    private val cardPrApi: CardPrApi = KodeinX.kodein.instance()
    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    /**
     * Holds both the load and the CardPr subscriptions so one dispose call cancels them together.
     */
    private val disposables = RxCompositeDisposable()

    override fun bindView(contract: BonusLevelContract) {
        this.contract = contract

        val number = preferencesManager.userNumber
        // With no stored number, nothing is requested and no progress is shown.
        if (number.isNotEmpty()) {

            contract.showProgress()

            // When levels are off, an immediate empty list still gives the zip below a second
            // source, so it can emit.
            val levelsSingle = if (constants.app.bonusesLevelsEnable)
                dataRepository.getLoyaltyLevelsForUser(number)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            else
                Single.just(listOf<BonusLevel>())

            val userSingle = dataRepository.getUser(number)
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        // A user without a card gets a timestamp-based card number, then is reloaded
                        if (it.cardNumber.isNullOrEmpty()) {
                            // A clock reading of 1234567890123 ms gives the card number
                            // "1234567890123".
                            it.cardNumber = System.currentTimeMillis().toString()
                            dataRepository.updateUser(it, preferencesManager.userCityName)
                                    .flatMap {
                                        // Reloading returns the user as stored after updateUser,
                                        // not the locally changed object.
                                        dataRepository.getUser(number)
                                    }
                        } else
                            Single.just(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())

            // zipWith waits for both sources. If either one errors, no pair is built and
            // onBindError runs instead.
            val disposable = userSingle.zipWith(levelsSingle, BiFunction<User, List<BonusLevel>, Unit>
            { user, levels ->
                onUserLoaded(contract, user, levels)
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }, {
                        onBindError(contract, it)
                    })


            disposables.add(disposable)
        }

    }

    private fun onUserLoaded(contract: BonusLevelContract, user: User, levels: List<BonusLevel>) {
        contract.let {

            it.hideProgress()
            // Caches the loaded user and its discount in preferences before anything is shown.
            preferencesManager.user = user
            preferencesManager.discountPercent = user.discountPercent

            // The balance is shown only in bonus-only mode. A bonus string that cannot be parsed
            // shows 0.0.
            if (!constants.isDiscounts && constants.isBonuses)
                it.showBonuses(user.bonus.toDoubleOrNull() ?: 0.0)

            if (constants.app.useCardPr)
                checkCardPr(user)


            val cardNumber = user.cardNumber
            contract.showQrCode(cardNumber)

            // This return skips only the level match, because the QR code and CardPr check have
            // already run.
            if (!constants.app.bonusesLevelsEnable)
                return

            // The level is matched by exact double equality, so percent 5 matches discountPercent
            // 5.0. With no match nothing is shown, and with duplicates the first is used.
            levels.find { level -> level.percent.toDouble() == user.discountPercent }?.also { contract.showBonusLevel(it) }
        }
    }

    /**
     * Hides progress, logs the error and closes the screen, so a failed load never leaves a
     * half-filled view.
     */
    private fun onBindError(contract: BonusLevelContract, e: Throwable) {
        contract.run {
            hideProgress()
            e.run {
                AppLogger.e(this)
                AppLogger.toCrashlytics(this)
            }
            close()
        }
    }

    override fun unbindView() {
        // Cancels the pending load and CardPr requests so their callbacks no longer run.
        disposables.dispose()
    }

    override fun onBtnCloseClick() {
        contract.close()
    }

    override fun onBtnBonusLevelsClick() {
        contract.showBonusLevels()
    }

    override fun onBtnCardPrClick() {
        contract.showUrl(url!!)
    }

    private fun checkCardPr(user: User) {

            contract.showProgressCardPr()

            // Stays null when dbo is null or not in yyyy-MM-dd form, because parse errors are
            // swallowed. For example, "1990-03-15" becomes "15.03.1990".
            var birthday: String? = null
            user.dbo?.apply {
                try {
                    val oldFormat = SimpleDateFormat("yyyy-MM-dd")
                    val newFormat = SimpleDateFormat("dd.MM.yyyy")

                    val oldDate = oldFormat.parse(this)
                    birthday = newFormat.format(oldDate!!)
                } catch (e: Exception) {

                }
            }

            // The phone gets a leading plus, and the same discount is sent as both the
            // current-level and the accrual percent.
            val disposable = cardPrApi.createOrUpdateUser(
                    CreateOrUpdateUserRequest(
                            "YOUR_CARDPR_API_KEY",
                            "+" + TextHelper.formatPhoneNumber(user.phone),
                            user.firstName,
                            user.id,
                            birthday = birthday,
                            discountCurrentLevelPercent = user.discountPercent.toString(),
                            discountPercentAccrual = user.discountPercent.toString(),
                            bonus =  user.bonus,
                            cardPrTemplate = "https://form.cardpr.com/YOUR_CARDPR_TEMPLATE_ID"
                    )
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onCardPrResponse(it)
                    }, {
                        onCardPrError(it)
                    })
            disposables.add(disposable)
    }

    private fun onCardPrResponse(response: CreateOrUpdateUserResponse) {
        // The link is stored before the button that opens it becomes visible.
        url = response.cardGPayURL
        contract.showBtnCardPr()
        contract.hideProgressCardPr()
    }

    private fun onCardPrError(e: Throwable) {
        AppLogger.e(e)
        AppLogger.toCrashlytics(e)
        // On failure the button is hidden, so the click handler is not offered.
        contract.hideBtnCardPr()
        contract.hideProgressCardPr()
    }

}
