/* Stand-in for the Realtime Database client's DatabaseError: the in-memory stand-in never fails. */
package com.google.firebase.database;

/**
 * Has no members here, while Firebase's DatabaseError carries an error code and message.
 */
public class DatabaseError {
}
