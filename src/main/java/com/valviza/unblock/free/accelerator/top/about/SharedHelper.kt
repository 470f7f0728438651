/*
 * Packs many unrelated jobs into one class whose three untyped slots, first, second and third,
 * mean different things depending on which constructor built the object, so each method casts them
 * to the types its own job expects and fails with a ClassCastException on an object set up for
 * another job. The jobs include supplying Fresco controller builders, fetching and launching an
 * in-app update through Play Core, building a token result, querying and changing WorkManager's
 * SystemIdInfo table, holding an exclusive file lock, handling OkHttp responses with optional
 * inflation and decryption, keeping buckets of released values in a most-recently-used linked
 * list, keeping three parallel lists sorted, and binding a small view. Methods that share a job
 * share slots: lock and unlock share the file and the lock, release and prune share the
 * SparseArray and the head and tail pointers, and checkForUpdate stores the manager that
 * startUpdate later expects.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.logging.Logger
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.SystemIdInfo
import com.accelerator.ToolKit
import com.facebook.common.time.RealtimeSinceBootClock
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.internal.Supplier
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.appupdate.a_2
import com.google.android.play.core.appupdate.b_2
import com.google.android.play.core.appupdate.d_2
import com.google.android.play.core.appupdate.f_2
import com.google.android.play.core.assetpacks.E_2
import com.google.android.play.core.assetpacks.Y_2
import com.google.android.play.core.install.InstallException
import com.google.firebase.installations.remote.TokenResult
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.net.HttpNativeCall
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException
import java.nio.channels.FileLock
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.zip.Inflater
import javax.net.ssl.SSLHandshakeException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class SharedHelper : Supplier<PipelineDraweeControllerBuilder>, G3.ResponseListener, c4.Provider, Callback {
  /**
   * Read by the methods below as the logger, image pipeline, token expiration, insertion adapter,
   * random access file, response delegate, bucket list head or angle list, depending on the job.
   */
  @JvmField
  var first: Any? = null
  /**
   * Read as the update info holder, controller factory, response code, delete statement, file
   * lock, bucket list tail or distance list, depending on the job.
   */
  @JvmField
  var second: Any? = null
  /**
   * Read as the context, manager, token, database, file, URL, bucket map or name list, depending
   * on the job.
   */
  @JvmField
  var third: Any? = null

  /** The update role's logger (type 0). */
  val logger: Logger
    get() = first as Logger

  /**
   * Stores its arguments in a different order from the String overload; bind resolves here because
   * a TextView is not a String, so the root view goes to third, the icon to first and the title to
   * second.
   */
  constructor(third: Any?, first: Any?, second: Any?) {
    this.third = third
    this.first = first
    this.second = second
  }

  /**
   * Chosen when the middle argument is a String, which suits the methods that read third as a
   * String, such as the URL logged by onResponse and onFailure.
   */
  constructor(second: Any?, third: String?, first: Any?) {
    this.third = third
    this.first = first
    this.second = second
  }

  /**
   * Type 7 sets up the three index-aligned lists used by insert. Type 13 sets up the SparseArray
   * of buckets used by release and prune. Type 16 sets two immutable empty lists. Any other value
   * sets a logger and a MutableLiveData holder.
   */
  constructor(type: Int) {
    when (type) {
      7 -> {
        third = ArrayList<Any?>()
        first = ArrayList<Any?>()
        second = ArrayList<Any?>()
      }
      13 -> third = SparseArray<Any?>()
      16 -> {
        third = Collections.emptyList<Any?>()
        first = Collections.emptyList<Any?>()
      }
      else -> {
        val name = SharedHelper::class.java.name
        first = Logger(name)
        // Holds the update info that startUpdate reads; while its value is null, startUpdate asks
        // for the info again.
        second = MutableLiveData<Any?>()
      }
    }
  }

  /**
   * Takes the image pipeline from the initialized factory (which builds its pieces lazily) and sets
   * up the controller factory that get() hands to each new controller builder.
   */
  constructor(context: Context) {
    val factory = ImagePipelineFactory.getInstance()
    third = context
    val imagePipeline = factory.imagePipeline
    first = imagePipeline
    val controllerFactory = PipelineDraweeControllerFactory()
    second = controllerFactory
    // Must finish before get() is used, since every builder that get() returns reuses this
    // factory.
    controllerFactory.init(
      context.resources, DeferredReleaser.getInstance(), factory.getAnimatedDrawableFactory(context),
      UiThreadImmediateExecutorService.getInstance(), imagePipeline.bitmapMemoryCache, null, null
    )
  }

  /**
   * first and second stay null until lock opens the file and takes the channel lock.
   */
  constructor(file: File) {
    first = null
    second = null
    third = file
  }

  constructor()

  override fun provide(): Any {
    // third must be a ComponentRef whose target exposes a context, and both providers are called
    // on every call, so each call builds a new h_2.
    val context = ((third as app.image.ComponentRef).target as C2.ContextHolder).context
    val firstArg = (first as c4.Provider).provide()
    val secondArg = (second as c4.Provider).provide()
    return com.google.android.play.core.assetpacks.h_2(context, firstArg as E_2, secondArg as Y_2)
  }

  fun build(): b5.AutoValueTokenResult {
    val missing: String
    // Only the expiration timestamp is checked; the token and response code may be null. With
    // first null, the message reads "Missing required properties: tokenExpirationTimestamp".
    if (first == null) {
      missing = " tokenExpirationTimestamp"
    } else {
      missing = ""
    }
    if (!missing.isEmpty()) {
      throw IllegalStateException("Missing required properties:" + missing)
    }
    // first must hold a Long here, or the cast fails.
    return b5.AutoValueTokenResult(third as String?, first as Long, second as TokenResult.ResponseCode?)
  }

  fun checkForUpdate(activity: BaseFragmentActivity, startUpdate: Boolean) {
    // The component is created at most once under a lock on the b_2 class, preferring the
    // application context, and later calls reuse it.
    val component = synchronized(b_2::class.java) {
      if (b_2.a == null) {
        val applicationContext = activity.applicationContext
        val contextModule = G3.ContextModule(applicationContext ?: activity)
        b_2.a = app.dns2.AppUpdateComponent(contextModule)
      }
      b_2.a
    }
    // The manager is kept in third, where startUpdate expects to find it.
    val manager = (component.managerProvider as b4.ManagerProvider).create() as d_2
    third = manager
    val packageName = manager.b.packageName
    val logger = f_2.e
    val service = manager.a
    val connector = service.a
    val task: Task<Any?>
    // Without a connector nothing is posted, and the returned task fails at once with an
    // InstallException carrying -9.
    if (connector == null) {
      val args = arrayOf<Any?>(-9)
      // The error is logged only when the PlayCore tag allows the ERROR level.
      if (Log.isLoggable("PlayCore", Log.ERROR)) {
        I0.PlayLogger.log(logger.tag as String, "onError(%d)", args)
      }
      task = com.google.android.gms.tasks.Tasks.forException(InstallException(-9))
    } else {
      logger.info("requestUpdateInfo(%s)", packageName)
      // The request is posted to the connector's handler and completes this source, whose task is
      // what the caller listens to.
      val source = TaskCompletionSource<Any?>()
      val request = b4.ServiceTask(service, source, packageName, source)
      val runnable = b4.ServiceTask(connector, source, source, request)
      connector.handler().post(runnable)
      task = source.task
    }
    val callback = UpdateResultHandler(this, startUpdate, activity)
    // Only a success listener is attached, so a failed task, including the missing-connector case,
    // reaches no callback here.
    task.addOnSuccessListener(W5.ListenerAdapter(callback, 2))
  }

  /**
   * Each call returns a new builder sharing the single controller factory and image pipeline set
   * up by the Context constructor, so that constructor must have been used.
   */
  override fun get(): PipelineDraweeControllerBuilder {
    val controllerFactory = second as PipelineDraweeControllerFactory
    val imagePipeline = first as ImagePipeline
    val context = third as Context
    return PipelineDraweeControllerBuilder(context, controllerFactory, imagePipeline, null, null)
  }

  fun getSystemIdInfo(workSpecId: String?): SystemIdInfo? {
    val query = RoomSQLiteQuery.acquire(
      "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?",
      1
    )
    // A null id binds SQL NULL, and since "=" never matches NULL, the query then finds no row and
    // the method returns null.
    if (workSpecId == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, workSpecId)
    }
    val database: RoomDatabase = third as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    val cursor: Cursor = database.query(query)
    val info: SystemIdInfo?
    try {
      val workSpecIdIndex = app.ixmevia.CursorUtil.getColumnIndexOrThrow(cursor, "work_spec_id")
      val systemIdIndex = app.ixmevia.CursorUtil.getColumnIndexOrThrow(cursor, "system_id")
      // Only the first row is read; with no row the result is null.
      if (cursor.moveToFirst()) {
        val id = cursor.getString(workSpecIdIndex)
        val systemId = cursor.getInt(systemIdIndex)
        info = SystemIdInfo(id, systemId)
      } else {
        info = null
      }
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      cursor.close()
      query.release()
    }
    return info
  }

  fun insertSystemIdInfo(info: SystemIdInfo?) {
    val database: RoomDatabase = third as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    database.beginTransaction()
    try {
      (first as EntityInsertionAdapter<SystemIdInfo>).insert(info)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Returns false when the file is missing or when opening or locking throws; otherwise returns
   * whether the lock obtained is valid.
   */
  fun lock(): Boolean {
    val file = third as File
    if (!file.exists()) {
      return false
    }
    // Any earlier handle or lock is released before a new one is taken.
    if (first != null || second != null) {
      unlock()
    }
    try {
      val randomAccessFile = RandomAccessFile(file, "rw")
      first = randomAccessFile
      // FileChannel.lock blocks until an exclusive lock on the whole file is obtained.
      val fileLock = randomAccessFile.channel.lock()
      second = fileLock
      return fileLock.isValid
    } catch (e: Exception) {
      Log.e("GFileLock", "GFileLock#lock", e)
      return false
    }
  }

  /**
   * Every path ends in exactly one onResult call carrying the HTTP code; failure paths pass empty
   * text, while the success path passes the decoded and possibly decrypted body, which can be null
   * after a failed decryption.
   */
  override fun onResponse(call: Call, response: Response) {
    val callback = first as A2.ResponseDelegate
    val code = response.code
    val logger = app.dns2.HttpClients.LOG
    logger.debug("doOnResponse code = %d; url = %s", code, third as String?)
    val body = response.body
    val tag: String?
    if (body is app.dns2.DelegatingResponseBody) {
      tag = body.contentTypeName
    } else {
      tag = "null"
    }
    // An unsuccessful status closes the body without reading it and reports empty text.
    if (!response.isSuccessful) {
      body?.close()
      callback.onResult(code, "", "", app.dns2.HttpResultInfo.fromResponse(tag, response))
    } else {
      // A read failure leaves bytes null, which is then reported like an unsuccessful response.
      var bytes: ByteArray? = try {
        body!!.bytes()
      } catch (e: IOException) {
        null
      }
      // "X-ENC: G" marks a deflate-compressed body
      if (bytes != null && response.header("X-ENC", null) != null && response.header("X-ENC", null).equals("G", ignoreCase = true)) {
        // A default Inflater expects zlib-wrapped deflate data.
        val inflater = Inflater()
        inflater.reset()
        inflater.setInput(bytes)
        // The output buffer starts at the compressed size and grows as needed.
        val stream = ByteArrayOutputStream(bytes.size)
        bytes = try {
          val buffer = ByteArray(1024)
          while (!inflater.finished()) {
            stream.write(buffer, 0, inflater.inflate(buffer))
            // a body cut before the end of the compressed stream can't be inflated further
            if (!inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) throw java.util.zip.DataFormatException("truncated")
          }
          stream.toByteArray()
        } catch (e: Exception) {
          logger.error(Log.getStackTraceString(e))
          null
        } finally {
          try {
            stream.close()
          } catch (e: IOException) {
            logger.error(Log.getStackTraceString(e))
          }
        }
        // Frees the inflater's native resources whether inflation succeeded or failed.
        inflater.end()
      }
      if (bytes == null) {
        callback.onResult(code, "", "", app.dns2.HttpResultInfo.fromResponse(tag, response))
      } else {
        var text: String? = try {
          String(bytes, charset("utf-8"))
        } catch (e: UnsupportedEncodingException) {
          logger.dump(e)
          null
        }
        if (text == null) {
          callback.onResult(code, "", "", app.dns2.HttpResultInfo.fromResponse(tag, response))
        } else {
          // Only a non-empty AES-KEY header leads to decryption; without one, the UTF-8 text is
          // passed on unchanged.
          val encryptedKey = response.header("AES-KEY", null)
          if (!app.ttl.UrlUtils.isEmpty(encryptedKey)) {
            // The header value is turned into the key that decrypts the body text.
            val key = ToolKit.getInstance(AcceleratorApplication.instance).decryptKey(encryptedKey)
            // a key that parses as JSON is an error report from the decryptor
            var isErrorReport = false
            if (key != null && key.length != 0) {
              try {
                JSONObject(key)
                isErrorReport = true
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            // An error report is sent as a toolkit_decrypt_error event, and the body is replaced
            // with empty text instead of being decrypted.
            if (isErrorReport) {
              val report = com.alibaba.fastjson.JSONObject()
              report.put("error", key)
              app.report.EventReporter.report("toolkit_decrypt_error", report)
              text = ""
            } else {
              val decrypted = ToolKit.getInstance(AcceleratorApplication.instance).decrypt(text, key)
              // A null result is logged with the encrypted key and the raw text, and the null is
              // still passed to the callback.
              if (decrypted == null) {
                val message = app.fragment2.Strings.concat("reportRc4DecrypFailureL", encryptedKey, ":", text)
                app.dns2.NetLog.LOG.warn(message)
              }
              text = decrypted
            }
            if (text == null) {
              logger.error("decryption error!")
            }
          }
          callback.onResult(code, text, "", app.dns2.HttpResultInfo.fromResponse(tag, response))
        }
      }
    }
  }

  @Synchronized
  fun prune(entry: BucketMap.LinkedEntry<Any?>) {
    // Joins the entry's neighbours and moves the head or tail pointer if the entry was an end. For
    // a sole entry, first and second both become null; an entry with no links that is neither end
    // leaves the list unchanged.
    val prev = entry.prev
    val next = entry.next
    if (prev != null) {
      prev.next = next
    }
    if (next != null) {
      next.prev = prev
    }
    entry.prev = null
    entry.next = null
    if (entry === first) {
      first = next
    }
    if (entry === second) {
      second = prev
    }
  }

  /**
   * Headers and url are ignored; the dispatcher gets true, the code, the error, the data, the
   * string in third and the list in first.
   */
  override fun onComplete(url: String?, code: Int, e: IOException?, data: ByteArray?, headers: Map<*, *>?) {
    val list = first as ArrayList<*>
    (second as G3.RequestDispatcher).dispatch(true, code, e, data, third as String?, list)
  }

  override fun onFailure(call: Call, e: IOException) {
    val logger = app.dns2.HttpClients.LOG
    logger.debug("doOnFailure url = %s", third as String?)
    logger.dump(e)
    val callback = first as A2.ResponseDelegate
    val info = app.dns2.HttpResultInfo.EMPTY
    // Exceptions match by exact class name, so a subclass of either type falls through to
    // ERR_NONE; each branch passes an enum ordinal as the code and the exception text as both
    // messages.
    if (SocketTimeoutException::class.java.name == e.javaClass.name) {
      callback.onResult(HttpNativeCall.Status.ERROR_CODE.ERR_CONNECT_TIMEOUT.ordinal, e.toString(), e.toString(), info)
    } else if (SSLHandshakeException::class.java.name == e.javaClass.name) {
      callback.onResult(HttpNativeCall.Status.ERROR_CODE.ERR_SSL_HANDSHAKE.ordinal, e.toString(), e.toString(), info)
    } else {
      callback.onResult(HttpNativeCall.Status.ERROR_CODE.ERR_NONE.ordinal, e.toString(), e.toString(), info)
    }
  }

  @Synchronized
  fun release(key: Int, value: Any?) {
    // Buckets are kept per key in the SparseArray and also in a doubly linked list whose head,
    // first, is the most recently released key and whose tail, second, is the least recent.
    val map = third as SparseArray<BucketMap.LinkedEntry<Any?>>
    var entry = map.get(key)
    // A new bucket starts unlinked, holding an empty LinkedList.
    if (entry == null) {
      val list = LinkedList<Any?>()
      entry = BucketMap.LinkedEntry<Any?>()
      entry.prev = null
      entry.key = key
      entry.value = list
      entry.next = null
      map.put(key, entry)
    }
    // Values in a bucket keep release order, newest last.
    entry.value.addLast(value)
    // Moves the bucket to the head. After release(5) and then release(7), the list is 7 to 5 with
    // tail 5; a further release(5) unlinks 5, which makes 7 the tail, then puts 5 in front, giving
    // 5 to 7.
    if (first !== entry) {
      prune(entry)
      val head = first as BucketMap.LinkedEntry<Any?>?
      if (head == null) {
        first = entry
        second = entry
      } else {
        entry.next = head
        head.prev = entry
        first = entry
      }
    }
  }

  /**
   * The shared statement in second is reused across calls and is returned in finally, after the
   * delete has either committed or rolled back.
   */
  fun removeSystemIdInfo(workSpecId: String?) {
    val database: RoomDatabase = third as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    val statement = second as SharedSQLiteStatement
    val compiled = statement.acquire()
    if (workSpecId == null) {
      compiled.bindNull(1)
    } else {
      compiled.bindString(1, workSpecId)
    }
    database.beginTransaction()
    try {
      compiled.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      statement.release(compiled)
    }
  }

  fun startUpdate(activity: BaseFragmentActivity) {
    val updateInfo = second as MutableLiveData<*>
    // Once update info is held, the stored info is used; otherwise checkForUpdate fetches it with
    // startUpdate set to true.
    if (updateInfo.value != null) {
      val info = updateInfo.value as a_2?
      if (info != null) {
        // the update manager must already exist here
        third as d_2
        val options = (1 or 2).toByte()
        if (options.toInt() != 3) {
          val builder = StringBuilder()
          if ((options.toInt() and 1) == 0) {
            builder.append(" appUpdateType")
          }
          if ((options.toInt() and 2) == 0) {
            builder.append(" allowAssetPackDeletion")
          }
          throw IllegalStateException("Missing required properties:" + builder.toString())
        }
        // Starts the intent sender from info.c with request code 2 only while info.d is false,
        // setting info.d first so a repeat call with the same info does not launch it again.
        val pendingIntent = info.c
        if (pendingIntent != null && !info.d) {
          info.d = true
          activity.startIntentSenderForResult(pendingIntent.intentSender, 2, null, 0, 0, 0, null)
        }
      }
    } else {
      checkForUpdate(activity, true)
    }
  }

  fun unlock() {
    // Releases the lock, closes it, then closes the file, logging each IOException without
    // stopping; the slots keep their old values afterwards.
    val fileLock = second as FileLock?
    if (fileLock != null) {
      try {
        fileLock.release()
      } catch (e: IOException) {
        Log.e("GFileLock", "GFileLock#unlock", e)
      }
      try {
        (second as FileLock).close()
      } catch (e: IOException) {
        Log.e("GFileLock", "GFileLock#unlock", e)
      }
    }
    val randomAccessFile = first as RandomAccessFile?
    if (randomAccessFile != null) {
      try {
        randomAccessFile.close()
      } catch (e: IOException) {
        Log.e("GFileLock", "GFileLock#unlock", e)
      }
    }
  }

  // keeps the three lists ordered by distance, then by angle
  fun insert(direction: String, distance: Double, angle: Double) {
    // Finds the first index whose entry sorts after the new one. With distances [1.0, 2.0] and
    // angles [0.5, 0.3], inserting distance 2.0 at angle 0.1 stops at index 1, because the
    // distances tie and 0.1 is less than 0.3.
    var index = 0
    val names: ArrayList<Any?>
    val angles: ArrayList<Any?>
    val distances: ArrayList<Any?>
    while (true) {
      val currentNames = third as ArrayList<Any?>
      val size = currentNames.size
      val currentAngles = first as ArrayList<Any?>
      val currentDistances = second as ArrayList<Any?>
      if (index >= size) {
        names = currentNames
        angles = currentAngles
        distances = currentDistances
        break
      }
      val d = currentDistances[index] as Double
      val o = currentAngles[index] as Double
      // An exact tie in both distance and angle keeps moving forward, so the new entry goes after
      // existing equal entries.
      if (distance < d || d == distance && angle < o) {
        names = currentNames
        angles = currentAngles
        distances = currentDistances
        break
      }
      index++
    }
    // All three lists get the new entry at the same index, so they stay aligned.
    names.add(index, direction)
    distances.add(index, distance)
    angles.add(index, angle)
  }

  companion object {
    @JvmStatic
    fun bind(view: View): SharedHelper {
      // id records the view looked up last, so the exception names the first missing one: with the
      // icon present and the title absent, it names R.id.title.
      var id = R.id.img_close
      val icon = app.reflect2.ViewBindings.findChildViewById(R.id.img_close, view) as ImageView?
      if (icon != null) {
        id = R.id.title
        val label = app.reflect2.ViewBindings.findChildViewById(R.id.title, view) as TextView?
        if (label != null) {
          // The root must be a FrameLayout, or the cast fails.
          return SharedHelper(view as FrameLayout, icon, label)
        }
      }
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @JvmStatic
    fun ensureApiBelow29() {
      // Throws at API level 29 or higher and does nothing below it.
      if (Build.VERSION.SDK_INT >= 29) {
        throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
      }
    }
  }
}
