/*
 * Sign-in options with one shared DEFAULT instance; the class has no fields.
 */
package signin;

/** Sign-in options for a client's settings; DEFAULT asks for nothing beyond the client's scopes. */
public final class SignInConfig {
    public static final SignInConfig DEFAULT = new SignInConfig();
}
