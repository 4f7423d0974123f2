/*
 * Lists the bonus levels in a RecyclerView and is opened on top of BonusLevelFragment. The view
 * binds to an injected presenter on creation and unbinds on destroy. The presenter supplies the
 * list and toggles a blocking progress dialog through BonusLevelsContract.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IBonusLevelsPresenter
import com.galmevio.shifu.presenter.contracts.BonusLevelsContract
import com.galmevio.shifu.view.adapter.adapters.BonusLevelsAdapter

class BonusLevelsFragment : Fragment(), BonusLevelsContract {

    private lateinit var ctx: Context

    private val presenter: IBonusLevelsPresenter = KodeinX.kodein.instance()

    private var progressDialog: ProgressDialog? = null

    @BindView(R.id.recycler_view) lateinit var itemsContainer: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bonus_levels, null, false)
        ButterKnife.bind(this, view)
        ctx = view.context
        presenter.bindView(this)
        return view
    }

    override fun onDestroyView() {
        // Cancels an open dialog before the view goes, so it does not stay on screen after the
        // fragment.
        hideProgress()
        super.onDestroyView()
        presenter.unbindView()
    }

    override fun close() {
        // Back pops the back-stack entry added by BonusLevelFragment, returning to that screen.
        activity?.onBackPressed()
    }

    override fun showBonusLevels(bonusLevels: MutableList<BonusLevel>) {
        // Each call sets a new layout manager and a new adapter built from the given list,
        // replacing what was shown.
        itemsContainer.layoutManager = LinearLayoutManager(itemsContainer.context)
        itemsContainer.adapter = BonusLevelsAdapter(bonusLevels)
    }

    override fun showProgress() {
        // At most one dialog at a time; ctx must be set by onCreateView first.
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
        progressDialog = null
    }

    @OnClick(R.id.btn_close)
    fun onBtnBack(){
        presenter.onBtnCloseClick()
    }
}
