/*
 * Anything that can report its ValueType through getType.
 */
package app.type;

import app.typesystem.ValueType;

public interface Typed {
    ValueType getType();
}
