// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth): the result of a sign-in.
// Replaces firebase-auth, a sign-in service that is not rebuilt here.
package com.google.firebase.auth;

public interface AuthResult {
}
