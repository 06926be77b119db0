/*
 * Implements the ZalmeZa visitor id calls: every overload funnels into the four-argument
 * getVisitorId, with an empty tag map and an empty linkedId standing in for missing arguments.
 * That form queues one VisitorIdTask on the shared ThreadPool executor, so the listeners are
 * called later on a worker thread, not the caller's. If queueing throws, errorListener gets an
 * UnknownError at once on the caller's thread.
 */
package altanix

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.ZalmeZa
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import com.zalmeza.android.fpjs_pro.UnknownError
import fpproh.LogSink
import lorvario.FingerprintSources
import jalvera.ConfigProvider
import altevia.ThreadPool

/**
 * VisitorIdTask casts interactor to VisitorRequestParams, configProvider to
 * ConfigFetchDependencies and logger to DebugLogger, so these must be those concrete types.
 */
class VisitorIdClient(
    val interactor: ApiInteractor,
    val rawSignalProviderBuilder: FingerprintSources,
    val configProvider: ConfigProvider,
    val logger: LogSink,
) : ZalmeZa {
    override fun getVisitorId(linkedId: String, listener: (ZalmeZaProResponse) -> Unit, errorListener: (Error) -> Unit) {
        getVisitorId(emptyMap(), linkedId, listener, errorListener)
    }

    override fun getVisitorId(tags: Map<String, String>, listener: (ZalmeZaProResponse) -> Unit, errorListener: (Error) -> Unit) {
        getVisitorId(tags, "", listener, errorListener)
    }

    override fun getVisitorId(listener: (ZalmeZaProResponse) -> Unit) {
        // No error listener is given here, so errors in this form are dropped silently.
        getVisitorId(emptyMap(), listener, errorListener = NoOpErrorListener)
    }

    override fun getVisitorId(listener: (ZalmeZaProResponse) -> Unit, errorListener: (Error) -> Unit) {
        getVisitorId(emptyMap(), listener, errorListener)
    }

    override fun getVisitorId(tags: Map<String, String>, linkedId: String, listener: (ZalmeZaProResponse) -> Unit, errorListener: (Error) -> Unit) {
        kotlin.runCatching {
            ThreadPool.executor.execute(
                VisitorIdTask(
                    this,
                    tags,
                    linkedId,
                    errorListener,
                    listener
                )
            )
        }.onFailure {
            // The Throwable's toString becomes the description, so the callback sees its class
            // name and message.
            errorListener(
                UnknownError(
                    description = it.toString()
                )
            )
        }
    }
}
