// Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth). Replaces firebase-auth,
// a sign-in service that is not rebuilt here: verifyPhoneNumber makes a new random verification id
// and a six-digit code for it, and reports the id through onCodeSent, later on the main thread.
// No SMS is sent (the phone is a device, not rebuilt): a test reads the code with smsCodeForTest.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>(); // verification id -> code
    private static final Map<String, String> sms = new HashMap<>(); // phone number -> last code sent

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * timeout, unit and activity are ignored, and neither onVerificationCompleted nor
     * onVerificationFailed is ever called, even for a malformed number.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity, OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(verificationId, code);
            sms.put(phoneNumber, code);
        }
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** Whether the credential holds the code made for its verification id. */
    static boolean matches(PhoneAuthCredential credential) {
        synchronized (codes) {
            return credential.smsCode.equals(codes.get(credential.verificationId));
        }
    }

    /** The code last sent to the number: what the phone's SMS would have shown. */
    public static String smsCodeForTest(String phoneNumber) {
        synchronized (codes) {
            return sms.get(phoneNumber);
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
