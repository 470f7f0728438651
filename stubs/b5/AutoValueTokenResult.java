// Stand-in for Firebase Installations' built TokenResult: the auth token, its expiry time and the response code.
package b5;

import com.google.firebase.installations.remote.TokenResult;

/**
 * Unlike AutoValue's generated class, this has no value-based equals, hashCode or toString.
 */
public final class AutoValueTokenResult extends TokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final TokenResult.ResponseCode responseCode;

    public AutoValueTokenResult(String token, long tokenExpirationTimestamp, TokenResult.ResponseCode responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }
}
