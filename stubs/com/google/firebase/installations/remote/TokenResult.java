// Stand-in for Firebase Installations' TokenResult (its response code enum).
package com.google.firebase.installations.remote;

public abstract class TokenResult {
    public enum ResponseCode { OK, BAD_CONFIG, AUTH_ERROR }
}
