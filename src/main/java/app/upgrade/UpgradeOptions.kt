/*
 * Each instance fetches ApiRequests' API client once, at construction.
 */
package app.upgrade

import com.valviza.unblock.free.accelerator.top.main.ApiRequests

/** What the version check needs: the API client it asks through. */
class UpgradeOptions {
    val httpClient = ApiRequests.getApiClient()
}
