/*
 * Shows extra products in a two-column grid with a fixed prompt text. The products come from
 * ProductListSingleton's mSousProducts list, filtered by SousSalesPresenter. init binds the
 * presenter to this view before asking it for products. If the presenter returns none,
 * EventManager's showAdditionalFragmentGalereya runs instead, and it runs again whenever the view
 * is destroyed. The "no" button opens fragment id 6 in MainActivity's container with an isClose
 * flag.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.SousSalesPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.adapter.adapters.AdditionalSalesGridAdapter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.base.BaseFragment

class SousSalesFragment: BaseFragment() {

    @BindView(R.id.additionalProducts) lateinit var mGridView: GridView
    @BindView(R.id.tv_sousGalereyaSushi) lateinit var tvSous: TextView

    private val mSousSalesPresenter : SousSalesPresenter = KodeinX.kodein.kodein.Instance(SousSalesPresenterTypeReference(), null)
    /**
     * Starts empty, so init still works when the singleton has no list.
     */
    private var mSousList : List<Product> = ArrayList()

    /**
     * Dependencies come from field initializers, so there is nothing to inject here.
     */
    override fun inject() {

    }

    override fun init(v: View) {

        // When this is null, mSousList stays the empty list and the presenter receives no
        // products.
        val list = ProductListSingleton.getInstance().getmSousProducts()
        if (list != null) {
            mSousList = list
        }

        // The view is set before getAdditionalProducts, so the presenter has its view during that
        // call.
        mSousSalesPresenter.setView(this)
        // The grid gets an adapter only when the presenter returns at least one product; otherwise
        // it stays without an adapter.
        if (!mSousSalesPresenter.getAdditionalProducts(mSousList).isEmpty()){
            val adapter = AdditionalSalesGridAdapter(activity, mSousSalesPresenter.getAdditionalProducts(mSousList),
                mSousSalesPresenter.getBasketUseCase())
            mGridView.numColumns = 2
            mGridView.adapter = adapter
        }
        else EventManager.getInstance().showAdditionalFragmentGalereya()

        tvSous.text = "Мы не включаем соевый соус в цену роллов. " +
                "В Вашем заказе его совсем нет Сколько соевого соуса Вам добавить?"
    }

    override fun setLayoutRes() = R.layout.additional_sales_fragment

    // Declining the sauce goes on to the orders basket (fragment id 6).
    @OnClick(R.id.btn_AdditionalNO) internal fun onClick(){
        val bundle = Bundle()
        // Passed as the arguments of the basket fragment; how isClose is read is up to that
        // fragment.
        bundle.putBoolean("isClose", true)

        // Skipped when the fragment is detached. The host must be a MainActivity, or the cast
        // throws ClassCastException.
        activity?.let {
            BaseActivity.showFragment(it,
                FragmentFactory.getInstance().createFragment(6),
                (activity as MainActivity).containerId,
                bundle,
                false )
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinds after super, so the presenter no longer holds this destroyed view.
        mSousSalesPresenter.unbindView()
        // Runs on every view destruction, including when the decline button's replace removes this
        // fragment.
        EventManager.getInstance().showAdditionalFragmentGalereya()
    }


}
