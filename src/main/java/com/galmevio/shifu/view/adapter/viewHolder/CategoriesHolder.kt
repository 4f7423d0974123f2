/*
 * Shows one category item: its name, a RadioButton whose button drawable is the icon, and active
 * or inactive styling. bind looks up the icon string by category id in the constants map and shows
 * the helper's drawable at once. For http(s) strings it also loads checked and unchecked images
 * with Glide on an IO thread and merges them into a StateListDrawable on the main thread. A tap
 * restyles every child of the ViewGroup given to the constructor as inactive, activates this item
 * and sends the selection and position to the EventManager singleton.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Categories
import com.galmevio.shifu.domain.model.shifu.SelectedCategories
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.CategoriesHelper
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class CategoriesHolder(itemView: View, private val viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.imgCategories)
    lateinit var mImgCategories: RadioButton
    @BindView(R.id.nameCategories)
    lateinit var mNameCategories: AppCompatTextView
    @BindView(R.id.itemContainer)
    lateinit var mItemContainer: LinearLayout

    private val constants: Constants = KodeinX.kodein.instance()
    private val categoriesHelper: CategoriesHelper = KodeinX.kodein.instance()
    /**
     * Holds the pending icon load. bind disposes it first so that a late result for the previous
     * category cannot replace the icon of a recycled row.
     */
    private var iconDisposable: Disposable? = null

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(categories: Categories, position: Int) {
        mNameCategories.text = categories.categoryName

        val url: String? =
            constants.categoriesDrawable[categories.categoryId]
        iconDisposable?.dispose()
        iconDisposable = null
        mImgCategories.buttonDrawable = categoriesHelper.getCategoryDrawable(url)

        if (url != null && (url.startsWith("https://") || url.startsWith("http://"))) {
            val size =
                mImgCategories.context.resources.getDimension(R.dimen.fragment_products_category_size)
                    .toInt()
            // Either "checkedUrl,uncheckedUrl" or a single URL used for both states
            val parts = url.split(',')
            val url1 = parts[0]
            // For "a,b" the checked state uses a and the default state uses b; "a" alone serves
            // both states.
            val url2 = if (parts.size > 1) parts[1] else parts[0]
            // Each Single blocks on Glide's future on the io scheduler, and zipWith combines the
            // two only once both have emitted.
            iconDisposable = Single.create<Drawable>() { emitter ->
                val drawable = try {
                    Glide.with(itemView.context)
                        .load(url1)
                        .submit(size, size)
                        .get()
                } catch (e: InterruptedException) {
                    return@create
                }
                drawable?.let { emitter.onSuccess(it) }
            }.zipWith(Single.create<Drawable> { emitter ->
                val drawable = try {
                    Glide.with(itemView.context)
                        .load(url2)
                        .submit(size, size)
                        .get()
                } catch (e: InterruptedException) {
                    return@create
                }
                drawable?.let { emitter.onSuccess(it) }
            }, BiFunction<Drawable, Drawable, Drawable> { c, u ->
                val drawable = StateListDrawable()
                drawable.addState(intArrayOf(android.R.attr.state_checked), c)
                drawable.addState(intArrayOf(), u)
                drawable
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mImgCategories.buttonDrawable = it }, {})
        }
        // The checked state comes from the selection held in ProductListSingleton, so a recycled
        // row matches the current selection on every bind.
        mImgCategories.isChecked =
            categories.categoryId == ProductListSingleton.getInstance().selectedCategories.categoryId
        if (mImgCategories.isChecked) {
            activateItem(itemView as ViewGroup)
        } else {
            deactivateItem(itemView as ViewGroup)
        }

        mImgCategories.setOnClickListener {
            onBtnCategoryClick(categories, position)
        }

        mItemContainer.setOnClickListener {
            onBtnCategoryClick(categories, position)
        }

    }

    /**
     * Both the button and the container route here, and the position sent is the one captured at
     * bind time.
     */
    private fun onBtnCategoryClick(categories: Categories, position: Int) {
        // Every child is deactivated first, so afterwards only this item is styled active among
        // them.
        uncheckAll()
        mImgCategories.isChecked = true
        activateItem(itemView as ViewGroup)
        val selectedCategories = SelectedCategories(
            categories.categoryId,
            categories.categoryName,
            true
        )

        EventManager.getInstance().setCategoriesId(selectedCategories, position)
    }

    /**
     * Views are looked up by id inside the given group rather than through this holder's fields,
     * so the same styling works on any sibling row that uncheckAll passes in.
     */
    private fun activateItem(viewGroup: ViewGroup) {
        viewGroup.findViewById<RadioButton>(R.id.imgCategories).isChecked = true
        viewGroup.setBackgroundResource(R.drawable.item_category_bg_active)
        viewGroup.findViewById<AppCompatTextView>(R.id.nameCategories).setTextColor(viewGroup.context.resources.getColor(R.color.item_category_text_active))
        viewGroup.findViewById<AppCompatTextView>(R.id.nameCategories).setBackgroundResource(R.drawable.item_category_active_text_bg)
    }

    private fun deactivateItem(viewGroup: ViewGroup) {
        viewGroup.findViewById<RadioButton>(R.id.imgCategories).isChecked = false
        viewGroup.setBackgroundResource(R.drawable.item_category_bg)
        viewGroup.findViewById<AppCompatTextView>(R.id.nameCategories).setTextColor(viewGroup.context.resources.getColor(R.color.item_category_text))
        viewGroup.findViewById<AppCompatTextView>(R.id.nameCategories).setBackgroundResource(R.drawable.item_category_text_bg)
    }

    private fun uncheckAll() {
        for (i in 0 until viewGroup.childCount) {
            deactivateItem(viewGroup.getChildAt(i) as ViewGroup)
        }
    }
}
