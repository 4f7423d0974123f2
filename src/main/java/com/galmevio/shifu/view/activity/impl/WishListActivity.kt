/*
 * Shows the wish list in a vertical RecyclerView, with an empty-state text when there are no
 * products. The presenter is given this view in setupUi, reloads the list on each onResume and
 * delivers the products to showWishList. It is unbound in onDestroy. The toolbar's back arrow
 * closes the screen, and a row opens ProductDetailsActivity.
 */
package com.galmevio.shifu.view.activity.impl

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.WishListPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.adapter.adapters.WishListAdapter
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.utils.constants.Constants

/** The wish list (toolbar event 5); a row opens the product's details. */
class WishListActivity : BaseActivity(AppCompatActivity()), FlexibleToolbar.OnToolbarEventObserver {

    /**
     * Resolved from the Kodein container when the activity is constructed.
     */
    private val presenter: WishListPresenter = KodeinX.kodein.instance()
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wish_list)
        setupUi()
    }

    override fun setupUi() {
        val toolbar: FlexibleToolbar = findViewById(R.id.flexibleToolBar)
        toolbar.setImageStyle(R.drawable.ic_back_arrow, getString(R.string.wish_list_title), "")
        toolbar.setOnToolbarEventObserver(this)
        recyclerView = findViewById(R.id.wish_list_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        emptyText = findViewById(R.id.wish_list_empty)
        // Registered last, so that the lateinit views are assigned before the presenter can call
        // back into showWishList.
        presenter.setView(this)
    }

    // Reloaded on every return, as the details screen can take a product off the list.
    override fun onResume() {
        super.onResume()
        presenter.loadWishList()
    }

    fun showWishList(products: ArrayList<Product>) {
        // A new adapter is built on each load; it shares the presenter's basket use case and
        // preferences manager.
        recyclerView.adapter = WishListAdapter(this, products, presenter.basketUseCase, presenter.preferencesManager)
        // For example, a load with 0 products shows the empty text, and any other size hides it.
        emptyText.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
    }

    fun showProductDetailsFragment(product: Product) {
        // The whole Product is passed as the extra value under the PRODUCT_ID key.
        startActivity(Intent(this, ProductDetailsActivity::class.java).putExtra(Constants.PRODUCT_ID, product))
    }

    override fun onToolbarItemClick(eventType: Int) {
        // Only event type 1 is handled; any other toolbar event is ignored.
        if (eventType == 1) onBackPressed()
    }

    override fun onDestroy() {
        // Unbinding before super stops the presenter from calling into a destroyed activity.
        presenter.unbindView()
        super.onDestroy()
    }
}
