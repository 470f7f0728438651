/*
 * Declares the one callback through which an HTTP call's outcome is handed back to whoever made
 * it.
 */
package A2

import app.dns2.HttpResultInfo

/** Takes the outcome of an HTTP call: the code, the body text (null when it can't be decrypted), an error text and the call's details. */
interface ResponseDelegate {
    fun onResult(code: Int, text: String?, error: String, info: HttpResultInfo)
}
