/*
 * Shared helpers for activities: hiding the soft keyboard, a snackbar, one blocking progress
 * dialog, starting another activity, and showing a fragment through FragmentFactory. It also keeps
 * the locale handling it inherits. Subclasses must implement setupUi, and init binds ButterKnife
 * views once a layout is set. onCreate installs a base layout that a subclass can replace by
 * calling setContentView again. showProgress and hideProgress share the progressDialog field, so
 * each new dialog from this field first cancels the previous one.
 */
package com.galmevio.shifu.view.activity.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import butterknife.ButterKnife

import com.google.android.material.snackbar.Snackbar
import com.galmevio.shifu.R
import com.galmevio.shifu.exceptions.IncompatibleClassType
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory

import android.content.Intent

/**
 * The constructor activity is kept but not used; every call, including hiding the keyboard, goes
 * through this instance.
 */
abstract class BaseActivity(private val activity: AppCompatActivity) : LocaleActivity() {

    /**
     * This field keeps the dialog after hideProgress cancels it, and the next showProgress cancels
     * it again before making a fresh one.
     */
    private var progressDialog: ProgressDialog? = null

    protected abstract fun setupUi()

    /**
     * The method uses the window token of the focused view, which is null when nothing has focus,
     * and any exception from the lookup or the call is swallowed, so it never throws.
     */
    fun hideSoftKeyboard() {
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        } catch (ignored: Exception) {
        }

    }

    fun showSnackBar(v: View, message: String) {
        Snackbar.make(v, message, Snackbar.LENGTH_LONG).show()
    }

    fun showProgress(title: String, description: String) {
        if (progressDialog != null)
            progressDialog!!.cancel()
        progressDialog = ProgressDialog(this)
        if (!progressDialog!!.isShowing) {
            progressDialog!!.setTitle(title)
            progressDialog!!.setMessage(description)
            progressDialog!!.show()
            // With this set, the user cannot cancel the dialog, so it stays until hideProgress or
            // the next showProgress.
            progressDialog!!.setCancelable(false)
        }
    }

    /**
     * Unlike hideSoftKeyboard, this does nothing when no view has focus and lets exceptions
     * propagate.
     */
    protected fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    open fun hideProgress() {
        if (progressDialog != null) {
            progressDialog!!.cancel()
        }
    }

    protected fun init() {
        ButterKnife.bind(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_layout)
    }

    fun runActivity(nextActivity: Class<*>, clearStack: Boolean) {
        val intent = Intent(this, nextActivity)
        if (clearStack) {
            // Together these flags start the activity in a cleared task, so pressing back
            // afterwards does not return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
    }

    companion object {
        fun showFragment(activity: FragmentActivity, nextFragment: Fragment, containerId: Int, args: Bundle?, addToBack: Boolean) {
            try {
                val fragmentFactory = FragmentFactory.getInstance()
                fragmentFactory.loadFragment(activity, nextFragment, containerId, addToBack, args)
            } catch (e: IncompatibleClassType) {
                // An IncompatibleClassType from the factory is only printed, so the caller gets no
                // fragment and no error.
                e.printStackTrace()
            }

        }
    }
}
