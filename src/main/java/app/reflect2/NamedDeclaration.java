/*
 * Kotlin classifier and declaration container that exposes a display name and a qualified name
 * string.
 */
package app.reflect2;

public interface NamedDeclaration extends kotlin.reflect.KDeclarationContainer, kotlin.reflect.KAnnotatedElement, kotlin.reflect.KClassifier {
    String getDisplayName();

    String getQualifiedName();
}
