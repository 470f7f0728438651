/*
 * Holds the module registry and builds services from it. Setting registry publishes the modules
 * and makes created match. getService looks a module up by class. client creates services by
 * asking the registry first and building an API client otherwise. ServiceLocator finds modules by
 * exact class, then by subtype. ConfigModule's lifecycle calls only log.
 */
package service

import android.content.Context
import app.logging.Logger
import common.StatTask
import api.client.ApiService
import app.api.ApiServiceClient
import app.net.ServiceBinding
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The application's service modules. The application publishes the registry once every
 * module is initialized, which marks the services as created; shutdown clears the flag.
 */
class ServiceManager {
    @JvmField
    val logger = Logger(ServiceManager::class.java.name)

    /**
     * AtomicBoolean, so other threads read the flag without locking.
     */
    @JvmField
    val created = AtomicBoolean(false)

    var registry: ServiceLocator? = null
        set(value) {
            field = value
            // created is true exactly while a registry is set; setting null makes it false.
            created.set(value != null)
        }

    /** The module registered under [key]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(key: Class<T>): T = registry!!.getService(key) as T

    /**
     * Creates services for callers: the module registered under the asked type, or the update
     * service over a client of the registered API.
     */
    val client: ServiceBinding = object : ServiceBinding {
        // A registered module wins; otherwise the ApiService module's client is wrapped in
        // ApiServiceClient. cast throws ClassCastException when the result is not of the asked
        // type, and with no registry set, getService fails on registry!!.
        override fun <T> create(service: Class<T>): T = service.cast(
            registry?.getService(service) ?: ApiServiceClient(getService(ApiService::class.java).createApiClient())
        )
    }

    /**
     * Returns the same object as client on every read.
     */
    val serviceFactory: ServiceBinding
        get() = client
}

/** The registry handed to each module: the modules keyed by the class they are looked up with. */
class ServiceLocator(val kind: Int, val flag: Boolean) : app.mvp.ConfirmDialogBinding {
    @JvmField
    var logger: Logger? = null

    @JvmField
    var services: ArrayList<StatTask> = ArrayList()

    /** The module registered under [key], or one registered under a subtype of it. */
    override fun getService(key: Class<*>?): Any? {
        // Exact match first: asking for K returns the module registered under K even when an
        // earlier module is registered under a subtype of K.
        for (task in services) {
            if (task.key == key) return task.module
        }
        // With no exact match, this returns the first module whose key is a subclass or
        // implementation of the asked class, in registration order; a null key finds nothing.
        return services.firstOrNull { key != null && key.isAssignableFrom(it.key) }?.module
    }
}

/** A module that gets the registry once every module is registered. */
interface ServiceInitializer {
    fun init(registry: ServiceLocator)
}

/** Holds the app configuration the other modules read. */
class ConfigModule : ServiceModule, ServiceInitializer {
    @JvmField
    var logger: Logger? = null

    @JvmField
    var config: Any? = null

    /**
     * Only logs; the registry is not kept.
     */
    override fun init(registry: ServiceLocator) {
        logger?.trace("init")
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onAttach(context: Context?) {}

    override fun onDestroy() {
        logger?.trace("onDestroy")
    }
}
