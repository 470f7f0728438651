package services

/** The application's service modules, under the name the VIP login uses. */
typealias ServiceManager = service.ServiceManager
