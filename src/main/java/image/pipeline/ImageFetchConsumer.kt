package image.pipeline

import com.facebook.imagepipeline.producers.L_2
import com.facebook.imagepipeline.producers.O_2
import com.facebook.imagepipeline.producers.U_2
import com.facebook.imagepipeline.producers.x_2
import datasource.BaseDataSource
import helpers.NotificationHelper
import references.ImageReference

class ImageFetchConsumer(producer: O_2, private val request: U_2, private val listener: x_2) : BaseDataSource() {
    init {
        NotificationHelper.isEnabled()
        val f = request.f
        NotificationHelper.isEnabled()
        listener.h(request)
        NotificationHelper.isEnabled()
        // The listener learns of the request before the producer starts, so its start event comes
        // before any result.
        producer.a(L_2(this, 1), request)
    }

    override fun canProceed(): Boolean {
        // When the base class refuses, the listener is not notified and the request is not
        // cancelled.
        if (!super.canProceed()) {
            return false
        }
        // Closed before finishing: notify the listener and cancel the request
        if (!isFinished()) {
            listener.a(request)
            request.e()
        }
        return true
    }

    /**
     * A null stored result reaches ImageReference.copy as null.
     */
    override fun getResult(): Any? = ImageReference.copy(super.getResult() as ImageReference?)

    override fun releaseResult(result: Any?) = ImageReference.release(result as ImageReference?)
}
