/*
 * Turns a batch of conversion events into storage records, cutting each conversion value short,
 * and offers the records to the repository's buffer. When the buffer reports a change, a snapshot
 * of it is queued on the disk-writer executor. Both steps happen while holding the buffer's lock,
 * so one update and its snapshot cannot interleave with another.
 */
package app.crashlytics;

import buffer.EventBuffer;
import common.PendingWrite;
import conversion.ConversionEvent;
import conversion.ConversionItem;
import conversion.EventBatch;
import limits.LimitConfig;
import repository.EventRepository;
import storage.EventLimits;
import storage.EventRecord;
import worker.WorkerPool;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EventBatchSaver {
	public final EventRepository storage;

	public EventBatchSaver(EventRepository repository) {
		this.storage = repository;
	}

	public final void saveEvents(EventBatch eventBatch) {
		EventRepository repository = this.storage;
		Iterable<ConversionItem> events = eventBatch.events;
		// The list is presized to the batch size when the events form a collection, and to 10
		// otherwise.
		ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(events, 10));
		for (ConversionItem item : events) {
			ConversionEvent conversionEvent = (ConversionEvent) item;
			String timestamp = conversionEvent.timestamp;
			String adNetwork = conversionEvent.adNetwork;
			String conversion = conversionEvent.conversion;
			String adGroup = conversionEvent.adGroup;
			long delayHours = conversionEvent.delayHours;
			LimitConfig limits = EventLimits.defaults;
			// Conversion values are cut to at most 256 characters.
			String truncated = conversion.length() > 256 ? conversion.substring(0, 256) : conversion;
			arrayList.add(new EventRecord(timestamp, adNetwork, truncated, adGroup, delayHours));
		}
		// Holding the buffer's lock keeps update and snapshot together, so the queued snapshot
		// includes this batch.
		Object lock = repository.buffer;
		synchronized (lock) {
			// Only a true result from update schedules a write; on false, nothing is queued.
			if (((EventBuffer) repository.buffer).update(arrayList)) {
				List records = ((EventBuffer) repository.buffer).snapshot();
				((WorkerPool) repository.executors).diskWriter.submit(new PendingWrite(4, repository, records));
			}
		}
	}
}
