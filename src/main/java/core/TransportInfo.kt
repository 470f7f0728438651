package core

import com.google.android.datatransport.Priority

/** Where an event goes: the backend's name, its extras and priority. */
class TransportInfo(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: Priority)
