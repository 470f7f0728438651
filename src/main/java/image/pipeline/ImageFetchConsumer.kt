package image.pipeline

import com.facebook.common.references.CloseableReference as ImageReference
import com.facebook.datasource.AbstractDataSource
import com.facebook.imagepipeline.listener.RequestListener2
import com.facebook.imagepipeline.producers.BaseConsumer
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.SettableProducerContext
import com.facebook.imagepipeline.systrace.FrescoSystrace

class ImageFetchConsumer(producer: Producer<Any?>, private val request: SettableProducerContext, private val listener: RequestListener2) : AbstractDataSource<Any?>() {
    init {
        FrescoSystrace.isTracing()
        val f = request.extras
        FrescoSystrace.isTracing()
        listener.onRequestStart(request)
        FrescoSystrace.isTracing()
        // The listener learns of the request before the producer starts, so its start event comes
        // before any result.
        producer.produceResults(consumer(), request)
    }

    /**
     * The producer's results come into this data source: each result is kept as its own copy of
     * the reference, and the listener hears how the request ended.
     */
    private fun consumer() = object : BaseConsumer<Any?>() {
        override fun onNewResultImpl(newResult: Any?, status: Int) {
            val isLast = isLast(status)
            if (setResult(ImageReference.cloneOrNull(newResult as ImageReference<*>?), isLast, null) && isLast) {
                listener.onRequestSuccess(request)
            }
        }

        override fun onFailureImpl(t: Throwable) {
            if (setFailure(t)) {
                listener.onRequestFailure(request, t)
            }
        }

        override fun onCancellationImpl() {
            close()
        }

        override fun onProgressUpdateImpl(progress: Float) {
            setProgress(progress)
        }
    }

    override fun close(): Boolean {
        // When the base class refuses, the listener is not notified and the request is not
        // cancelled.
        if (!super.close()) {
            return false
        }
        // Closed before finishing: notify the listener and cancel the request
        if (!isFinished()) {
            listener.onRequestCancellation(request)
            request.cancel()
        }
        return true
    }

    /**
     * A null stored result reaches ImageReference.cloneOrNull as null.
     */
    override fun getResult(): Any? = ImageReference.cloneOrNull(super.getResult() as ImageReference<*>?)

    override fun closeResult(result: Any?) = ImageReference.closeSafely(result as ImageReference<*>?)
}
