package app.reflect2;

/**
 * Offers a display name alongside a qualified name for the declaration.
 */
public interface NamedDeclaration extends e7.f_2, e7.b_2, e7.e_2 {
    String getDisplayName();

    String getQualifiedName();
}
