// Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult (result type of a sign-in Task).
package com.google.firebase.auth;

public interface AuthResult {
}
