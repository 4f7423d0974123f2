/*
 * Shows an alert that the device has no internet connection, with a button into the system
 * wireless settings, and closes itself once a connection returns. While the dialog exists, a 100
 * ms timer checks connectivity on the main thread. The first successful check dismisses the alert
 * and stops the timer, and onDestroyView also stops it, so polling ends however the dialog goes
 * away.
 */
package com.galmevio.shifu.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.utils.CheckUserIsLogin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NoInternetConnectionsDialog extends DialogFragment {

    /**
     * Handle to the polling subscription, set in onCreateDialog.
     */
    private Disposable mDisposable;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();

        String title = getString(R.string.error_internet_connection_title);
        String message = getString(R.string.error_internet_connection);
        String positiveBtn = getString(R.string.go_to_settings_internet);
        String cancelBtn = getString(R.string.cancel);


        // The settings button starts the wireless settings screen from the fragment's context; the
        // cancel button has no listener and only closes the alert.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveBtn, (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton(cancelBtn, null)
                .create();

        // Poll the connection state and close the dialog once it is back
        mDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Interval ticks arrive on a background scheduler; the observeOn above moves
                    // this check and the dismiss onto the main thread, where dialog calls must
                    // run.
                    if (CheckUserIsLogin.getInstance().hasConnection(context)) {
                        alertDialog.dismiss();
                        mDisposable.dispose();
                    }
                });
        return alertDialog;
    }

    public void show(FragmentManager fragmentManager) {
        // The fixed tag lets callers find an instance that is already shown through the fragment
        // manager.
        super.show(fragmentManager, "no_internet_dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
