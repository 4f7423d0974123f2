// Temporary stand-in for Firebase's com.google.firebase.FirebaseException (written in another worktree).
package com.google.firebase; public class FirebaseException extends Exception {}
