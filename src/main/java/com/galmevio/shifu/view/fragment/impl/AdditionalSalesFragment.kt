/*
 * Shows extra products as a two-column grid offered before ordering. It starts with the list held
 * by ProductListSingleton, and the presenter filters that list. If the filtered list is empty, it
 * opens OrderingActivity straight away. The next button swaps in a factory-made fragment inside
 * MainActivity's container.
 */
package com.galmevio.shifu.view.fragment.impl

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.GridView
import butterknife.BindView
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.AdditionalSalesPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.adapter.adapters.AdditionalSalesGridAdapter
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory
import androidx.fragment.app.Fragment

class AdditionalSalesFragment : BaseFragment(){

    @BindView(R.id.additionalProducts)
    lateinit var mGridView: GridView
    private val mAdditionalSalesPresenter: AdditionalSalesPresenter = KodeinX.kodein.instance()
    /**
     * Starts empty and keeps that value when the singleton holds no additional products, so the
     * presenter never receives null.
     */
    private var mProductsList: List<Product> = ArrayList()


    override fun setLayoutRes(): Int {
        return R.layout.additional_sales_fragment
    }

    override fun init(v: View) {

        val additionalProducts = ProductListSingleton.getInstance().additionalProducts
        if (additionalProducts != null) {
            mProductsList = additionalProducts
        }
        // The presenter gets its view before it is asked to filter the products, and it is unbound
        // again in onDestroyView.
        mAdditionalSalesPresenter.setView(this)
        if (!mAdditionalSalesPresenter.getAdditionalProducts(mProductsList).isEmpty()) {
            // The adapter gets the presenter's basket use case, so grid items can act on the
            // basket through it.
            val adapter = AdditionalSalesGridAdapter(activity,
                mAdditionalSalesPresenter.getAdditionalProducts(mProductsList),
                mAdditionalSalesPresenter.basketUseCase)
            mGridView.numColumns = 2
            mGridView.adapter = adapter
        } else {
            // Nothing to offer, go straight to ordering
            activity?.startActivity(Intent(activity, OrderingActivity::class.java))
        }
    }

    @OnClick(R.id.btn_next)
    internal fun onClick() {
        val bundle = Bundle()
        // The target fragment receives the flag "isClose" set to true in its arguments.
        bundle.putBoolean("isClose", true)
        activity?.let {
            // The cast assumes the host is a MainActivity, whose containerId marks where the new
            // fragment goes; the final false is passed as showFragment's last argument.
            BaseActivity.showFragment(it, FragmentFactory.getInstance().createFragment(6) as Fragment,
                    (activity as MainActivity).containerId, bundle, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdditionalSalesPresenter.unbindView()
    }

    override fun inject() {}
}
