package com.galmevio.shifu.view.fragment.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.google.android.material.snackbar.Snackbar
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable

/**
 * Base for fragments: injection in onCreate, layout inflation and view binding in onCreateView,
 * cleanup in onDestroyView.
 */
abstract class BaseFragment: Fragment() {

    val disposable: RxCompositeDisposable = RxCompositeDisposable()

    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so injected fields are ready when init uses them.
        inject()
    }

    /**
     * Abstract method for dependency injection
     */
    protected abstract fun inject()

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(setLayoutRes(), container, false)
        // Views are bound before init so that subclasses can use them there.
        ButterKnife.bind(this, view)
        init(view)
        return view
    }

    protected abstract fun setLayoutRes(): Int

    protected abstract fun init(v: View)

    /**
     * Called when need show snack bar!
     *
     * @param v the view to show the snack bar from
     * @param message text message for snack bar
     */
    fun showSnackBar(v: View, message: String) {
        val snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    @JvmName("showSnackBarOnView") fun View.showSnackBar(message: String) = showSnackBar(this, message)

    /**
     * Called when need show progress dialog!
     *
     * @param title the title of progress bar
     * @param description text message for display
     */
    fun showProgress(title: String, description: String) {
        // Cancels any earlier dialog first, so that only one progress dialog is left on screen.
        if (progressDialog != null) {
            progressDialog!!.cancel()
        }
        // Without an attached activity no dialog is created, and the earlier reference stays in
        // place.
        if (activity != null) {
            progressDialog = ProgressDialog(activity)
            if (!progressDialog!!.isShowing) {
                progressDialog!!.setTitle(title)
                progressDialog!!.setMessage(description)
                progressDialog!!.show()
                // Once shown, the dialog cannot be dismissed by the user; only hideProgress or
                // onDestroyView closes it.
                progressDialog!!.setCancelable(false)
            }
        }
    }

    /**
     * @return true if progress dialog is shows
     */
    protected fun isProgress(): Boolean {
        return progressDialog != null && progressDialog!!.isShowing
    }


    /**
     * Call when need hide keyboard
     */
    protected fun hideKeyboard() {
        // The keyboard is hidden only when the activity has a focused view to take the window
        // token from.
        val v = if(activity == null) null  else activity!!.currentFocus
        if (v != null) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Call when need hide progress dialog
     */
    open fun hideProgress() {
        if (progressDialog != null) {
            progressDialog!!.cancel()
        }
    }

    /**
     * Call on destroyed for cancel all call request, dismiss dialog
     */
    @CallSuper
    override fun onDestroyView() {
        // Disposes pending subscriptions and closes the dialog before the view is torn down, so no
        // callback touches a destroyed view.
        disposable.dispose()
        hideProgress()
        super.onDestroyView()
    }
}
