// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth). Replaces firebase-auth, a
// sign-in service that is not rebuilt here: signInWithCredential gives a Task that completes
// unsuccessful (FirebaseException), and no user is signed in.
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
        return Tasks.forException(new FirebaseException("No sign-in service: no user is signed in"));
    }
}
