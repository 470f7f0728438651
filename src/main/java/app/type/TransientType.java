/*
 * A type wrapper whose toString prefixes the wrapped type with a "{Transient}" label.
 */
package app.type;

import app.typebase.TypeWrapper;
import app.typesystem.ValueType;

public final class TransientType extends TypeWrapper {
    public TransientType(ValueType delegate) {
        super(delegate);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }
}
