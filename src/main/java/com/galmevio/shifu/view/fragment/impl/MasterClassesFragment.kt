/*
 * Lets a user pick a master class and add a comment, for an IMasterClassesPresenter taken from
 * KodeinX. init sends the close, sign-up and list taps to the presenter and then calls bindView.
 * The presenter fills the screen and reports results through the contract methods. getComment
 * reads the current comment on demand, and onDestroyView unbinds before the base teardown.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.presenter.base.IMasterClassesPresenter
import com.galmevio.shifu.presenter.contracts.MasterClassesContract
import com.galmevio.shifu.view.fragment.base.BaseFragment

/** Sign-up for a master class: the user, the classes from the settings, a comment. */
class MasterClassesFragment : BaseFragment(), MasterClassesContract {

    private val presenter: IMasterClassesPresenter = KodeinX.kodein.instance()

    private lateinit var tvUser: TextView
    private lateinit var listMasterClasses: ListView
    private lateinit var etComment: EditText

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_master_classes

    override fun init(v: View) {
        tvUser = v.findViewById(R.id.tv_user)
        listMasterClasses = v.findViewById(R.id.list_master_classes)
        etComment = v.findViewById(R.id.et_comment)
        v.findViewById<View>(R.id.btn_close).setOnClickListener { presenter.onBtnCloseClick() }
        v.findViewById<View>(R.id.btn_sign_up).setOnClickListener { presenter.onBtnSingUpClick() }
        // The cast to String holds because showMasterClasses fills the list from an adapter of
        // Strings.
        listMasterClasses.setOnItemClickListener { parent, _, position, _ ->
            presenter.onMasterClassSelected(parent.getItemAtPosition(position) as String)
        }
        // Bound last, so all views and listeners exist before the presenter calls back.
        presenter.bindView(this)
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }

    override fun showProgress() {
        // Supplies fixed please-wait and loading strings to the base progress method.
        showProgress(getString(R.string.please_wait), getString(R.string.loadings))
    }

    override fun showUser(user: User) {
        // A null first name or phone is shown as empty text.
        tvUser.text = getString(R.string.master_classes_user, user.firstName ?: "", user.phone ?: "")
    }

    override fun showMasterClasses(masterClasses: MutableList<String>) {
        listMasterClasses.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, masterClasses)
    }

    override fun close() {
        activity?.finish()
    }

    override fun showSelectMasterClassMsg() {
        Toast.makeText(context, R.string.master_classes_select, Toast.LENGTH_LONG).show()
    }

    override fun showSuccessSingInMsg() {
        // OK finishes the activity through close.
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.master_classes_success)
                .setPositiveButton(android.R.string.ok) { _, _ -> close() }
                .show()
    }

    override fun showErrorMsg() {
        Toast.makeText(context, R.string.master_classes_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns the field's text, which is empty when nothing was typed; this code never returns
     * null.
     */
    override fun getComment(): String? = etComment.text.toString()
}
