// Stand-in for the library object a default factory makes (DefaultProvider.get); nothing reads it.
package model

class ModelInstance
