package app.typesystem

/**
 * The type of a value, as receivers report it.
 */
interface ValueType
