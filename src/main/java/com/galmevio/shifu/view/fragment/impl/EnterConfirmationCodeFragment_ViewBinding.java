/*
 * Binds the confirmation fragment's views by id, and routes clicks on the send and skip buttons to
 * VerificationCode, which tells them apart by id. The listeners debounce repeated taps. The
 * constructor fills the fragment's fields; unbind clears them and both listeners, and a second
 * unbind throws.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;
import com.raycoarana.codeinputview.CodeInputView;

public class EnterConfirmationCodeFragment_ViewBinding implements Unbinder {
    private EnterConfirmationCodeFragment target;

    /**
     * Kept so that unbind can detach the send button's listener.
     */
    private View view7f0a03e9;

    public EnterConfirmationCodeFragment_ViewBinding(final EnterConfirmationCodeFragment target, View source) {
        this.target = target;

        View view;
        // Looks the send view up once, stores it as mEnterButton after a type check, and gives it
        // the click listener.
        view = Utils.findRequiredView(source, R.id.sendCode, "field 'mEnterButton' and method 'VerificationCode'");
        target.mEnterButton = Utils.castView(view, R.id.sendCode, "field 'mEnterButton'", RoundedCornersButton.class);
        view7f0a03e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.VerificationCode(p0);
            }
        });
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
        target.mCodeField = Utils.findRequiredViewAsType(source, R.id.enterCode, "field 'mCodeField'", CodeInputView.class);
        view = Utils.findRequiredView(source, R.id.skip, "field 'mBtnSkip' and method 'VerificationCode'");
        target.mBtnSkip = view;
        this.skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.VerificationCode(p0);
            }
        });
        target.mHintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'mHintText'", TextView.class);
    }

    /**
     * Holds the skip view for unbind, just as view7f0a03e9 does for send; the constructor assigns
     * it.
     */
    private View skipView;

    @Override
    public void unbind() {
        EnterConfirmationCodeFragment target = this.target;
        // Because target is cleared right after this check, a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEnterButton = null;
        target.mNumber = null;
        target.mCodeField = null;
        target.mBtnSkip = null;
        target.mHintText = null;

        view7f0a03e9.setOnClickListener(null);
        view7f0a03e9 = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
