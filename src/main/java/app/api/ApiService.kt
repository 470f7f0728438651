/*
 * Defines the update check. The implementation hands the client the bean class and a URL joined
 * from the client's base URL and update endpoint, and returns the client's Observable.
 */
package app.api

import api.client.ApiClient
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean
import rx.Observable

/** The API's update check. */
interface ApiService {
    fun checkVersionUpdate(): Observable<VersionUpdateInfoBean>
}

/** ApiService over the app's API client: a signed GET of the Android update config. */
class ApiServiceClient(private val client: ApiClient) : ApiService {
    override fun checkVersionUpdate(): Observable<VersionUpdateInfoBean> {
        val api = client.apiCtx
        // Plain string concatenation: a base ending in a slash plus a path with no leading slash
        // gives one slash between them, while two slashes or none are kept as they are.
        return client.createRequest(VersionUpdateInfoBean::class.java, api.baseUrl + api.androidUpdateEndpoint.url)
    }
}
