// Room's database classes under the short package the code names them by (l0.RoomDatabase, ...).
package l0

typealias RoomDatabase = androidx.room.RoomDatabase

typealias SharedSQLiteStatement = androidx.room.SharedSQLiteStatement

/** Room's pooled query, taken with the argument count first. */
object RoomSQLiteQuery {
    @JvmStatic
    fun acquire(argumentCount: Int, query: String): androidx.room.RoomSQLiteQuery =
        androidx.room.RoomSQLiteQuery.acquire(query, argumentCount)
}
