package token

import service.ServiceModule

/** The user token's service module; the token itself is kept by app.user.UserCache. */
class TokenModule : ServiceModule {
    override fun onDestroy() {}
}
