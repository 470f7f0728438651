/*
 * One class serves four callback interfaces, and each interface method casts the three untyped
 * fields to different types: a SQLite function, a scheduler operation, a SessionStore ready
 * callback and a task continuation. Callers must build it with the types that the triggered method
 * expects, or the casts throw ClassCastException. The two constructors store the same values and
 * differ only in where the long sits among the arguments.
 */
package app.crashlytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import deferred.ReadyHandler;
import deferred.ValueProvider;
import fetch.FetchHandler;
import model.SessionData;
import scheduling.WorkScheduler;
import sql.SqlFunction;
import store.EventStore;
import store.StoreOperation;
import store.TimestampUpdate;
import com.google.android.gms.tasks.Task;
import app.tasks.TaskContinuation;
import app.component.RegistrarAdapter;
import transport.TransportContext;

import java.util.HashMap;

// Shared callback; the meaning of its fields depends on which interface method is invoked.
public final class DroppedEventsWriter implements ReadyHandler, SqlFunction, StoreOperation, TaskContinuation {
	public final Object first;
	public final long amount;
	public final Object second;

	public DroppedEventsWriter(Object first, long amount, Object second) {
		this.first = first;
		this.amount = amount;
		this.second = second;
	}

	@Override
	public Object apply(Object target) {
		// Keeps one drop counter per source and reason: it checks for an existing row, then either
		// inserts the amount or adds it to the stored count.
		SQLiteDatabase database = (SQLiteDatabase) target;
		LogEventDropped.Reason reason = (LogEventDropped.Reason) this.second;
		String[] selectionArgs = {(String) this.first, Integer.toString(reason.getNumber())};
		// The result of readCursor is cast to Boolean, so the adapter passed here must yield one.
		boolean exists = (Boolean) EventStore.readCursor(database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", selectionArgs), new RegistrarAdapter(8));
		long count = this.amount;
		// For example, a first call with amount 3 inserts a row holding 3, and a later call with
		// amount 2 updates that row to 5.
		if (!exists) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("log_source", (String) this.first);
			contentValues.put("reason", Integer.valueOf(reason.getNumber()));
			contentValues.put("events_dropped_count", Long.valueOf(count));
			database.insert("log_event_dropped", null, contentValues);
			return null;
		}
		// The long amount is appended straight into the SQL text, while source and reason still go
		// through bound arguments.
		StringBuilder sb = new StringBuilder("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ");
		sb.append(count);
		sb.append(" WHERE log_source = ? AND reason = ?");
		database.execSQL(sb.toString(), new String[]{(String) this.first, Integer.toString(reason.getNumber())});
		return null;
	}

	@Override
	public Object perform() {
		WorkScheduler scheduler = (WorkScheduler) this.first;
		// The next time is the scheduler clock's reading plus amount; for example, 1000 + 500
		// gives 1500, which is stored for the transport context held in second.
		long nextTime = scheduler.clock.getTime() + this.amount;
		((EventStore) scheduler.eventStore).runOperation(new TimestampUpdate(nextTime, (TransportContext) this.second));
		return null;
	}

	/**
	 * Replays a deferred persistEvent on the store the provider yields.
	 */
	@Override
	public void onReady(ValueProvider provider) {
		((SessionStore) provider.get()).persistEvent((String) this.first, this.amount, (SessionData) this.second);
	}

	@Override
	public Object then(Task task) {
		// Passes the finished task, the amount and the map on to the FetchHandler.
		return ((FetchHandler) this.first).process(task, this.amount, (HashMap) this.second);
	}

	/**
	 * Stores the same fields as the first constructor, with the long taken last; callers choose a
	 * constructor by argument order.
	 */
	public DroppedEventsWriter(Object first, Object second, long amount) {
		this.first = first;
		this.second = second;
		this.amount = amount;
	}
}
