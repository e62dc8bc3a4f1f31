// Stand-in for Firebase Realtime Database (not served): thrown for invalid paths, keys and values, and
// for values that can't be read into the requested class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
