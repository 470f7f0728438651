package component

/** Owns the components that its observer watches. */
interface ComponentOwner
