// Stand-in for Firebase Auth's com.google.firebase.auth.PhoneAuthProvider. verifyPhoneNumber "sends"
// a random 6-digit code by writing it to the log (tag "FirebaseAuth") and calls onCodeSent on the
// calling thread; tests read the code through lastSentCode(), as a user reads the SMS.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    /** verification id -> {phone number, code} */
    static final Map<String, String[]> SENT = new HashMap<>();
    private static String lastSentCode;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static String lastSentCode() {
        return lastSentCode;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Timeout and activity are ignored, and neither onVerificationCompleted nor
     * onVerificationFailed is ever called, though Firebase may call either.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String code = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1_000_000));
        String verificationId = "verification-" + (SENT.size() + 1);
        SENT.put(verificationId, new String[]{phoneNumber, code});
        lastSentCode = code;
        Log.i("FirebaseAuth", "SMS to " + phoneNumber + ": your verification code is " + code);
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static final class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
