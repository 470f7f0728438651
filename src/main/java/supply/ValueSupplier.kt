/*
 * Interface whose supply returns a non-null value.
 */
package supply

/** Supplies a value. */
interface ValueSupplier {
    fun supply(): Any
}
