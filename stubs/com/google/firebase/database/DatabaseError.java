/* Stand-in for Firebase's DatabaseError (see FirebaseDatabase.java); the store in this process never fails. */
package com.google.firebase.database;

public class DatabaseError {
}
