// Stand-in for Firebase Realtime Database (not served): callbacks for the whole value of a query, run
// on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
