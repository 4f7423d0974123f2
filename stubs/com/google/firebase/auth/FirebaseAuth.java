// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: phone sign-in succeeds only with
// the code PhoneAuthProvider "sent" for that verification id; the signed-in phone number is the
// current user (read by tests through signedInPhoneNumber()) until signOut.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static String signedInPhoneNumber;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static String signedInPhoneNumber() {
        return signedInPhoneNumber;
    }

    public void setLanguageCode(String languageCode) {
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String[] sent = PhoneAuthProvider.SENT.get(phone.verificationId);
        if (sent == null || !sent[1].equals(phone.smsCode)) {
            return new Task<>(null, new IllegalArgumentException("The SMS verification code is invalid"));
        }
        signedInPhoneNumber = sent[0];
        return new Task<>(new AuthResult() { }, null);
    }

    public void signOut() {
        signedInPhoneNumber = null;
    }
}
