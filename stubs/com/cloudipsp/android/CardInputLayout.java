// Stand-in for Fondy's com.cloudipsp.android.CardInputLayout (the SDK is served by no registry): a plain layout.
package com.cloudipsp.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CardInputLayout extends FrameLayout {
    public interface ConfirmationErrorHandler {
        void onCardInputErrorCatched(CardInputLayout ref, EditText view, String error);

        void onCardInputErrorClear(CardInputLayout ref, EditText view);
    }

    public CardInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never null here, unlike Fondy's on invalid input.
     */
    public Card confirm(ConfirmationErrorHandler handler) {
        return new Card();
    }
}
