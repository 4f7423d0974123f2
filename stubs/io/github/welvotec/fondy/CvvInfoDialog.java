// Stand-in for io.github.welvotec.fondy.CvvInfoDialog of the renamed Fondy payment screen (outside code, served by no registry).
// A plain dialog saying where the 3- or 4-digit card code is.
package io.github.welvotec.fondy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class CvvInfoDialog extends DialogFragment {
    private static final String CVV4 = "cvv4";

    public static CvvInfoDialog newInstance(boolean cvv4) {
        CvvInfoDialog dialog = new CvvInfoDialog();
        Bundle args = new Bundle();
        args.putBoolean(CVV4, cvv4);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = requireArguments().getBoolean(CVV4)
                ? "The CVV is the 4-digit code on the front of the card."
                : "The CVV is the 3-digit code on the back of the card.";
        return new AlertDialog.Builder(requireContext())
                .setTitle("CVV")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
