// Stand-in for Firebase Authentication (not served): a user signed in through the local FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /** Null for an anonymous user. */
    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        // Any user without an email is anonymous here, unlike Firebase, where a user signed in
        // only by phone has no email but is not anonymous.
        return email == null;
    }
}
