package app.core

/** The cache whose entries a cache listener is told about. */
class CacheManager
