package services

/** A service that a provider hands out. */
interface ProvidedService
