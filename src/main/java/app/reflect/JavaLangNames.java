/*
 * Holds one shared qualified name for java.lang.Class.
 */
package app.reflect;

import app.names.QualifiedName;

public abstract class JavaLangNames {
	public static final QualifiedName javaClassName = new QualifiedName("java.lang.Class");
}
