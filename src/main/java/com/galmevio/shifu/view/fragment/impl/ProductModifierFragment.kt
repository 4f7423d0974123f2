/*
 * Shows one product's ordering screen and relays every user action to an injected presenter, which
 * answers through the contract callbacks to set name, variants, sum, quantity, modifiers and
 * dialogs. The product arrives through fragment arguments or saved state, and onCreateView binds
 * views and listeners before handing it to the presenter, so the presenter may call back right
 * away. Modifier rows and group modifier rows are inflated on an io thread and attached on the
 * main thread, with each pipeline held in a Disposable that is replaced on the next call and
 * disposed with the view. Clicks on rows first let the presenter change the ProductModifier in
 * place, then redraw the row from its amount.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.view.customView.BuyButtonView
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class ProductModifierFragment : Fragment(), ProductModifierContract {

    companion object {

        /**
         * One key serves both the creation arguments and the saved instance state, so onCreateView
         * reads the product the same way in either case.
         */
        private const val ARG_PRODUCT = "product"

        /**
         * Builds the fragment with the product stored as a Parcelable argument; onCreateView
         * throws if the fragment is created without arguments.
         */
        fun newInstance(product: Product): ProductModifierFragment {
            return ProductModifierFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PRODUCT, product)
                }
            }
        }
    }

    @BindView(com.ithinkers.appetito.R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.name)
    lateinit var tvName: TextView
    @BindView(R.id.rg_product_variants)
    lateinit var rgProductVariants: RadioGroup
    @BindView(R.id.tv_sum)
    lateinit var tvSum: TextView
    @BindView(R.id.btn_add_to_basket)
    lateinit var buyButton: BuyButtonView
    @BindView(R.id.lv_modifiers_container)
    lateinit var lvModifiersContainer: ViewGroup
    @BindView(R.id.lv_group_modifiers_container)
    lateinit var lvGroupModifiersContainer: ViewGroup
    @BindString(R.string.currency)
    lateinit var currency: String

    /**
     * Set in onCreateView and written back in onSaveInstanceState; non-null after onCreateView
     * returns.
     */
    private var product: Product? = null
    /**
     * Pipeline that fills lvModifiersContainer; disposed before each refill and in onDestroyView.
     */
    private var modifiersDisposable: Disposable? = null
    /**
     * Pipeline that fills lvGroupModifiersContainer; handled the same way as modifiersDisposable.
     */
    private var groupModifiersDisposable: Disposable? = null

    /**
     * Both are open, so a subclass can supply its own settings or presenter instead of the Kodein
     * instances resolved at construction.
     */
    protected open val settings: Constants = KodeinX.kodein.instance()
    protected open val presenter: IProductModifierPresenter = KodeinX.kodein.instance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_product_modifiers, container, false)
        ButterKnife.bind(this, view)

        // Saved state wins over arguments, so a recreated fragment keeps the product it saved
        // rather than the one it was created with.
        product = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(ARG_PRODUCT)
        } else {
            if (arguments == null) throw IllegalArgumentException()
            arguments!!.getParcelable(ARG_PRODUCT)
        }
        // Fails with IllegalArgumentException if neither source held the product.
        requireNotNull(product)

        buyButton.setButtonType(true)
        buyButton.setBigStyle()

        // The ids are searched from the root of buyButton's hierarchy, which here is the inflated
        // fragment layout, since it is not yet attached to the container.
        val btnPlus = buyButton.rootView.findViewById<View>(R.id.buyPlus)
        val btnMinus = buyButton.rootView.findViewById<View>(R.id.butMinus)
        btnPlus.setOnClickListener { presenter.onBtnPlusClick() }
        btnMinus.setOnClickListener { presenter.onBtnMinusClick() }

        toolbar.setNavigationIcon(R.drawable.arrow_back)
        // Back navigation finishes the activity without setting a result, unlike close, which
        // reports RESULT_OK.
        toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        toolbar.inflateMenu(R.menu.fragment_product_modifiers_menu)
        // Only the done item is consumed; any other item returns false so it can be handled
        // elsewhere.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_item_done -> {
                    presenter.onBtnAddClick()
                    return@setOnMenuItemClickListener true
                }
                else -> {
                    return@setOnMenuItemClickListener false
                }
            }
        }

        // Called last so every bound view and listener exists before the presenter starts pushing
        // data through the callbacks.
        presenter.bindView(this, product!!)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current product goes into the bundle so the savedInstanceState branch of
        // onCreateView can restore it.
        outState.putParcelable(ARG_PRODUCT, product)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Disposing both pipelines stops pending emissions from adding rows to views that belong
        // to the destroyed layout.
        super.onDestroyView()
        modifiersDisposable?.dispose()
        groupModifiersDisposable?.dispose()
    }

    override fun setProductName(name: String) {
        tvName.text = name
    }

    /**
     * Adds one RadioButton per variant, checks the first and reports it to the presenter during
     * this call; for three variants, three buttons are added and onProductSelected receives the
     * first.
     */
    override fun setProductVariants(productVariants: List<Product>) {
        val padding = resources.getDimension(R.dimen.padding_item_group_modifier).toInt()

        for ((i, product) in productVariants.withIndex()) {
            val btn = RadioButton(context)
            btn.text =
                TextHelper.getInstance().createFullNameForProductVariant(context, product)
            btn.setPadding(padding, padding, padding, padding)
            // The lambda captures the loop's product, which shadows the field, so each button
            // reports its own variant.
            btn.setOnClickListener {
                presenter.onProductSelected(product)
            }

            val layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )

            rgProductVariants.addView(btn, layoutParams)

            // With a single variant its indicator and padding are removed and the whole group is
            // hidden, yet it is still checked and reported below.
            if (productVariants.size == 1) {
                btn.buttonDrawable = null
                btn.setPadding(0, 0, 0, 0)
                rgProductVariants.visibility = View.GONE
            }

            if (i == 0) {
                btn.isChecked = true
                presenter.onProductSelected(product)
            }
        }
    }

    override fun setSum(sum: Double) {
        tvSum.text = TextHelper.getInstance().formatDoubleToPriceString(sum)
    }

    override fun setQuantity(quantity: Int) {
        buyButton.setQuantity(quantity)
    }

    /**
     * Formats the message with the group name and minimum amount; the OK button has no listener
     * and only dismisses the dialog.
     */
    override fun showMinAmountForGroupMsg(categoryName: String, minAmount: Int) {
        val msg = getString(
            R.string.dialog_product_modifiers_min_amount_for_group,
            categoryName,
            minAmount
        )
        val dialog = AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.show()
    }

    override fun showOutOfStockMsg() {
        val msg = getString(R.string.out_of_stock)
        val dialog = AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.show()
    }

    override fun close() {
        // RESULT_OK is set before finishing so the calling activity receives it.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Replaces the rows in lvModifiersContainer with one row per modifier; each row is built on an
     * io thread and emitted to the main thread, where it is appended.
     */
    override fun setModifiers(productModifiers: MutableList<ProductModifier>) {
        val inflater = LayoutInflater.from(context)

        lvModifiersContainer.removeAllViews()

        modifiersDisposable?.dispose()
        modifiersDisposable = Observable.fromIterable(productModifiers)
            .subscribeOn(Schedulers.io())
            .flatMap { pm ->
                val modifierItem = inflater.inflate(R.layout.item_product_modifier, null, false)

                val tvName = modifierItem.findViewById<TextView>(R.id.tv_name)
                val checkbox = modifierItem.findViewById<CheckBox>(R.id.checkbox)
                val tvAmount = modifierItem.findViewById<TextView>(R.id.tv_amount)
                val btnMinus = modifierItem.findViewById<ImageView>(R.id.btn_minus)
                val btnPlus = modifierItem.findViewById<ImageView>(R.id.btn_plus)
                val amountContainer = modifierItem.findViewById<View>(R.id.amount_container)

                // A positive price is added to the label, so a modifier with price 1.5 shows its
                // name followed by the formatted 1.5 and the currency in brackets; price 0 shows
                // the bare name.
                val name = pm.name
                val nameString = if (pm.price > 0.0) "$name (${TextHelper.getInstance()
                    .formatDoubleToPriceString(
                        pm.price
                    )}$currency)" else name
                tvName.text = nameString

                // A required modifier cannot be toggled and its amount is raised to at least 1 in
                // the model itself, so a required modifier with amount 0 starts at 1 and shows as
                // checked.
                if (pm.required) {
                    checkbox.isEnabled = false
                    if (pm.amount < 1) {
                        pm.amount = 1
                    }
                }

                // All four listeners rely on the presenter changing pm.amount in place, because
                // updateItem redraws from pm right after the call.
                modifierItem.setOnClickListener {
                    presenter.onModifierItemClick(pm)
                    updateItem(
                        checkbox,
                        pm,
                        btnMinus,
                        amountContainer,
                        tvAmount
                    )
                }
                checkbox.setOnClickListener {
                    presenter.onModifierItemClick(pm)
                    updateItem(
                        checkbox,
                        pm,
                        btnMinus,
                        amountContainer,
                        tvAmount
                    )
                }
                btnMinus.setOnClickListener {
                    presenter.onModifierBtnMinusClick(pm)
                    updateItem(
                        checkbox,
                        pm,
                        btnMinus,
                        amountContainer,
                        tvAmount
                    )
                }
                btnPlus.setOnClickListener {
                    presenter.onModifierBtnPlusClick(pm)
                    updateItem(
                        checkbox,
                        pm,
                        btnMinus,
                        amountContainer,
                        tvAmount
                    )
                }

                // Sets icon, amount text and visibility while the row is still detached; the
                // checkbox state is applied on the main thread below.
                updateNonMainThreatElements(pm, btnMinus, amountContainer, tvAmount)

                Observable.just(modifierItem.findViewById<CheckBox>(R.id.checkbox))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // A row is checked exactly when its amount is positive.
                        it.isChecked = pm.amount > 0
                    }
                    .map { modifierItem }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                (it?.parent as ViewGroup?)?.removeAllViews()
                lvModifiersContainer.addView(it)
            }
    }

    /**
     * Redraws a row from pm: amount 1 shows the delete icon and other amounts the minus icon, and
     * the amount area shows only when amount is non-zero and maxAmount is not 1. For amount 2 with
     * maxAmount 5 it shows the minus icon, the amount area and the text 2.
     */
    private fun updateNonMainThreatElements(
        pm: ProductModifier,
        btnMinus: ImageView,
        amountContainer: View,
        tvAmount: TextView
    ) {
        if (pm.amount == 1) {
            btnMinus.setImageResource(R.drawable.ic_delete)
        } else {
            btnMinus.setImageResource(R.drawable.ic_minus)
        }
        if (pm.amount != 0 && pm.maxAmount != 1) {
            amountContainer.visibility = View.VISIBLE
        } else {
            amountContainer.visibility = View.GONE
        }
        tvAmount.text = pm.amount.toString()
    }

    /**
     * Same redraw as updateNonMainThreatElements plus the checkbox, so click handlers use this one
     * on the main thread.
     */
    private fun updateItem(
        checkbox: CheckBox,
        pm: ProductModifier,
        btnMinus: ImageView,
        amountContainer: View,
        tvAmount: TextView
    ) {
        updateNonMainThreatElements(pm, btnMinus, amountContainer, tvAmount)
        checkbox.isChecked = pm.amount > 0
    }

    /**
     * Rebuilds the group modifier section: each group not hidden by settings gets a header row,
     * and its modifiers are added inside it as RadioButtons when maxAmount is 1 or as checkbox
     * rows otherwise.
     */
    override fun setGroupModifiers(productGroupModifiers: MutableList<ProductGroupModifier>) {
        val inflater = LayoutInflater.from(context)

        lvGroupModifiersContainer.removeAllViews()

        // clear previous set task
        groupModifiersDisposable?.dispose()

        // Padding and layout params are computed once and shared by every child added below.
        val padding =
            context!!.resources.getDimension(R.dimen.padding_item_group_modifier).toInt()
        val linearLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        groupModifiersDisposable = Observable.fromIterable(productGroupModifiers)
            .subscribeOn(Schedulers.io())
            .filter { !(settings.hiddenModifierGroups?.contains(it.modifierId) ?: false) }
            .flatMap { pgm ->
                val groupModifierItem =
                    inflater.inflate(R.layout.item_product_group_modifier, null, false)

                val tvGroupName = groupModifierItem.findViewById<TextView>(R.id.tv_group_name)
                if (TextUtils.isEmpty(pgm.name)) {
                    tvGroupName.visibility = View.GONE
                } else {
                    tvGroupName.text = pgm.name
                }

                // A group allowing exactly one choice uses the radio container; any other
                // maxAmount uses the checkbox container.
                val vgListContainer = if (pgm.maxAmount == 1) {
                    groupModifierItem.findViewById<LinearLayout>(R.id.rg_modifiers_container)
                } else {
                    groupModifierItem.findViewById<LinearLayout>(R.id.ckb_modifiers_container)
                }

                // The group row is attached on the main thread before its children are built, then
                // work returns to io for the children.
                Observable.just(groupModifierItem)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        (groupModifierItem.parent as ViewGroup?)?.removeAllViews()
                        lvGroupModifiersContainer.addView(groupModifierItem)
                    }
                    .observeOn(Schedulers.io())
                    .flatMap {
                        Observable.fromIterable(pgm.modifiers)
                            .flatMap { pm ->
                                val child = if (pgm.maxAmount != 1) {
                                    Observable.just(
                                        createGroupModifierChildItem(
                                            pm,
                                            pgm,
                                            inflater
                                        )
                                    )
                                        .subscribeOn(Schedulers.io())
                                } else {
                                    Observable.just(createGroupModifierChildRadioItem(pm, pgm))
                                        .subscribeOn(Schedulers.io())
                                        .doOnNext { checkboxItem ->
                                            checkboxItem.setPadding(
                                                padding,
                                                padding,
                                                padding,
                                                padding
                                            )
                                        }
                                }

                                // Children are attached on the main thread, then the button to
                                // check is picked: the checkbox inside a row, or the RadioButton
                                // itself.
                                child.observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext {
                                        (it.parent as ViewGroup?)?.removeAllViews()
                                        vgListContainer.addView(it, linearLayoutParams)
                                    }
                                    .map {
                                        if (pgm.maxAmount != 1) {
                                            it.findViewById<CompoundButton>(R.id.checkbox)
                                        } else {
                                            it as CompoundButton
                                        }
                                    }
                                    .doOnNext {
                                        // Only sets checked for a positive amount; newly built
                                        // items start unchecked, so nothing needs clearing.
                                        if (pm.amount > 0) {
                                            it.isChecked = true
                                        }
                                    }
                            }
                    }
            }
            .subscribe()
    }

    /**
     * Builds a checkbox row like setModifiers does but routes clicks to the group methods of the
     * presenter, passing the group as well. Unlike setModifiers, a required modifier is only
     * disabled here and its amount is not raised; the checked state is applied by the caller after
     * the row is attached.
     */
    private fun createGroupModifierChildItem(
        pm: ProductModifier,
        pgm: ProductGroupModifier,
        layoutInflater: LayoutInflater
    ): View {

        val modifierItem = layoutInflater.inflate(R.layout.item_product_modifier, null, false)

        val tvName = modifierItem.findViewById<TextView>(R.id.tv_name)
        val checkbox = modifierItem.findViewById<CheckBox>(R.id.checkbox)
        val tvAmount = modifierItem.findViewById<TextView>(R.id.tv_amount)
        val btnMinus = modifierItem.findViewById<ImageView>(R.id.btn_minus)
        val btnPlus = modifierItem.findViewById<ImageView>(R.id.btn_plus)
        val amountContainer = modifierItem.findViewById<View>(R.id.amount_container)

        val name = pm.name
        val nameString = if (pm.price > 0.0) "$name (${TextHelper.getInstance()
            .formatDoubleToPriceString(
                pm.price
            )}$currency)" else name
        tvName.text = nameString

        if (pm.required) {
            checkbox.isEnabled = false
        }

        modifierItem.setOnClickListener {
            presenter.onGroupModifierItemClick(pgm, pm)
            updateItem(
                checkbox,
                pm,
                btnMinus,
                amountContainer,
                tvAmount
            )
        }
        checkbox.setOnClickListener {
            presenter.onGroupModifierItemClick(pgm, pm)
            updateItem(
                checkbox,
                pm,
                btnMinus,
                amountContainer,
                tvAmount
            )
        }
        btnMinus.setOnClickListener {
            presenter.onGroupModifierBtnMinusClick(pgm, pm)
            updateItem(
                checkbox,
                pm,
                btnMinus,
                amountContainer,
                tvAmount
            )
        }
        btnPlus.setOnClickListener {
            presenter.onGroupModifierBtnPlusClick(pgm, pm)
            updateItem(
                checkbox,
                pm,
                btnMinus,
                amountContainer,
                tvAmount
            )
        }

        updateNonMainThreatElements(pm, btnMinus, amountContainer, tvAmount)

        return modifierItem
    }

    /**
     * Builds a radio item for a single-choice group; the label follows the same price rule as
     * checkbox rows.
     */
    private fun createGroupModifierChildRadioItem(
        pm: ProductModifier,
        pgm: ProductGroupModifier
    ): RadioButton {
        return RadioButton(context).apply {
            val name = pm.name
            text = if (pm.price > 0.0) "$name (${TextHelper.getInstance().formatDoubleToPriceString(
                pm.price
            )}$currency)" else name
            setOnClickListener {
                presenter.onChildModifierSelected(pgm, pm)

                // a radio button cannot uncheck itself, so the group is cleared when deselected
                if (pm.amount == 0 && isChecked) {
                    (parent as RadioGroup).clearCheck()
                }
            }
        }
    }

    /**
     * Does nothing here; as an override in an open class, a subclass can still replace it.
     */
    override fun showProductAddedMessage(product: Product) {}
}
