package modules

/** Holds one module. */
class ModuleHolder(@JvmField var value: Any?)
