/*
 * Adapts one object to many callback interfaces. Each instance holds a target and a type number,
 * and every interface method casts target to the class it needs and then delegates to it. The
 * constructors and ofChar pick the type number, but only toString, get and onNext read it. The
 * other methods depend on being called on a wrapper built around the matching target; otherwise
 * the cast throws ClassCastException. The largest flow is the download callback: onResponse
 * streams the body to a temporary file, renames it, reports the outcome to the task's callback and
 * then to analytics, while onFailure sorts network errors for the same report.
 */
package app.core

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.Window

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.q_2
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuPresenter.Callback as PresenterCallback

import app.ads2.AdMobLoader
import app.ads2.AdLoader
import app.analytics.AnalyticsReporter
import app.annotations.Annotations
import com.facebook.cache.common.CacheKey
import app.compat.ContentInfoHelper
import app.config.ConfigFetcher
import app.config.ConfigUpdate
import app.content.ContentBuilder
import app.content.ContentPayload
import app.descriptorimpl.SimpleDescriptor
import app.descriptors.CopyBuilder
import app.descriptors.DeclarationOwner
import app.descriptors.Descriptor
import app.descriptors.DescriptorBuilder
import app.descriptors.Visibility
import app.dns2.ContentInfoWrapper
import app.dns2.HttpResponseHandler
import app.dns2.HttpResultInfo
import app.download.DownloadTask as DownloadCall
import app.download.DownloadState
import app.eventlog.AnalyticsLoggerImpl
import app.events.ReduceFlowEvent
import app.factory.InstanceFactory
import app.files.FileNames
import app.fragments.PackageFragment
import app.functions.Mapper
import app.image.MultiTypeHolder
import com.facebook.common.logging.FLog
import app.inject.Binding
import javax.inject.Provider as ValueProvider
import app.logconfig.LogConfig
import app.logging.printer.LogPrinter
import app.measurement.support.AppContextHolder
import app.measurement.support.MeasurementContext
import app.measurement.support.NetworkCallback
import app.measurement.support.StatusCodes
import app.measurement.support.UploadController
import app.names.Name
import app.query.QuerySource
import app.receivers.EventReceiver
import app.reduce.ReduceState
import com.facebook.common.references.CloseableReference as BufferReference
import rx.Observer
import app.settings.ConfigSnapshot
import app.storage.StorageValues
import rx.subjects.Subject
import app.substitution.TypeSubstitution
import app.tasks.SuccessStep
import app.tasks.Task
import app.tasks.TaskContinuation
import app.tasks.TaskImpl
import com.google.android.gms.tasks.Tasks
import app.types.KotlinType

import com.facebook.imagepipeline.image.EncodedImage
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.internal.ads.zzfuo
import com.google.android.gms.internal.ads.zzfvs
import com.google.android.gms.measurement.internal.zzjh
import com.google.android.play.core.assetpacks.V_2
import com.google.android.play.core.assetpacks.n_2
import com.google.common.collect.G4_2
import com.google.common.collect.S4_2
import com.google.common.collect.T4_2
import com.google.gson.internal.ObjectConstructor
import com.valviza.unblock.free.accelerator.top.net.HttpNativeCall.Status.ERROR_CODE
import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor.Kind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Route
import okhttp3.Response

/**
 * The target is mutable and untyped, so nothing ties a method to the object it expects. The type
 * number only changes behaviour for 4 in toString, 24 in get and 16 in onNext. The secondary
 * constructors fix the numbers 9, 4, 1, 3, 10 and 12, and ofChar uses 5.
 */
class DispatchWrapper(@JvmField var target: Any?, @JvmField val type: Int) : EventReceiver, SuccessStep, DescriptorBuilder, NetworkCallback, TaskContinuation, Mapper, ContentBuilder, Observer<Any?>, PresenterCallback, CopyBuilder, MenuCallback, QuerySource, ValueProvider<Any?>, InstanceFactory, ObjectConstructor<Any?>, zzfuo, Callback {
    /**
     * Wraps a list with type 9. then() later copies this list into its result.
     */
    constructor(list: MutableList<*>) : this(list, 9)

    constructor(packageFragment: PackageFragment) : this(packageFragment, 4)

    /**
     * Only type 1 gets a fresh, empty LinkedHashSet as its target, which remove() works on. Any
     * other number starts with a null target, so only methods that tolerate null, such as close()
     * and query(), can be called on it.
     */
    constructor(type: Int) : this(if (type == 1) LinkedHashSet<Any?>() else null, type)

    /**
     * Wraps a ConfigUpdate with type 3. proceed() reads its fetcher.
     */
    constructor(obj: ConfigUpdate, type: String?) : this(obj, 3)

    /**
     * acquireUnstableContentProviderClient returns null when no provider serves the Uri's
     * authority. The null then becomes the target, which close() and query() both handle.
     */
    constructor(data: Uri, context: Context) : this(context.getContentResolver().acquireUnstableContentProviderClient(data), 10)

    /**
     * Keeps the builder from ContentInfoHelper as the target with type 12. setExtras, setFlags and
     * setLinkUri change that builder, and build() turns its current state into a payload.
     */
    constructor(res: ClipData?, flags: Int) : this(ContentInfoHelper.newBuilder(res, flags), 12)

    /**
     * Returns the target itself cast to SimpleDescriptor rather than building anything new.
     */
    override fun buildDescriptor(): Descriptor {
        return (this.target as SimpleDescriptor)
    }

    /**
     * Only type 4 builds its own text: the fragment's string, then the key set of the map that
     * StorageValues reads from its contents under PROPERTIES[0]. For example, the result could be
     * "Frag: [a, b]". Every other type, and type 4 after the when block, falls back to the default
     * object string.
     */
    override fun toString(): String {
        when (this.type) {
            4 -> {
                val fragment = this.target as PackageFragment
                return fragment.toString() + ": " + (StorageValues.getValue(fragment.contents, PackageFragment.PROPERTIES[0]) as Map<*, *>).keys
            }

            else -> {}
        }
        return super.toString()
    }

    /**
     * Reads the target as S4_2, takes its x as a T4_2, and returns what that entry's x gives from
     * column(obj). Both casts are unchecked, so a target of another shape fails here.
     */
    override fun apply(obj: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val transformationEntry = (this.target as S4_2<Any?, Any?>).x as T4_2<Any?, Any?>
        return transformationEntry.x.column(obj)
    }

    fun release(bitmap: Bitmap?) {
    }

    // The copy builder keeps no state: every call returns this builder unchanged.
    override fun setSubstitution(substitution: TypeSubstitution?): CopyBuilder {
        return this
    }

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder {
        return this
    }

    override fun markPreserveSource(): CopyBuilder {
        return this
    }

    override fun markDropOriginal(): CopyBuilder {
        return this
    }

    override fun markHidden(): CopyBuilder {
        return this
    }

    override fun markHiddenForResolution(): CopyBuilder {
        return this
    }

    override fun markSignatureChange(): CopyBuilder {
        return this
    }

    override fun setModality(modality: Modality?): CopyBuilder {
        return this
    }

    override fun setKind(kind: Kind): CopyBuilder {
        return this
    }

    /**
     * The extras go into the same builder that build() reads, so only values set before build()
     * appear in the payload.
     */
    override fun setExtras(bundle: Bundle?) {
        ContentInfoHelper.setExtras(this.target as ContentInfo.Builder, bundle)
    }

    override fun setOwner(owner: DeclarationOwner): CopyBuilder {
        return this
    }

    override fun markCopyOverrides(): CopyBuilder {
        return this
    }

    override fun setReturnType(type: KotlinType): CopyBuilder {
        return this
    }

    override fun setValueParameters(parameters: List<*>): CopyBuilder {
        return this
    }

    override fun setTypeParameters(parameters: List<*>): CopyBuilder {
        return this
    }

    override fun setVisibility(visibility: Visibility): CopyBuilder {
        return this
    }

    override fun setName(name: Name): CopyBuilder {
        return this
    }

    /**
     * The builder stays in target after build(), so later setter calls change it and a second
     * build() reflects them.
     */
    override fun build(): ContentPayload {
        return ContentPayload(ContentInfoWrapper((this.target as ContentInfo.Builder).build()))
    }

    /**
     * With the extensions declared after the class, source resolves to null and requestInfo only
     * builds an AdQueryInfo carrying the format name "BANNER". The value returned here is zzc() of
     * that object.
     */
    override fun zza(): zzfvs {
        val loader: AdMobLoader = this.target as AdMobLoader
        return loader.requestInfo(loader.source, null, AdFormat.BANNER.name, null, null).zzc()
    }

    override fun setFlags(t: Int) {
        ContentInfoHelper.setFlags(this.target as ContentInfo.Builder, t)
    }

    /**
     * Works on the LinkedHashSet from the type-1 constructor, under the wrapper's monitor.
     * Removing a route that is absent, or null, leaves the set unchanged.
     */
    @Synchronized
    fun remove(entry: Route?) {
        @Suppress("UNCHECKED_CAST")
        (this.target as LinkedHashSet<Any?>).remove(entry)
    }

    /**
     * Logs the size of the HashMap target at verbose level. putImage calls it while already
     * holding the same monitor, which works because JVM monitors are reentrant.
     */
    @Synchronized
    fun logCount() {
        FLog.v(DispatchWrapper::class.java, "Count = %d", (this.target as HashMap<*, *>).size)
    }

    /**
     * Forwards the bundle unchanged to the analytics logger, under fixed origin and event names.
     */
    override fun onEvent(bundle: Bundle?) {
        (this.target as AnalyticsLoggerImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * Returns true only when customTag is null or empty and the log accepts DEBUG. For example, a
     * customTag of "x" gives false whatever the log level. checkInitialized runs before
     * isLoggable, so the log is checked before it is queried.
     */
    fun canProceed(): Boolean {
        val measurementContext: MeasurementContext = this.target as MeasurementContext
        if (TextUtils.isEmpty(measurementContext.customTag)) {
            val log = measurementContext.log
            MeasurementContext.checkInitialized(log)
            if (log.isLoggable(Log.DEBUG)) {
                return true
            }
        }
        return false
    }

    /**
     * Serves a copy from the HashMap target under the wrapper's monitor. A missing key returns
     * null. A valid image is returned through cloneOrNull, which may itself give null. An image
     * that is no longer valid is evicted, logged and answered with null. The image's own monitor
     * is also held while its validity is checked and it is cloned.
     */
    @Synchronized
    fun getImage(key: CacheKey): EncodedImage? {
        @Suppress("UNCHECKED_CAST")
        val targetVal = this.target as HashMap<CacheKey, EncodedImage>
        val image: EncodedImage? = targetVal[key]
        if (image != null) {
            synchronized(image) {
                if (EncodedImage.isValid(image)) {
                    return EncodedImage.cloneOrNull(image)
                }
                // Evicts the stale entry so later lookups for this key miss at once instead of
                // finding the closed image again.
                targetVal.remove(key)
                FLog.w(
                    DispatchWrapper::class.java,
                    "Found closed reference %d for key %s (%d)",
                    System.identityHashCode(image),
                    key.uriString,
                    System.identityHashCode(key)
                )
            }
            return null
        }
        return image
    }

    /**
     * Calls the no-argument constructor held in target. An InvocationTargetException is unwrapped,
     * so the RuntimeException's cause is the exception the constructor itself threw. An
     * IllegalAccessException becomes an AssertionError rather than a RuntimeException.
     */
    override fun construct(): Any? {
        val constructor: Constructor<*> = this.target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke " + constructor + " with no args", e)
        } catch (e2: InvocationTargetException) {
            throw RuntimeException(
                "Failed to invoke " + constructor + " with no args",
                e2.targetException
            )
        } catch (e3: IllegalAccessException) {
            throw AssertionError(e3)
        }
    }

    /**
     * A null snapshot gives an already completed task with a null result. Otherwise it combines
     * the fetcher's activation task and a storage load for the settings key with Tasks.whenAll,
     * which completes only after both tasks complete.
     */
    override fun proceed(o: Any?): Task {
        var t: TaskImpl
        // The cast accepts null or a ConfigSnapshot; any other argument throws before either
        // branch runs.
        if ((o as ConfigSnapshot?) == null) {
            t = Tasks.forResult(null)
        } else {
            val update: ConfigUpdate = this.target as ConfigUpdate
            val activation: TaskImpl = ConfigFetcher.activationTask(update.fetcher)
            val fetcher = update.fetcher
            t = Tasks.whenAll(Arrays.asList<Task>(activation, fetcher.storage.load(fetcher.settings.key, null))) as TaskImpl
        }
        return t
    }

    /**
     * Returns a completed task holding a new ArrayList copied from the target list, so later
     * changes to either list do not reach the other.
     */
    override fun then(task: Task): Any? {
        val list: MutableList<Any?> = ArrayList<Any?>()
        list.addAll(this.target as List<*>)
        return Tasks.forResult(list)
    }

    /**
     * Acts only when the opened menu is its own root, and returns true in every case. The window
     * callback is told about the support action bar feature only when the delegate's T is true,
     * its y has a callback and its f0 is false.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        if (menu === menu.rootMenu) {
            val delegate: q_2 = this.target as q_2
            if (delegate.T) {
                val originalWindowCallback: Window.Callback? = delegate.y.callback
                if (originalWindowCallback != null && !delegate.f0) {
                    originalWindowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
                }
            }
        }
        return true
    }

    override fun onMenuModeChange(menu: MenuModel) {
    }

    override fun create(): Any {
        val context: Context = ((this.target as MultiTypeHolder).value as AppContextHolder).context
        return com.google.android.play.core.appupdate.g(context)
    }

    /**
     * A submenu close is handled as the close of its root menu. For the matching panel, the root
     * is passed to i and k is called with true, whatever allMenusAreClosing says. Closing a root
     * menu passes allMenusAreClosing through to k. When no panel hosts the menu, nothing happens.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        var current: MenuModel = menu
        val root = menu.rootMenu
        var isSubMenu = false
        if (root !== menu) {
            isSubMenu = true
        }
        if (isSubMenu) {
            current = root
        }
        val delegate: q_2 = this.target as q_2
        val panels = delegate.Z
        // A null panel array gives a count of 0, so the search loop is skipped and no panel is
        // closed.
        val count = panels?.size ?: 0
        var panel: androidx.appcompat.app.p_2? = null
        var index = 0
        // Find the panel that hosts the (root) menu being closed.
        while (index < count) {
            val candidate = panels[index]
            if (candidate != null && candidate.h === current) {
                panel = candidate
                break
            }
            index++
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.i(panel.a, panel, root)
                delegate.k(panel, true)
            } else {
                delegate.k(panel, allMenusAreClosing)
            }
        }
    }

    /**
     * Type 24 reads its own provider and wraps the value, cast to n_2, in a new V_2 on every call.
     * All other types resolve the Binding held in the holder's value.
     */
    override fun get(): Any? {
        if (this.type != 24) {
            return Binding.resolve(((this.target as MultiTypeHolder).value as Binding).value)
        }
        val provider: ValueProvider<*> = this.target as ValueProvider<*>
        val value: Any? = provider.get()
        return V_2(value as n_2)
    }

    /**
     * Returning false leaves the item selection to other handlers.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Passes every argument through unchanged to the upload controller in target.
     */
    override fun onNetworkResult(key: String?, statusCode: Int, error: IOException?, data: ByteArray?, headers: MutableMap<String?, *>?) {
        (this.target as UploadController).handleNetworkResult(key, statusCode, error, data, headers)
    }

    /**
     * Despite its name, this never inserts. It throws IllegalArgumentException for an invalid
     * image and returns at once when the key has no entry. Otherwise it removes the cached entry
     * only when both images share one underlying buffer. For example, cached buffer B and given
     * buffer B remove the entry, while B and C keep it.
     */
    @Synchronized
    fun putImage(key: CacheKey, encodedImage: EncodedImage) {
        val encodedImage2: EncodedImage?
        var removed = false
        if (!EncodedImage.isValid(encodedImage)) {
            throw IllegalArgumentException()
        }
        @Suppress("UNCHECKED_CAST")
        val targetVal = this.target as HashMap<CacheKey, EncodedImage>
        encodedImage2 = targetVal[key]
        if (encodedImage2 == null) {
            return
        }
        val closeableReference: BufferReference<*>? = encodedImage2.byteBufferRef
        val bRef2: BufferReference<*>? = encodedImage.byteBufferRef
        // If either image has no buffer reference, no comparison is made and the entry stays in
        // the map.
        if (closeableReference != null && bRef2 != null) {
            try {
                // Only drop the entry when both images share the same underlying buffer.
                if (closeableReference.get() === bRef2.get()) {
                    targetVal.remove(key)
                    removed = true
                }
            } catch (th: Throwable) {
                // The failure path closes the same three objects as the normal path below, then
                // rethrows the original throwable.
                BufferReference.closeSafely(bRef2)
                BufferReference.closeSafely(closeableReference)
                EncodedImage.closeSafely(encodedImage2)
                throw th
            }
        }
        BufferReference.closeSafely(bRef2)
        BufferReference.closeSafely(closeableReference)
        EncodedImage.closeSafely(encodedImage2)
        // The size is logged only when an entry was actually removed.
        if (removed) {
            logCount()
        }
    }

    /**
     * A null target, from a provider that could not be acquired, is skipped by the safe call.
     */
    override fun close() {
        val contentProviderClient: ContentProviderClient? = this.target as ContentProviderClient?
        contentProviderClient?.release()
    }

    /**
     * Returns null when no client was acquired or the provider throws RemoteException. The
     * selection has one placeholder, so selectionArgs should carry exactly one value. A null uri
     * throws NullPointerException through the !! operator.
     */
    override fun query(uri: Uri?, projection: Array<String?>?, selectionArgs: Array<String?>?): Cursor? {
        val contentProviderClient: ContentProviderClient = this.target as ContentProviderClient?
            ?: return null
        try {
            return contentProviderClient.query(uri!!, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            return null
        }
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(this.target as ContentInfo.Builder, uri)
    }

    /**
     * Handles the response of a download call. A call cancelled before any reading sets the task
     * to END, reports "user cancel", closes the body and returns early, skipping the analytics
     * report at the end. Otherwise the outcome goes to the task's callback once and is then
     * reported to analytics.
     */
    override fun onResponse(call: Call, response: Response) {
        DownloadCall.logger().trace("onResponse")
        val downloadCall: DownloadCall = this.target as DownloadCall
        val task = DownloadCall.taskOf(downloadCall)
        if (task != null && call.isCanceled()) {
            DownloadCall.taskOf(downloadCall).state.set(DownloadState.END)
            if (DownloadCall.taskOf(downloadCall).callback != null) {
                val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                val cancelError = Exception("user cancel")
                System.currentTimeMillis()
                DownloadCall.startTimeOf(downloadCall)
                downloadCallback.onError(cancelError)
            }
            DownloadCall.logger().event("userCancel the download task")
            response.body?.close()
            return
        }
        if (response.isSuccessful) {
            // A name is derived only when the task has no file name yet; a preset name is kept as
            // it is.
            if (DownloadCall.taskOf(downloadCall) != null && TextUtils.isEmpty(DownloadCall.taskOf(downloadCall).fileName)) {
                var fileName = ""
                // Take the file name from a Content-Disposition header, if one is present.
                for (index in 0 until response.headers.size) {
                    // Header names are not compared: the first value of any header that starts
                    // with the prefix is used.
                    val headValue: String? = response.headers.value(index)
                    if (!TextUtils.isEmpty(headValue) && headValue!!.startsWith("attachment; filename=")) {
                        // The prefix "attachment; filename=" is 21 characters long, so
                        // substring(21) keeps only the value. For example, attachment;
                        // filename="a.zip" gives "a.zip", and removing the quotes gives a.zip.
                        // Taking File(...).name keeps only the last path segment, so "sub/x.bin"
                        // becomes "x.bin".
                        fileName = File(headValue.substring(21, headValue.length).replace("\"", "")).name
                        break
                    }
                }
                // When no header matched, the name comes from the task's URL through
                // FileNames.fromUrl.
                DownloadCall.taskOf(downloadCall).fileName =
                    if (TextUtils.isEmpty(fileName)) FileNames.fromUrl(DownloadCall.taskOf(downloadCall).url) else fileName
            }
            val finalPath: String = StringBuilder()
                .append(
                    if (DownloadCall.taskOf(downloadCall).directory.endsWith("/")) DownloadCall.taskOf(downloadCall).directory
                    else G4_2.l(StringBuilder(), DownloadCall.taskOf(downloadCall).directory, "/")
                )
                .append(DownloadCall.taskOf(downloadCall).fileName)
                .toString()
            // Keep the temporary file names unique across downloads.
            var timestamp: Long = System.currentTimeMillis()
            // The lock and the shared last value make timestamps strictly increasing across all
            // downloads in the process. For example, two calls that both read 1000 get 1000 and
            // 1001, so their temporary files cannot collide.
            synchronized(DownloadCall.lastTimestamp) {
                val c = DownloadCall.lastTimestamp.get()
                if (timestamp <= c) {
                    timestamp = c + 1
                }
                DownloadCall.lastTimestamp.set(timestamp)
            }
            // The data is first written to "<final path>_<timestamp>.down". For example, directory
            // "/dl" and name "a.zip" give "/dl/a.zip_1001.down". That file is renamed to the final
            // path only when the copy finishes without the call being cancelled.
            val tempPath = String.format("%s_%d.down", finalPath, timestamp)
            DownloadCall.logger().debug("onResponse write to file : %s", tempPath)
            if (response.body != null) {
                var fos: FileOutputStream? = null
                var inputStream: InputStream? = null
                try {
                    // If the directories cannot be created, opening the stream throws
                    // FileNotFoundException, which the IOException handler reports.
                    val parentFile = File(tempPath).getParentFile()
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    inputStream = response.body!!.byteStream()
                    fos = FileOutputStream(tempPath)
                    val buffer = ByteArray(8192)
                    // OkHttp gives -1 when the length is unknown, and that -1 is then passed to
                    // onProgress as the total.
                    val total = response.body!!.contentLength()
                    var written = 0L
                    while (true) {
                        val read = inputStream.read(buffer)
                        // A cancel is seen after every read of up to 8192 bytes. The copy can
                        // therefore stop partway, leaving a partial temp file.
                        if (read == -1 || call.isCanceled()) {
                            break
                        }
                        fos.write(buffer, 0, read)
                        written += read
                        // Progress is reported per chunk with the running count. For example, a
                        // 20000-byte body read in full buffers reports 8192, 16384 and then 20000.
                        DownloadCall.taskOf(downloadCall).callback?.onProgress(total, written)
                    }
                    // The loop may have ended because of a cancel, so this second check decides
                    // between renaming the file and cancelling.
                    if (!call.isCanceled()) {
                        val tempFile = File(tempPath)
                        val finalFile = File(finalPath)
                        // Any file already at the final path is deleted first, because
                        // File.renameTo behaves differently between platforms when the destination
                        // exists.
                        if (finalFile.exists()) {
                            finalFile.delete()
                        }
                        // When the rename fails, the callback gets "rename file failure" and the
                        // temporary name is printed through the configured LogPrinter.
                        if (tempFile.renameTo(finalFile)) {
                            if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                                val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                                System.currentTimeMillis()
                                DownloadCall.startTimeOf(downloadCall)
                                downloadCallback.onSuccess()
                            }
                            DownloadCall.logger().warn("download success for %s", finalPath)
                        } else {
                            if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                                val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                                val renameError = Exception("rename file failure")
                                System.currentTimeMillis()
                                DownloadCall.startTimeOf(downloadCall)
                                downloadCallback.onError(renameError)
                            }
                            val logger = DownloadCall.logger()
                            (LogConfig.instance.printer as LogPrinter)
                                .print(logger.tag, "rename file failure name = %s", tempFile.getName())
                        }
                    } else {
                        // A cancel during the copy deletes the partial temporary file and reports
                        // "user cancel", as the early cancel path does.
                        val tempFile = File(tempPath)
                        if (tempFile.exists()) {
                            tempFile.delete()
                        }
                        if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            val cancelError = Exception("user cancel")
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(cancelError)
                        }
                        DownloadCall.logger().event("userCancel the download task")
                    }
                } catch (e: SocketException) {
                    if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                        if (DownloadCall.taskOf(downloadCall).state.get() != DownloadState.CANCEL && "Socket closed" != e.message) {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(e)
                        } else {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(e)
                        }
                    }
                    DownloadCall.logger().error(e, "onResponse")
                } catch (timeout: SocketTimeoutException) {
                    if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                        val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                        System.currentTimeMillis()
                        DownloadCall.startTimeOf(downloadCall)
                        downloadCallback.onError(timeout)
                    }
                    DownloadCall.logger().error(timeout, "onResponse")
                } catch (ioError: IOException) {
                    if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                        if (DownloadCall.taskOf(downloadCall).state.get() == DownloadState.CANCEL) {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(ioError)
                        } else {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(ioError)
                        }
                    }
                    DownloadCall.logger().error(ioError, "onResponse")
                } catch (error: Exception) {
                    if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                        if (DownloadCall.taskOf(downloadCall).state.get() == DownloadState.CANCEL) {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(error)
                        } else {
                            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                            System.currentTimeMillis()
                            DownloadCall.startTimeOf(downloadCall)
                            downloadCallback.onError(error)
                        }
                    }
                    DownloadCall.logger().error(error, "onResponse")
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (closeError: Exception) {
                            DownloadCall.logger().error(closeError, "onResponse")
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.flush()
                            fos.close()
                        } catch (closeError: Exception) {
                            DownloadCall.logger().error(closeError, "onResponse")
                        }
                    }
                }
            } else {
                // A successful code with no body is reported as "response body is null", together
                // with the logged code.
                DownloadCall.logger().dump("response is fail code = " + response.code)
                if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
                    val downloadCallback = DownloadCall.taskOf(downloadCall).callback
                    val bodyError = Exception("response body is null")
                    System.currentTimeMillis()
                    DownloadCall.startTimeOf(downloadCall)
                    downloadCallback.onError(bodyError)
                }
            }
        } else if (DownloadCall.taskOf(downloadCall) != null && DownloadCall.taskOf(downloadCall).callback != null) {
            val downloadCallback = DownloadCall.taskOf(downloadCall).callback
            val responseError = Exception("response is fail code = " + response.code)
            System.currentTimeMillis()
            DownloadCall.startTimeOf(downloadCall)
            downloadCallback.onError(responseError)
        }
        // Every path that does not return early ends here, including failed codes and caught
        // exceptions. The state is set to END, and one result is reported with the elapsed time
        // since startTimeOf.
        // A failed code's body is closed here unread, which releases the connection.
        response.body?.close()
        if (DownloadCall.taskOf(downloadCall) != null) {
            DownloadCall.taskOf(downloadCall).state.set(DownloadState.END)
            val ret: Int = response.code
            val message = "SomeFileDownUpTask onResponse type = " + G4_2.r(DownloadCall.taskOf(downloadCall).type) + " code = " + response.code
            val httpHandleRef = HttpResponseHandler.toResult(ret, message)
            // The HTTP status code is reported together with the URL and the elapsed milliseconds.
            // For example, a start time of 1000 and a current time of 4500 report 3500.
            AnalyticsReporter.reportHttpResult(
                ret,
                DownloadCall.taskOf(downloadCall).url,
                httpHandleRef.first as HttpDownloaderResult,
                message,
                "",
                System.currentTimeMillis() - DownloadCall.startTimeOf(downloadCall),
                HttpResultInfo.fromResponse(null, response)
            )
        }
    }

    /**
     * Reads the previous state and sets END before calling back, so callbacks already see END. The
     * reported code is an ERROR_CODE ordinal. A previous CANCEL gives ERR_USER_CANCEL; otherwise
     * SocketTimeoutException gives ERR_CONNECT_TIMEOUT, SocketException gives ERR_SOCKET, and
     * anything else gives ERR_CONNECT. Nothing is reported when the call has no task.
     */
    override fun onFailure(call: Call, e: IOException) {
        val downloadCall: DownloadCall = this.target as DownloadCall
        DownloadCall.LOG.trace("onFailure")
        val task = downloadCall.task
        if (task != null) {
            val statusRef: AtomicReference<DownloadState> = task.state
            val lastStatus = statusRef.get()
            statusRef.set(DownloadState.END)
            val code = ERROR_CODE.ERR_CONNECT
            var statusCode: Int = code.ordinal
            if (lastStatus == DownloadState.CANCEL) {
                val callback = task.callback
                if (callback != null) {
                    System.currentTimeMillis()
                    callback.onError(e)
                }
                statusCode = ERROR_CODE.ERR_USER_CANCEL.ordinal
            } else if (e != null && SocketTimeoutException::class.java.getName() == e.javaClass.getName()) {
                val callback2 = task.callback
                if (callback2 != null) {
                    System.currentTimeMillis()
                    callback2.onError(e)
                }
                statusCode = ERROR_CODE.ERR_CONNECT_TIMEOUT.ordinal
            } else if (e != null && ConnectException::class.java.getName() == e.javaClass.getName()) {
                val callback3 = task.callback
                if (callback3 != null) {
                    System.currentTimeMillis()
                    callback3.onError(e)
                }
                statusCode = code.ordinal
            } else if (e != null && SocketException::class.java.getName() == e.javaClass.getName()) {
                val callback4 = task.callback
                if (callback4 != null) {
                    System.currentTimeMillis()
                    callback4.onError(e)
                }
                statusCode = ERROR_CODE.ERR_SOCKET.ordinal
            } else {
                val callback5 = task.callback
                if (callback5 != null) {
                    System.currentTimeMillis()
                    callback5.onError(e)
                }
            }
            // The message always says code = -1 here, while the numeric status passed beside it is
            // the chosen ordinal.
            val message = "SomeFileDownUpTask onResponse type = " + G4_2.r(task.type) + " code = -1 error = " + e!!.toString()
            val httpHandleRef = HttpResponseHandler.toResult(statusCode, message)
            // No response exists on this path, so HttpResultInfo.EMPTY stands in for the response
            // details.
            AnalyticsReporter.reportHttpResult(statusCode, task.url, httpHandleRef.first as HttpDownloaderResult, message, "", System.currentTimeMillis() - downloadCall.startTime, HttpResultInfo.EMPTY)
        }
    }

    override fun onError(e: Throwable?) {
    }

    /**
     * Type 16 only sets the loader's flag. Every other type marks its ReduceState as requested and
     * then publishes a new ReduceFlowEvent.
     */
    override fun onNext(str: Any?) {
        // Type 16 hears that the ad SDK init finished: its loader counts as running from then on.
        if (this.type == 16) {
            (this.target as AdLoader).running = true
            return
        }
        (this.target as ReduceState).requested = true
        // The shared holder's value must be a Subject, or the cast below throws before the event
        // is sent.
        val holder = MultiTypeHolder.getInstance()
        val reduceFlowEvent = ReduceFlowEvent()
        @Suppress("UNCHECKED_CAST")
        (holder.value as Subject<Any, Any>).onNext(reduceFlowEvent)
    }

    override fun onCompleted() {
    }

    companion object {
        @JvmStatic
        fun ofChar(c: String?): DispatchWrapper {
            val obj: zzjh
            if (!TextUtils.isEmpty(c) && c!!.length <= 1) {
                obj = StatusCodes.fromChar(c[0])
            } else {
                obj = zzjh.UNINITIALIZED
            }
            return DispatchWrapper(obj, 5)
        }
    }
}

/** The loader's query source: none without the ads module. */
private val AdMobLoader.source: Any?
    get() = null

/** The query info for an ad of [format] (see [AdQueryInfo]). */
private fun AdMobLoader.requestInfo(source: Any?, request: Any?, format: String, extras: Any?, adUnitId: String?): AdQueryInfo = AdQueryInfo(format)
