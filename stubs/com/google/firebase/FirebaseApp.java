// Stand-in for com.google.firebase.FirebaseApp (Firebase SDK): initializeApp does nothing visible.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
