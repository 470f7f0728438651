/*
 * Turns any event value into a fastjson object and hands it, with the key and the current time, to
 * the accelerator's reporter. Every other method either builds a specific JSON object or is
 * another name, and all of them end in report(key, value).
 */
package app.report

import app.ixmevia.AcceleratorManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * The app's event sink: each event goes to the statistics reporter (StatisticsReporter.reportAt)
 * as its key and a JSON object. A value that is not a JSON object is sent as {"message": value}.
 */
object EventReporter {
    /**
     * Always this object, so it is never null at run time.
     */
    @JvmField
    val instance: EventReporter? = this

    @JvmStatic
    fun report(key: String, value: Any?) {
        // null becomes {}, strings pass as they are, JSON objects from either library are
        // serialized, and anything else goes through fastjson.
        val text = when (value) {
            null -> "{}"
            is String -> value
            is JSON -> value.toJSONString()
            is org.json.JSONObject -> value.toString()
            else -> JSON.toJSONString(value)
        }
        // Text that does not parse as an object is wrapped; for example, timeout becomes
        // {"message":"timeout"}.
        val json = try {
            JSON.parseObject(text)
        } catch (e: Exception) {
            null
        } ?: JSONObject().fluentPut("message", text)
        val manager = AcceleratorManager.INSTANCE
        // When there is no accelerator for the application, the event is dropped without notice.
        val reporter = manager.getAccelerator(manager.application) ?: return
        // The timestamp is taken here, at the moment of sending.
        reporter.reportAt(key, json.toJSONString(), System.currentTimeMillis(), false)
    }

    @JvmStatic
    fun reportJson(key: String, json: Any?) = report(key, json)

    /** A web page event: the page URL, whether it may switch domains, and a detail text. */
    @JvmStatic
    fun report(key: String, url: String?, supportSwitchDomain: Boolean, detail: String?) = report(
        key, JSONObject().fluentPut("url", url).fluentPut("supportSwitchDomain", supportSwitchDomain).fluentPut("detail", detail)
    )

    @JvmStatic
    fun reportWebEvent(key: String, url: String?, supportSwitchDomain: Boolean, detail: String?) =
        report(key, url, supportSwitchDomain, detail)

    /** A step of the web view's URL handling. */
    @JvmStatic
    fun reportStep(step: String) = report("web_step", JSONObject().fluentPut("step", step))

    /** A scheme link the web view handled, with its URL. */
    @JvmStatic
    fun reportScheme(scheme: String, url: String?) = report("web_scheme", JSONObject().fluentPut("scheme", scheme).fluentPut("url", url))

    @JvmStatic
    fun event(key: String, value: Any?) = report(key, value)

    /** Where sign-in events go (this reporter). */
    @JvmField
    val tracker: EventReporter? = this

    fun logEvent(key: String, value: Any?) = report(key, value)

    /** A failed VIP sign-in, with the account and the reason. */
    @JvmStatic
    fun reportLoginFailure(userId: String, message: String?) = report(
        "sign-in", JSONObject().fluentPut("userId", userId).fluentPut("isSuccess", false).fluentPut("message", message)
    )
}
