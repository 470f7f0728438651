/*
 * Implements ServiceModule with all four lifecycle callbacks empty, so resume, pause, attach and
 * destroy leave no state behind.
 */
package token

import android.content.Context
import service.ServiceModule

/** The user token's service module; the token itself is kept by app.user.UserCache. */
class TokenModule : ServiceModule {
    override fun onResume() {}

    override fun onPause() {}

    override fun onAttach(context: Context?) {}

    override fun onDestroy() {}
}
