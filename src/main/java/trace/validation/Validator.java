/*
 * Base for metric checks, where subclasses answer isValid, plus a shared check for custom
 * attributes that throws on the first broken rule it meets: empty key, empty value, key over 40
 * characters, value over 100, then the key pattern.
 */
package trace.validation;

import java.util.regex.Pattern;

/**
 * A check on one performance metric before it is sent.
 */
public abstract class Validator {
    /**
     * The whole key must match: the lookahead rejects keys beginning firebase_, google_ or ga_,
     * then a letter leads and only letters, digits and underscores follow; gax passes, while ga_x
     * and 2ab fail.
     */
    private static final Pattern KEY = Pattern.compile("^(?!(firebase_|google_|ga_))[A-Za-z][A-Za-z_0-9]*");

    public abstract boolean isValid();

    /** Throws IllegalArgumentException naming what is wrong with a custom attribute. */
    public static void checkAttribute(String key, String value) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Attribute key must not be null or empty");
        }
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Attribute value must not be null or empty");
        }
        // Lengths are checked before the pattern, so a 41-character key gets the length message
        // even if its characters are also bad.
        if (key.length() > 40) {
            throw new IllegalArgumentException("Attribute key length must not exceed 40 characters");
        }
        if (value.length() > 100) {
            throw new IllegalArgumentException("Attribute value length must not exceed 100 characters");
        }
        if (!KEY.matcher(key).matches()) {
            throw new IllegalArgumentException("Attribute key must start with letter, must only contain alphanumeric characters and underscore and must not start with \"firebase_\", \"google_\" and \"ga_\"");
        }
    }
}
