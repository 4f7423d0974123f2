// Stand-in for io.github.welvotec.fondy.utils.EmailValidator of the renamed Fondy payment screen (outside code, served by no registry).
package io.github.welvotec.fondy.utils;

import android.util.Patterns;

public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
