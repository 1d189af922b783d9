// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
// served here and its server is a cloud service). A reference knows its path; a write is logged.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Always returns one ready instance here, unlike Firebase, which throws IllegalStateException
     * when no default FirebaseApp is initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
