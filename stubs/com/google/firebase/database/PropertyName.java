// Stand-in for com.google.firebase.database.PropertyName (Firebase Realtime Database SDK): the key a
// field is stored under (FirebaseDatabase.GSON honours it).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
