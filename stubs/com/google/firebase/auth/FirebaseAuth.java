// Stand-in for Firebase Authentication (not served): accounts live in this process only. Nobody is
// signed in until the app's own sign-in call succeeds here; signInAnonymously always succeeds,
// createUserWithEmailAndPassword succeeds for a well-formed, unused e-mail and a password of at least
// six characters and signs the new user in; signInWithEmailAndPassword signs in an account made so, with
// its password. Tasks complete at once; their listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) currentUser = new FirebaseUser(newUid(), null);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            // Failures carry plain IllegalArgumentException or IllegalStateException here; the
            // real API fails with FirebaseAuthException subclasses such as
            // FirebaseAuthInvalidCredentialsException and FirebaseAuthUserCollisionException.
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("The given password is invalid. Password should be at least 6 characters"));
        }
        String key = email.toLowerCase();
        if (usersByEmail.containsKey(key)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email);
        usersByEmail.put(key, user);
        passwords.put(key, password);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static String newUid() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 28; i++) sb.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return sb.toString();
    }

    private final Map<String, String> passwords = new HashMap<>();

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // A null email gives a failed task here; the real method throws IllegalArgumentException
        // at once for a null or empty email or password.
        String key = email == null ? "" : email.toLowerCase();
        if (!usersByEmail.containsKey(key) || !passwords.get(key).equals(password)) {
            return Tasks.forException(new IllegalArgumentException("The email or the password is wrong."));
        }
        currentUser = usersByEmail.get(key);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
