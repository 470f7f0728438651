package app.request

import android.net.Uri
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions

/** An image request: where the image comes from and how it is to be sized and turned. */
class RequestInfo(@JvmField val source: Uri, @JvmField val resizeOptions: ResizeOptions?, @JvmField val rotationOptions: RotationOptions?)
