// Stand-in for the Firebase Realtime Database client: a node's path. setValue logs
// "<path> = <value>" under the tag "FirebaseDatabase" in place of writing to the cloud database.
package com.google.firebase.database;

import android.util.Log;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    /**
     * Returns nothing in this stub, unlike Firebase, whose setValue returns a Task that completes
     * when the write is committed.
     */
    public void setValue(Object value) {
        Log.i("FirebaseDatabase", path + " = " + value);
    }
}
