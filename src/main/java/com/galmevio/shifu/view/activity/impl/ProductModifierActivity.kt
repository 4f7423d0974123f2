/*
 * newIntent and onCreate share the ARG_PRODUCT key. An intent without that extra crashes onCreate
 * on its non-null assertions.
 */
package com.galmevio.shifu.view.activity.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.activity.base.LocaleActivity
import com.galmevio.shifu.view.fragment.impl.ProductModifierFragment

/**
 * Hosts [ProductModifierFragment] for the product passed in the intent extras.
 */
class ProductModifierActivity : LocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_modifier)
        // After recreation the fragment manager has already restored the fragment, so adding only
        // when it is empty avoids a duplicate.
        if (supportFragmentManager.fragments.size == 0) {
            val extras = intent.extras!!
            val product = extras.getParcelable<Product>(ARG_PRODUCT)
            val productModifierFragment = ProductModifierFragment.newInstance(product!!)
            // commitAllowingStateLoss lets the add go through even after state was saved, but then
            // the add may be missing after a restore.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, productModifierFragment)
                .commitAllowingStateLoss()
        }
    }

    companion object {

        private const val ARG_PRODUCT = "product"

        /**
         * Create special intent for [com.galmevio.shifu.view.activity.impl.ProductModifierActivity]
         */
        fun newIntent(context: Context, product: Product): Intent {
            val extras = Bundle()
            extras.putParcelable(ARG_PRODUCT, product)
            val intent = Intent(context, ProductModifierActivity::class.java)
            intent.putExtras(extras)
            return intent
        }
    }
}
