// Stand-in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth): a verification id
// with the code the user typed. Replaces firebase-auth (a sign-in service, not rebuilt); like the
// real one it cannot be made without both.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId, smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, temporary proof, or enrollment ID.");
        }
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
