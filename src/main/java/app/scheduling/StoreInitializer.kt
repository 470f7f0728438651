package app.scheduling

import app.persistence.SynchronizationGuard

/** Schedules the stored events' uploads once the store is open, under the store's [guard]. */
class StoreInitializer(@JvmField val guard: SynchronizationGuard)
