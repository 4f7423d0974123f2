/*
 * Lists languages in a RecyclerView, stores the one the user taps as the app language, then starts
 * MainActivity. The presenter and preferences manager come from Kodein when the fragment is
 * constructed. onCreateView binds views with ButterKnife before binding the presenter, which calls
 * back through LanguagesContract via setupRecyclerView and close. Toolbar back events go to the
 * presenter, and the presenter decides whether to call close.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.LanguageItem
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.ILanguagesFragmentPresenter
import com.galmevio.shifu.presenter.contracts.LanguagesContract
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.adapter.adapters.LanguageListAdapter
import com.galmevio.shifu.view.customView.FlexibleToolbar

class LanguagesFragment: Fragment(), FlexibleToolbar.OnToolbarEventObserver, LanguagesContract {
    @BindView(R.id.recyclerLanguage)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.flexibleToolBar)
    lateinit var toolbar: FlexibleToolbar

    /**
     * Both fields are resolved at construction, so Kodein must be configured before this fragment
     * is instantiated.
     */
    private val mPresenter: ILanguagesFragmentPresenter = KodeinX.kodein.kodein.Instance(ILanguagesFragmentPresenterTypeReference(), null)
    private val mPreferencesManager: IPreferencesManager = KodeinX.kodein.kodein.Instance(IPreferencesManagerTypeReference(), null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_languages, container, false)
        // Must run before toolbar or recyclerView is touched; the lateinit fields throw
        // UninitializedPropertyAccessException until then.
        ButterKnife.bind(this, view)

        // Bound after the views exist, so a presenter that calls setupRecyclerView straight away
        // finds recyclerView ready.
        mPresenter.bindView(this)

        toolbar.setTextStyle(getString(R.string.back), getString(R.string.language), "")
        toolbar.setOnToolbarEventObserver(this)

        return view
    }

    // Event type 1 is the toolbar's close/back button.
    override fun onToolbarItemClick(eventType: Int) {
        // Any other event type is ignored.
        if(eventType == 1)
            mPresenter.onBtnCloseClick()
    }

    override fun close() {
        // Does nothing when the fragment is detached, because activity is null then.
        activity?.onBackPressed()
    }


    override fun setupRecyclerView(languages: List<LanguageItem>) {
        // The fragment is passed to the adapter as its listener, so taps on a row arrive in
        // onLanguageClick with that row's code.
        val adapter: LanguageListAdapter = LanguageListAdapter(languages, this)

        with(recyclerView){
            layoutManager = LinearLayoutManager(context)
            // Inside run, this is the RecyclerView, so this.adapter is its property, while the
            // right-hand adapter is the local val built above.
            this.run { this.adapter = adapter }
        }
    }

    override fun onLanguageClick(code: String) {
        setLanguageByCode(code)
    }

    private fun setLanguageByCode(code: String){
        // Written before the activity starts, so the new code is already in preferences when
        // MainActivity is created.
        mPreferencesManager.appLanguage = code

        // No intent flags are set, so MainActivity is started on top of the current stack.
        // requireContext throws if the fragment is detached.
        val intent = Intent(requireContext(), MainActivity::class.java)
        startActivity(intent)
    }
}
