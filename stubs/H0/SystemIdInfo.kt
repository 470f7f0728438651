// WorkManager's SystemIdInfo table classes under the short package the code names them by.
package H0

typealias SystemIdInfo = androidx.work.impl.model.SystemIdInfo

typealias SystemIdInfoInsertAdapter = androidx.room.EntityInsertionAdapter<androidx.work.impl.model.SystemIdInfo>

typealias SystemIdInfoDeleteStatement = androidx.room.SharedSQLiteStatement
