// Stand-in for io.github.welvotec.fondy.utils.MaskWatcher of the renamed Fondy payment screen (outside code, served by no registry).
// Lays the typed digits into the mask: each '#' takes a digit, other characters are put in
// between, so "0727" under "##/##" reads "07/27".
package io.github.welvotec.fondy.utils;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskWatcher implements TextWatcher {
    private final String mask;
    private boolean editing;

    public MaskWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder masked = new StringBuilder();
        for (int i = 0, d = 0; i < mask.length() && d < digits.length(); i++) {
            masked.append(mask.charAt(i) == '#' ? digits.charAt(d++) : mask.charAt(i));
        }
        if (!masked.toString().equals(s.toString())) {
            editing = true;
            s.replace(0, s.length(), masked);
            editing = false;
        }
    }
}
