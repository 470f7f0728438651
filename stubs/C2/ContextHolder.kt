// Stand-in for Play Core's context holder: the context asset-pack parts are built over.
package C2

import android.content.Context

class ContextHolder(@JvmField val context: Context)
