package app.descriptors

/**
 * The declaration that contains another one.
 */
interface DeclarationOwner
