// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth). Replaces firebase-auth, a
// sign-in service that is not rebuilt here: signInWithCredential gives a Task that succeeds when
// the credential holds the code PhoneAuthProvider made for its verification id, and otherwise
// completes unsuccessful (FirebaseException).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // Already complete here; the SDK's Task completes later.
        if (PhoneAuthProvider.matches(credential))
            return Tasks.forResult(new AuthResult() {
            });
        return Tasks.forException(new FirebaseException("The verification code is invalid"));
    }
}
