/*
 * Several unrelated roles share one class: each constructor fixes a kind code and fills three
 * untyped slots, and each method casts those slots to the types its own role expects. A method
 * called on a holder built for another kind fails with ClassCastException. The roles shown are a
 * GET client that builds a query URL and reads the body as text, a multipart body builder, a
 * transport event builder, a lifecycle event dispatcher, a disk-cache commit and image write,
 * reflective SSL socket method lookup, and channel lookup from assets or a cache file. The
 * companion lazily creates a singleton whose holder is a Logger. On that singleton,
 * readChannelFromAssets caches its result in value and getChannel caches its result in extra.
 * Setters such as setBackendName and setMultipartType fill slots that the build methods check
 * later.
 */
package app.util

import core.ContextModule
import core.TransportInfo

import http.HttpResult

import component.ComponentOwner

import scheduling.GuardMode
import scheduling.GuardRule
import scheduling.RequestGuard

import upload.RequestCallback
import upload.UploadTask

import app.input.ContentInfo2

import provider.CachedProvider
import provider.ValueProvider

import modules.ModuleHolder

import diskcache.DiskStore
import diskcache.IncompleteWriteException

import resource.FileResource

import stream.CountingStream

import imaging.ImageWriter

import callback.WriteCallback

import observer.ComponentObserver

import app.logging.Logger


import app.ttl.CryptoStore
import app.ttl.UrlUtils

import android.content.ClipDescription
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

import com.facebook.cache.common.CacheErrorLogger
import com.facebook.common.file.FileUtils
import com.facebook.imagepipeline.image.EncodedImage
import com.google.android.datatransport.Priority
import com.google.android.gms.internal.measurement.c_2
import com.google.android.play.core.assetpacks.m0_2
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.about.SharedHelper

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

/**
 * Shared holder whose three slots ([value], [extra], [holder]) mean different things depending on [kind].
 */
class DataHolder : RequestCallback, ContentInfo2, ValueProvider, Cloneable {
    /**
     * Fixed at construction. Methods rely on it only implicitly, through the slot types they cast
     * to; clone is the one method that branches on it directly.
     */
    @JvmField
    val kind: Int

    /**
     * The three slots stay mutable after construction, so later setters and caching methods can
     * overwrite what the constructor stored.
     */
    @JvmField
    var value: Any? = null
    @JvmField
    var extra: Any? = null
    @JvmField
    var holder: Any? = null

    /**
     * Stores each argument in the slot of the same name.
     */
    constructor(holder: Any?, value: Any?, extra : Any?, kind: Int) {
        this.kind = kind
        this.holder = holder
        this.value = value
        this.extra = extra
    }

    constructor(holder: Any?, value: String?, extra : Serializable?, kind: Int) {
        this.kind = kind
        this.value = value
        this.holder = extra
        this.extra = holder
    }

    /**
     * Leaves all three slots null; getInstance and clone fill them in after construction.
     */
    constructor(kind: Int) { this.kind = kind; }

    // kind 8
    constructor(holder: Context?, value: LocationManager?) {
        this.kind = 8
        this.extra = androidx.appcompat.app.x_2()
        this.holder = holder
        this.value = value
    }

    // kind 4
    constructor(value: String?, valueHeader: HashMap<String, String?>?){
        // fetchUrlContent reads all three slots: value is the base URL, holder holds the query
        // parameters for appendQuery, and extra starts as an empty map of request headers.
        this.kind = 4
        this.value = value
        this.holder = valueHeader
        this.extra = HashMap<String, String?>()
    }

    companion object{
        /**
         * Volatile, so a thread that reads a non-null instance in getInstance's unlocked check
         * also sees the slots set before publication.
         */
        @JvmField
        @Volatile
        var instance: DataHolder? = null

        @JvmField
        var altInstance: DataHolder? = null

        /**
         * Uses double-checked locking. The second null check inside the lock stops two threads
         * that both saw null from each creating an instance.
         */
        @JvmStatic
        fun getInstance(): DataHolder{
            if(instance == null){
                synchronized(DataHolder::class.java){
                    if(instance == null){
                        // The object is fully set up before it is assigned to instance, so no
                        // thread can see a singleton whose holder is still null.
                        val created = DataHolder(0)
                        created.holder = Logger(DataHolder::class.java.name)
                        created.value = null
                        created.extra = null
                        instance = created
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQuery(url: String, parameters: HashMap<String, String?>): String {

            val builder = StringBuilder()
            val iterator = parameters.entries.iterator()
            // An empty map returns the URL unchanged, with no "?" added.
            if (!iterator.hasNext()) {
                return url
            }
            val firstItem = iterator.next()
            builder.append(firstItem.key)
            builder.append("=")
            val firstValue = if (firstItem.value != null) {
                URLEncoder.encode(firstItem.value, "UTF-8")
            } else {
                ""
            }
            builder.append(firstValue)

            while (iterator.hasNext()) {
                val currentItem = iterator.next()
                builder.append("&");
                builder.append(currentItem.key);
                builder.append("=");
                val value = if (currentItem.value != null) {
                    URLEncoder.encode(currentItem.value, "UTF-8");
                } else {
                    "";
                }
                builder.append(value)
            }

            val paramString = builder.toString()

            if(paramString.isEmpty()){
                return url;
            }

            // Only the presence of "?" is checked. A URL that already ends in "&" gets the pairs
            // appended without a second separator.
            if (url.contains("?")) {
                val fullParamString: String;
                if (url.endsWith("&")) {
                    fullParamString = paramString;
                } else {
                    fullParamString = "&".plus(paramString);
                }
                return url + fullParamString;
            } else {
                return url + "?" + paramString;
            }
        }
    }

    // kind 9
    constructor(owner: LifecycleService?) {
        kind = 9
        // owner!! throws NullPointerException for a null owner. Handler() binds to the calling
        // thread's Looper, so this constructor must run on a thread that has one.
        holder = LifecycleRegistry(owner!!)
        value = Handler()
    }

    // kind 15
    constructor(
        owner: ComponentOwner?,
        lifecycleObserver: ComponentObserver?,
    ) {
        kind = 15
        this.holder = owner
        this.value = lifecycleObserver
        this.extra = ConcurrentHashMap<Any, Any>()
    }

    // kind 5
    constructor(view: LinearLayout?,
                adapter: SharedHelper?,
                edit: EditText?,
                listView: RecyclerView?){
        this.kind = 5
        this.holder = adapter
        this.value = edit
        this.extra = listView
    }

    // kind 5 binding views
    val toolbar: SharedHelper get() = holder as SharedHelper
    /**
     * These getters cast on every access, so they work only on a kind 5 holder and otherwise throw
     * ClassCastException.
     */
    val searchInput: EditText get() = value as EditText
    val recyclerView: RecyclerView get() = extra as RecyclerView

    // kind 14: multipart body builder with a random boundary
    constructor() {
        // The random UUID becomes the boundary and is kept as a ByteString in holder. value
        // defaults to MultipartBody.MIXED until setMultipartType replaces it. extra collects the
        // parts that buildMultipartBody later assembles.
        kind = 14
        val boundary = UUID.randomUUID().toString()
        value = MultipartBody.MIXED
        extra = ArrayList<MultipartBody.Part>()
        holder = boundary.encodeUtf8()
    }

    override fun getData(): Any?{
        return null
    }

    /**
     * holder must be a ModuleHolder whose value is a ContextModule. Both providers are wrapped in
     * CachedProvider. The provider in value is used when ContextModule.lookup returns null;
     * otherwise the provider in extra is used.
     */
    override fun resolveAssetPack(): Any {
        val context: Context = ((holder as ModuleHolder).value as ContextModule).context
        val task = CachedProvider.of(value as ValueProvider)
        val fallbackTask = CachedProvider.of(extra as ValueProvider)

        val task1: m0_2
        if(ContextModule.lookup(context) == null){
            task1 = task.provide() as m0_2
        } else{
            task1 = fallbackTask.provide() as m0_2
        }

        Objects.requireNonNull(task1)
        return task1
    }

    override fun getUri(): Uri? {
        return holder as Uri?
    }

    /**
     * For kind 10, holder, value and every element of the extra list are cloned into a new kind 10
     * holder, so the copy shares none of those objects with the original. All other kinds get
     * Object.clone's shallow copy, which shares the slot objects; this succeeds because the class
     * implements Cloneable.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any{
        return when(kind){
            10 -> {
                val events = (holder as c_2).clone() as c_2
                val copy = DataHolder(10)
                copy.holder = events
                copy.value = (value as c_2).clone() as c_2
                copy.extra = ArrayList<c_2>()
                for(elem: c_2 in extra as ArrayList<c_2>){
                    (copy.extra as ArrayList<c_2>).add(elem.clone() as c_2)
                }
                copy
            }
            else -> super.clone()
        }
    }

    override fun onRelease() {

    }

    override fun getFallbackUri(): Uri?{
        return extra as Uri?
    }

    /**
     * Valid only for a kind 14 holder. The part has no content type, and its body covers the whole
     * UTF-8 byte array.
     */
    fun addReportTime(time: String){
        val bytes = time.toByteArray(Charsets.UTF_8)
        val body = bytes.toRequestBody(null, 0, bytes.size)
        // Adds a form field named "report_time" whose body is the text encoded with
        // UTF-8.
        val part = MultipartBody.Part.createFormData("report_time", null, body)
        (extra as ArrayList<MultipartBody.Part>).add(part)
    }

    /**
     * Names of all missing fields are collected before throwing, so with both null the message is
     * "Missing required properties: backendName priority". holder is optional and may stay null.
     */
    fun buildTransportEvent(): TransportInfo {
        val missingFields = StringBuilder()
        if(value as String? == null) missingFields.append(" backendName")
        if (extra as Priority? == null) missingFields.append(" priority")
        if (!missingFields.isEmpty())
            throw IllegalStateException("Missing required properties:$missingFields")
        return TransportInfo(value as String, holder as ByteArray?, extra as Priority)
    }

    override fun getDescription(): ClipDescription? {
        return value as ClipDescription?
    }

    /**
     * The boundary is decoded back from holder and the type is taken from value. Parts are added
     * in the order they were appended.
     */
    fun buildMultipartBody(): MultipartBody {
        val parts = extra as ArrayList<MultipartBody.Part>
        if(parts.isEmpty())
            throw IllegalStateException("Multipart body must have at least one part.")

        val builder = MultipartBody.Builder((holder as ByteString).utf8()).setType(value as MediaType)
        parts.forEach { builder.addPart(it) }
        return builder.build()
    }

    // Moves the temporary file into the cache and refreshes its modification time.
    @Throws(FileUtils.RenameException::class)
    fun commitToCache(): FileResource {
        val cache: DiskStore = extra as DiskStore
        val time = System.currentTimeMillis()
        val index: String? = value as String?

        val remaining: File = cache.getContentFile(index)
        try {
            FileUtils.rename(holder as File?, remaining)
        } catch (e: FileUtils.RenameException){
            val cause = e.cause
            val reason = CacheErrorLogger.CacheErrorCategory.READ_DECODE
            val bucketCount = DiskStore.bucketCount
            throw e
        }

        // setLastModified is called only when the renamed file exists.
        if(remaining.exists()){
            remaining.setLastModified(time)
        }
        return FileResource(remaining)
    }

    //for network request
    @Throws(IOException::class)
    fun fetchUrlContent(): HttpResult {
        RequestGuard.check(GuardRule(1), GuardMode.DEFAULT)
        var inputStream: InputStream? = null
        var content: String? = null
        var httpCode: Int
        var connection: HttpsURLConnection? = null

        try{
            val url = appendQuery(value as String, holder as HashMap<String, String?>)
            connection = URL(url).openConnection() as HttpsURLConnection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            for (property in (extra as HashMap<String, String?>)) {
                connection.addRequestProperty(property.key, property.value)
            }

            connection.connect()

            httpCode = connection.responseCode
            inputStream = connection.inputStream
            if(inputStream != null ){
                val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                val buffer = CharArray(8192)
                val bodyBuilder = StringBuilder()
                // Reads 8192 characters at a time until read returns -1, so a body of any length
                // is collected whole.
                while (true){
                    val len = reader.read(buffer)
                    if (len == -1)
                        break
                    bodyBuilder.append(buffer, 0, len)
                }

                content = bodyBuilder.toString()
            }
        } finally {
            inputStream?.close()
            connection?.disconnect()
        }
        return HttpResult(httpCode, content)
    }

    /**
     * Forwards to the UploadTask in extra with the flag set to true, value as a string and holder
     * as the list. The url and responseHeaders arguments are not used.
     */
    override fun onRequestFailed(url: String?,
                                 id: Int,
                                 error: IOException?,
                                 errorResponse: ByteArray?,
                                 responseHeaders: Map<*, *>?){
        val responseBody = holder as ArrayList<*>?
        (extra as UploadTask).onResult(true, id, error, errorResponse, value as String?, responseBody)
    }

    /**
     * 获取channel
     */
    fun readChannelFromAssets(): String{
        if((value as String?) != null ){
            return value as String
        }

        // holder must be the Logger set by getInstance. If it is null, an IOException here
        // turns into a NullPointerException.
        val logger = holder as Logger?
        val context = AcceleratorApplication.instance

        val assetManager = context.assets
        var ins: InputStream? = null
        try {
            ins = assetManager.open("channel")
            val size = ins.available()
            val buffer = ByteArray(size)
            ins.read(buffer)
            value = String(buffer, 0, size, charset("utf-8"))
        } catch (e: IOException) {
            //if the assets not exists, ignore it;
            logger!!.dump(e)
        } finally {
            try {
                ins?.close()
            } catch (e: IOException) {
                logger!!.dump(e)
            }
        }

        // Covers both a missing asset, where value stays null, and an empty one. "9999" is stored,
        // so later calls return it without reading the asset again.
        if (TextUtils.isEmpty(value as String?)) {
            value = "9999"
        }
        return value as String
    }

    /**
     * The result is cached in extra. If CryptoStore reports no channel id, "9999" is cached.
     * Otherwise channel_id.dct under cacheDir is read. If its first 4 bytes equal cache.key, the
     * remaining bytes are decrypted with cache.cipher; if not, the file is read as text and passed
     * to cache.decode. A missing file or a logged exception leaves "", and that empty string is
     * cached too.
     */
    fun getChannel(): String? {
        if((extra as String?) != null ){
            return extra as String
        }

        CryptoStore.getInstance()
        if(!CryptoStore.hasChannelId()){
            extra = "9999"
            return extra as String
        }
        val cache = CryptoStore.getInstance()
        val logger = CryptoStore.logger

        var channelId: String? = ""
        if(!UrlUtils.isEmpty(CryptoStore.cacheDir)) {
            var fis: FileInputStream? = null
            var fileReader: FileReader? = null
            var reader: BufferedReader? = null
            try {
                val file = File(CryptoStore.cacheDir + "/channel_id.dct")
                if(file.exists()) {
                    fis = FileInputStream(file)

                    val header = ByteArray(4)
                    val headerSize = fis.read(header, 0, 4)
                    if(headerSize == header.size && Arrays.equals(header, cache.key)) {
                        // File length minus the 4-byte header. It is used only as the buffer's
                        // initial capacity.
                        val size = file.length().toInt() - 4

                        val out = ByteArrayOutputStream(size)
                        val buff = ByteArray(4096)
                        var len: Int
                        while (fis.read(buff).also { len = it } > 0) {
                            out.write(buff, 0, len)
                        }
                        val content = out.toByteArray()
                        channelId = String(cache.cipher.crypt(content), charset("utf-8"))
                    } else{
                        // A new FileReader reads the file from the start, so the 4 header bytes
                        // are part of the text passed to decode. Line breaks are dropped by
                        // readLine.
                        fileReader = FileReader(file)
                        reader = BufferedReader(fileReader)
                        val sb = StringBuilder()
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        channelId = cache.decode(sb.toString())
                    }
                }
            } catch (e: Exception) {
                logger.error(e, "getToCache")
            } finally {
                // Each close has its own try, so a failure closing one reader does not skip
                // closing the others.
                try {
                    fileReader?.close()
                } catch (e: Exception) {
                    logger.error(e, "getToCache")
                }
                try {
                    reader?.close()
                } catch (e: Exception) {
                    logger.error(e, "getToCache")
                }
                try {
                    fis?.close()
                } catch (e: Exception) {
                    logger.error(e, "getToCache")
                }
            }
        }

        extra = channelId
        return extra as String?
    }

    /**
     * value is the method name, extra the parameter types (null means none) and holder the
     * required return type (null accepts any). Returns null when the method is missing, not
     * public, or returns an incompatible type. Example: holder String.class with a method
     * returning Object gives null.
     */
    fun findMethod(sslSocketClass: Class<*>): Method? {
        var method: Method?
        try {
            method = sslSocketClass.getMethod(value as String?, *((extra as Array<Class<*>?>?) ?: arrayOfNulls<Class<*>>(0)))
            if ((method.modifiers and Modifier.PUBLIC) == 0) {
                method = null
            }
        } catch (ignored: NoSuchMethodException) {
            method = null
        }
        if (method != null) {
            val returnType = holder as Class<*>?
            if (returnType != null && !returnType.isAssignableFrom(method.returnType)) {
                return null
            }
        }
        return method
    }

    /**
     * A missing method and an IllegalAccessException both become an AssertionError. An
     * InvocationTargetException is not caught and propagates as is.
     */
    fun invokeMethod(socket: SSLSocket, vararg param: Any?): Any? {
        val method: Method? = findMethod(socket.javaClass)
        if (method == null) {
            throw AssertionError("Method " + (value as String?)
                    + " not supported for object " + socket)
        }

        try {
            return method.invoke(socket, *param)
        } catch (e: IllegalAccessException) {
            val assertionError: AssertionError = AssertionError(
                    "Unexpectedly could not call: " + method)
            assertionError.initCause(e)
            throw assertionError
        }
    }

    /**
     * Does nothing when the method is missing or access is denied, and discards the return value.
     * When the target throws, a RuntimeException is rethrown unwrapped and any other exception is
     * wrapped in an AssertionError.
     */
    fun tryInvokeMethod(socket: SSLSocket, vararg param: Any?) {
        try {
            val method: Method = findMethod(socket.javaClass) ?: return
            try {
                method.invoke(socket, *param)
            } catch (ignored: IllegalAccessException) {
            }
        } catch (e: InvocationTargetException) {
            val targetException = e.targetException
            if (targetException is RuntimeException) {
                throw targetException
            }
            val assertionError = AssertionError("Unexpected exception")
            assertionError.initCause(targetException)
            throw assertionError
        }
    }

    /**
     * The task previously stored in extra, if any, is run directly on the calling thread. A new
     * task is then stored in extra and posted to the front of the Handler's queue, ahead of
     * messages already waiting.
     */
    fun dispatchEvent(event: Lifecycle.Event?){
        (extra as LifecycleEventTask?)?.run()
        val temp = LifecycleEventTask(holder as LifecycleRegistry, event)
        extra = temp
        (value as Handler).postAtFrontOfQueue(temp)
    }

    /**
     * Sets the backend name.
     */
    fun setBackendName(backendName: String?) {
        // Rejects null explicitly, so a missing name fails here instead of later in
        // buildTransportEvent.
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        value = backendName
    }

    /**
     * Replaces the MIXED default set by the kind 14 constructor. Example: "multipart/form-data" is
     * accepted, while "text/plain" throws IllegalArgumentException.
     */
    fun setMultipartType(type: MediaType?) {
        if (type == null) {
            throw NullPointerException("type == null")
        }
        // Only types whose type is "multipart" are accepted.
        if (type.type != "multipart") {
            throw IllegalArgumentException("multipart != $type")
        }
        value = type
    }

    /**
     * Writes the encoded image to the destination file and checks that it was written completely.
     */
    @Throws(IOException::class)
    fun writeImageToFile(bitmap: WriteCallback) {
        // holder is the destination file. The callback supplies the ImageWriter as owner and the
        // EncodedImage as image.
        val file = holder as File
        val os: FileOutputStream

        try {
            os = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            val reason = CacheErrorLogger.CacheErrorCategory.READ_DECODE
            val bucketCount = DiskStore.bucketCount
            throw e
        }
        var length: Long = 0
        try {
            val p = CountingStream(os)
            // The counter starts at zero, so length counts only the bytes copied by this call.
            p.count = 0L
            val pooledByteBuffer: ImageWriter =
                bitmap.owner as ImageWriter
            val encodedImage: EncodedImage =
                    bitmap.image as EncodedImage

            // A null stream throws after FileOutputStream has already created or truncated the
            // file.
            val stream: InputStream = encodedImage
                .inputStream
                ?: throw IllegalStateException("Required value was null.")
            pooledByteBuffer.byteStreams.copy(stream, p)
            p.flush()
            length = p.count
        } finally {
            // The stream is closed before the size check, so file.length sees all written bytes.
            os.close()
        }

        // Example: 1000 bytes copied but 900 on disk gives "Expected: 1000, found: 900".
        if (file.length() != length) {
            val fileSize = file.length()
            val message = "File was not written completely. Expected: $length, found: $fileSize"
            throw IncompleteWriteException(message)
        }
    }
}
