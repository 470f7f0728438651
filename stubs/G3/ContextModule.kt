// Stand-in for Play Core's context module: the context the update component is built over.
package G3

import android.content.Context

class ContextModule(@JvmField val context: Context)
