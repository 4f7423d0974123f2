/*
 * Runs a screen where the user signs up for a master class. On bind, it loads the current user and
 * the list of master class names, then shows both, or closes the view if either load fails. The
 * view reports the chosen class through onMasterClassSelected. Sign-up then builds a bold-tagged
 * text from the user, the choice and the view's comment, and sends it by Telegram and by email.
 * bindView must run first because contract is lateinit, and every subscription goes into one
 * composite that unbindView disposes.
 */
package com.galmevio.shifu.presenter.impl

import android.content.Context
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.presenter.base.IMasterClassesPresenter
import com.galmevio.shifu.presenter.contracts.MasterClassesContract
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MasterClassesPresenter : IMasterClassesPresenter {

    private val context: Context = KodeinX.kodein.instance()
    private val iThinkersApi: IThinkersAPI = KodeinX.kodein.instance()
    /**
     * Only the first emission is ever used, through firstOrError, both when binding and when
     * signing up.
     */
    private val settings: Flowable<Constants> = KodeinX.kodein.instance()
    private val posterApi: APIInterfacePoster = KodeinX.kodein.instance()
    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val disposables: RxCompositeDisposable = RxCompositeDisposable()

    private lateinit var contract: MasterClassesContract
    /**
     * Set only after a successful load in bindView; createMsg dereferences it with !!, so signing
     * up before the load finishes throws.
     */
    private var user: User? = null
    /**
     * Stays null until the view reports a choice, and sign-up refuses to send while it is null.
     */
    private var masterClass: String? = null

    override fun bindView(contract: MasterClassesContract) {
        this.contract = contract
        contract.showProgress()

        // firstOrError fails with NoSuchElementException if settings completes without emitting,
        // which sends bindView to its error branch and closes the screen.
        val masterClasses = settings.firstOrError()
                .subscribeOn(Schedulers.io())
                .map { it.masterClasses }

        val user = dataRepository.getUser(preferencesManager.userNumber)
                .subscribeOn(Schedulers.io())

        // zipWith emits only once both the user and the list arrive; if either fails, the error
        // handler runs instead.
        val data: Single<Pair<User, MutableList<String>>> = user
                .zipWith(masterClasses, { t1: User, t2: MutableList<String> -> Pair(t1, t2) })
        // Results are moved to the main thread because the handlers call the view.
        disposables.add(data
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    contract.hideProgress()
                    this.user = res.first
                    contract.showUser(user = res.first)
                    contract.showMasterClasses(masterClasses = res.second)
                }, { error ->
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                    contract.close()
                }))
    }

    override fun unbindView() {
        disposables.dispose()
    }

    override fun onBtnCloseClick() {
        contract.close()
    }

    override fun onBtnSingUpClick() {

        if (this.masterClass == null) {
            contract.showSelectMasterClassMsg()
            return
        }

        // The message is built here, before switching to the io scheduler, because it reads the
        // comment from the view.
        val messageTelegram = createMsg()

        contract.showProgress()
        val doWrite = createMasterClassSingle(messageTelegram)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(doWrite.subscribe(
                {
                    contract.hideProgress()
                    contract.showSuccessSingInMsg()
                },
                { error ->
                    contract.hideProgress()
                    contract.showErrorMsg()
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                }
        ))
    }

    override fun onMasterClassSelected(masterClass: String) {
        this.masterClass = masterClass
    }

    /**
     * Each channel is mapped to a Boolean, and its errors become false, so one failing channel
     * cannot fail the combined Single.
     */
    private fun createMasterClassSingle(msg: String): Single<Boolean> {

        return settings.firstOrError()
                .flatMap { constants: Constants ->

                    val telegramOrderSingle: Single<Boolean> = if (constants.telegramSettings?.id == null) {
                        Single.just(false)
                    } else {
                        // The id was checked for null just above, so !! holds here.
                        posterApi.sendOrderTelegram(msg, constants.telegramSettings?.id!!)
                                .map { true }
                                .onErrorReturn { false }
                    }

                    // An empty address skips email and counts as not delivered.
                    val emailOrderSingle: Single<Boolean> = if (constants.sendOrderEmail.isEmpty()) {
                        Single.just(false)
                    } else {
                        iThinkersApi.sendEmail(
                                getString(R.string.new_reservation),
                                msg,
                                constants.sendOrderEmail
                        )
                                .map { true }
                                .onErrorReturn { false }
                    }

                    // The two results are joined with OR. For example, Telegram false and email
                    // true gives true, which passes the filter and succeeds, while false and false
                    // leaves the filter empty, so toSingle errors and the view shows its error
                    // message.
                    val res = telegramOrderSingle.zipWith(emailOrderSingle,
                            { a, b -> a || b })
                    // Fails when the message was delivered through neither channel
                    res.filter { it }
                            .toSingle()
                }
    }

    private fun createMsg(): String {

        val comment: String? = contract.getComment()

        // masterClass is non-null here because of the guard in onBtnSingUpClick, while a null
        // comment is inserted by the template as the text null.
        return "<b>${getString(R.string.user_name)}</b> ${user!!.firstName.toString()} " +
                "\n<b>${getString(R.string.the_phone)}</b> ${user!!.phone} " +
                "\n<b>${getString(R.string.fragment_master_classes_title)}:</b> $masterClass " +
                "\n<b>${getString(R.string.the_comment)}</b> $comment"
    }

    /**
     * Resolves text resources through the injected context.
     */
    private fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
