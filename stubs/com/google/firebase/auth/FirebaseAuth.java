// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: phone sign-in succeeds only with
// the code PhoneAuthProvider "sent" for that verification id; the signed-in phone number is the
// current user (read by tests through signedInPhoneNumber()) until signOut. As with the real
// sign-in, the task's listener runs later on the main thread, not inside the caller.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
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
        // Any credential other than a phone one throws ClassCastException here, whereas Firebase
        // signs in with it.
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String[] sent = PhoneAuthProvider.SENT.get(phone.verificationId);
        if (sent == null || !sent[1].equals(phone.smsCode)) {
            return later(null, new IllegalArgumentException("The SMS verification code is invalid"));
        }
        signedInPhoneNumber = sent[0];
        return later(new AuthResult() { }, null);
    }

    private static Task<AuthResult> later(AuthResult result, Exception e) {
        return new Task<AuthResult>(result, e) {
            @Override
            public Task<AuthResult> addOnCompleteListener(Activity activity, OnCompleteListener<AuthResult> listener) {
                new Handler(Looper.getMainLooper()).post(() -> super.addOnCompleteListener(activity, listener));
                return this;
            }
        };
    }

    public void signOut() {
        signedInPhoneNumber = null;
    }
}
