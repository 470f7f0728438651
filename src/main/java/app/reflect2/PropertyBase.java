/*
 * Kotlin callable with a getter and const and lateinit flags; subtypes narrow the getter's type.
 */
package app.reflect2;

public interface PropertyBase extends kotlin.reflect.KCallable {
    CallableDescriptor getGetter();

    boolean isConst();

    boolean isLateinit();
}
