/*
 * Stands in for a session store that may only exist later. Until the delegate reference is set,
 * lookups answer as if nothing exists, returning the shared empty file set or false. The
 * constructor registers a wrapper of itself with the SyncLock. Dropped-event writes never touch
 * the delegate: they are queued on that same lock as DroppedEventsWriter callbacks.
 */
package app.crashlytics;

import callbacks.RxActionWrapper;
import component.SyncLock;
import model.SessionData;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredSessionStore implements SessionStore {
	public static final EmptySessionFiles emptyFiles = new EmptySessionFiles();

	/**
	 * Stays null until set; each method reads it once into a local, so the null check and the call
	 * use the same store.
	 */
	public final AtomicReference<SessionStore> delegate = new AtomicReference<>(null);

	public final SyncLock registry;

	public DeferredSessionStore(SyncLock syncLock) {
		this.registry = syncLock;
		syncLock.register(new RxActionWrapper(this, 2));
	}

	@Override
	public final SessionFiles getSessionFiles(final String sessionId) {
		final SessionStore sessionStore = this.delegate.get();
		if (sessionStore == null) {
			return emptyFiles;
		}
		return sessionStore.getSessionFiles(sessionId);
	}

	@Override
	public final boolean isReady() {
		final SessionStore sessionStore = this.delegate.get();
		return sessionStore != null && sessionStore.isReady();
	}

	@Override
	public final void persistEvent(final String logSource, final long droppedCount, final SessionData reason) {
		// The arguments are captured and handed to the registry; when the writer's onReady runs,
		// it forwards them to persistEvent on the store the provider supplies.
		final DroppedEventsWriter writeAction = new DroppedEventsWriter(logSource, droppedCount, reason);
		registry.register(writeAction);
	}

	@Override
	public final boolean hasSession(final String sessionId) {
		final SessionStore sessionStore = this.delegate.get();
		return sessionStore != null && sessionStore.hasSession(sessionId);
	}
}
