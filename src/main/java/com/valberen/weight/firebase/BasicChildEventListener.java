/*
 * Gives empty bodies for all five ChildEventListener callbacks, so an anonymous subclass such as
 * the favourites list overrides just onChildAdded. A cancelled query is also dropped unless a
 * subclass overrides onCancelled.
 */
package com.valberen.weight.firebase;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

/**
 * A ChildEventListener that ignores every event, so callers override only the ones they need.
 */
public class BasicChildEventListener implements ChildEventListener {

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
