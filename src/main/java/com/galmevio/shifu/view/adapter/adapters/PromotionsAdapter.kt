/*
 * Feeds a ViewPager with one page per product, and instantiateItem inflates one of three layouts.
 * An id of "-1" with a non-empty name gives a small banner, "-1" with an empty name gives a big
 * banner, and anything else gives a promotion card. Tapping a card opens the product's details in
 * MainActivity. The inflated view itself is the page key that destroyItem removes.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.View
import android.view.ViewGroup
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.adapter.viewHolder.BannerViewHolder
import com.galmevio.shifu.view.adapter.viewHolder.BigBannerViewHolder
import com.galmevio.shifu.view.adapter.viewHolder.PromotionsHolder

class PromotionsAdapter(private val mActivity: androidx.fragment.app.FragmentActivity,
                        private val mPromotionsList: List<Product>,
                        private val mBasketUseCase: BasketUseCase,
                        private val preferencesManager: IPreferencesManager
) :
        androidx.viewpager.widget.PagerAdapter() {


    override fun getCount(): Int = mPromotionsList.size

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // Reference equality works because instantiateItem returns the page view itself as the
        // key.
        return view === o
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {


        val products = mPromotionsList[position]
        // An id of "-1" marks a banner entry rather than a real product
        if ("-1" == products.id && products.name.isNotEmpty()) {
            // Banner pages get no click listener.
            val itemView = View.inflate(mActivity, R.layout.item_banner, null)
            container.addView(itemView, 0)
            BannerViewHolder(itemView).bind(mPromotionsList[position])
            return itemView
        } else if ("-1" == products.id) {
            val itemView = View.inflate(mActivity, R.layout.item_big_banner, null)
            container.addView(itemView, 0)
            BigBannerViewHolder(itemView).bind(mPromotionsList[position])
            return itemView
        } else {
            val itemView = View.inflate(mActivity, R.layout.item_promotions, null)
            val holder = PromotionsHolder(itemView)
            itemView.setOnClickListener {

                // PROMOTIONS_ID is recorded before the details are shown. The cast requires the
                // host activity to be a MainActivity, or the tap throws ClassCastException.
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.PROMOTIONS_ID)
                (mActivity as MainActivity).showProductDetailsFragment(products)
            }
            // Bound before being added to the pager, so the page is attached already filled.
            holder.bind(products, preferencesManager, mBasketUseCase)
            (container as androidx.viewpager.widget.ViewPager).addView(itemView, 0)
            return itemView
        }

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as androidx.viewpager.widget.ViewPager).removeView(`object` as View)
    }
}
