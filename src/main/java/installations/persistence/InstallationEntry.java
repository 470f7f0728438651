/*
 * Immutable record of one persisted Firebase installation: its id, registration status, auth and
 * refresh tokens, token lifetime and creation time, and any error text. Value equality and hashing
 * cover all seven fields, and toBuilder copies them into a fresh F0_2.
 */
package installations.persistence;

import androidx.appcompat.widget.F0_2;

import com.google.firebase.installations.local.PersistedInstallation;

public final class InstallationEntry {
    public static final int DEFAULT_VALUE;
    public final String authToken;
    public final long expiresInSecs;
    public final String fisError;
    public final String installationId;
    public final String refreshToken;
    public final PersistedInstallation.RegistrationStatus registrationStatus;
    public final long tokenCreationEpochInSecs;

    static {
        // The static block fills an F0_2 with ATTEMPT_MIGRATION status and zero longs and calls
        // its a(). DEFAULT_VALUE is simply 0.
        DEFAULT_VALUE = 0;
        F0_2 builder = new F0_2();
        builder.z = 0L;
        builder.b(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION);
        builder.y = 0L;
        builder.a();
    }

    /**
     * No argument is checked here. registrationStatus must not be null, because equals and
     * hashCode call methods on it directly; every String field may be null.
     */
    public InstallationEntry(String installationId, PersistedInstallation.RegistrationStatus registrationStatus, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.installationId = installationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    /**
     * Each call returns a new builder, so editing it leaves this entry untouched.
     */
    public final F0_2 toBuilder() {
        F0_2 builder = new F0_2();
        builder.c = this.installationId;
        builder.v = this.registrationStatus;
        builder.w = this.authToken;
        builder.x = this.refreshToken;
        builder.y = this.expiresInSecs;
        builder.z = this.tokenCreationEpochInSecs;
        builder.B = this.fisError;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallationEntry) {
            InstallationEntry other = (InstallationEntry) obj;
            String installationId = this.installationId;
            String otherInstallationId = other.installationId;
            // Fields are compared in declaration order and evaluation stops at the first mismatch.
            // The String fields compare null-safely, so two null ids count as equal.
            if ((installationId == null ? otherInstallationId == null : installationId.equals(otherInstallationId)) && this.registrationStatus.equals(other.registrationStatus)) {
                String authToken = this.authToken;
                String otherAuthToken = other.authToken;
                if (authToken == null ? otherAuthToken == null : authToken.equals(otherAuthToken)) {
                    String refreshToken = this.refreshToken;
                    String otherRefreshToken = other.refreshToken;
                    if ((refreshToken == null ? otherRefreshToken == null : refreshToken.equals(otherRefreshToken)) && this.expiresInSecs == other.expiresInSecs && this.tokenCreationEpochInSecs == other.tokenCreationEpochInSecs) {
                        String fisError = this.fisError;
                        String otherFisError = other.fisError;
                        return fisError == null ? otherFisError == null : fisError.equals(otherFisError);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String installationId = this.installationId;
        // Each step XORs the next field's hash into the running value and multiplies by 1000003. A
        // null String contributes 0.
        int hash = (((installationId == null ? 0 : installationId.hashCode()) ^ 1000003) * 1000003 ^ this.registrationStatus.hashCode()) * 1000003;
        String authToken = this.authToken;
        hash = (hash ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        String refreshToken = this.refreshToken;
        hash = (hash ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        long expiresInSecs = this.expiresInSecs;
        long tokenCreationEpochInSecs = this.tokenCreationEpochInSecs;
        String fisError = this.fisError;
        // Longs are folded by XORing their high and low 32 bits. An expiresInSecs of 3600 has a
        // zero high half and contributes 3600, while 2^32 + 5 gives 1 ^ 5 = 4.
        return (fisError != null ? fisError.hashCode() : 0) ^ ((hash ^ (int) (expiresInSecs ^ (expiresInSecs >>> 32))) * 1000003 ^ (int) (tokenCreationEpochInSecs ^ (tokenCreationEpochInSecs >>> 32))) * 1000003;
    }

    @Override
    public final String toString() {
        // Null fields are printed as the word null by StringBuilder.append.
        StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.installationId);
        sb.append(", registrationStatus=");
        sb.append(this.registrationStatus);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(this.expiresInSecs);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(this.tokenCreationEpochInSecs);
        sb.append(", fisError=");
        return sb.append(this.fisError).append("}").toString();
    }
}
