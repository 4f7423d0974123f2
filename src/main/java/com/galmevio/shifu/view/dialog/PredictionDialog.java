/*
 * Plays a Lottie animation in a borderless dialog and reports the animation's end to a prediction
 * presenter, for which this fragment is the PredictionContract view. The presenter is bound when
 * the dialog is built and unbound in onDestroy. showPrediction opens a second alert with share and
 * cancel buttons, sharePrediction sends the text out through an ACTION_SEND intent, and close
 * dismisses the animation dialog. Tapping anywhere on the layout also dismisses it.
 */
package com.galmevio.shifu.view.dialog;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.presenter.base.IPredictionPresenter;
import com.galmevio.shifu.presenter.contracts.PredictionContract;
import com.galmevio.shifu.view.utils.constants.Constants;

public class PredictionDialog extends DialogFragment implements Animator.AnimatorListener, PredictionContract {

    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected IPredictionPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(IPredictionPresenter.class), null);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_prediction, null, false);
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        view.setOnClickListener(v -> dialog.dismiss());
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animation_view);
        // Of the four listener callbacks, only onAnimationEnd does anything.
        lottieAnimationView.addAnimatorListener(this);
        // Binding happens each time the dialog is built, and is paired with unbindView in
        // onDestroy.
        mPresenter.bindView(this);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unbindView();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        mPresenter.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void sharePrediction(String prediction) {
        // getContext is null once the fragment is detached, and in that case nothing is shared.
        Context context = getContext();
        if (context != null) {
            // The format string takes three values in order: the app name, the prediction text and
            // the branch link from Constants.
            String message = context.getString(R.string.dialog_prediction_msg_share,
                    getString(R.string.app_name),
                    prediction,
                    mConstants.getApp().getBranchLink());

            // FLAG_ACTIVITY_NEW_TASK starts the share target in a task of its own.
            startActivity(new Intent()
                    .setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, message)
                    .setType("text/plain")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void showPrediction(String prediction) {
        if (getContext() != null) {
            // Every way out of this alert ends in close: cancel calls it directly, and the dismiss
            // listener calls it after share or any other dismissal. close may therefore run twice,
            // and dismissing an already dismissed dialog does nothing.
            new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.dialog_prediction_title))
                    .setMessage(prediction)
                    .setPositiveButton(getContext().getString(R.string.btn_share),
                            (dialog, which) -> mPresenter.onBtnShareClick())
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> close())
                    .setOnDismissListener(dialog -> close())
                    .create().show();
        } else {
            // With no context, no alert can be built, so the animation dialog is simply closed.
            close();
        }
    }

    @Override
    public void close() {
        // getDialog is null before the dialog is created or after the fragment has released it.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
