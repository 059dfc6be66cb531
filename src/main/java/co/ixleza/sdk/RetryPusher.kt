/*
 * Runs one task repeatedly on a single background executor, with exponential backoff between
 * attempts, until it succeeds, hits a terminal error or is cancelled. execute stores the callbacks
 * in shared volatile fields and starts runRetryLoop only when the running flag is clear. The loop
 * sets the flag, calls the task and sorts each response code. A success or conflict code clears
 * the flag and reports final success. A server-error or not-found code reports errors and stops.
 * Any other code, a null response or an exception reports errors, sleeps and grows the delay.
 */
package co.ixleza.sdk

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class RetryPusher<T>(
    private var initialDelay: Long,
    private var maxDelay: Long,
    private var multiplier: Double,
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
): TaskRunner<T> {

    @Volatile
    private var running = AtomicBoolean(false)
    @Volatile
    private lateinit var currentOnFinalSuccess: (BaseResponse<T>) -> Unit
    @Volatile
    private var onInitialError: (()->Unit)? = null
    @Volatile
    private var onError: (() -> Unit)? = null

    /**
     * onError fires on every failure, but onInitialError is cleared before it runs, so it fires at
     * most once per execute call.
     */
    private fun invokeErrorCallbacks() {
        onError?.invoke()
        onInitialError?.let {
            onInitialError = null
            it.invoke()
        }
    }

    override fun isRunning(): Boolean = running.get()

    @Volatile
    lateinit var currentTask: Future<*>
    /**
     * Interrupts an unfinished task and reports an error for it, then clears the running flag
     * whether or not a task existed.
     */
    override fun cancel() {
        if (this::currentTask.isInitialized && !currentTask.isDone) {
            currentTask.cancel(true)
            invokeErrorCallbacks()
        }
        running.set(false)
    }


    /**
     * The callbacks are stored before the busy check, so a call made while the loop runs still
     * replaces the callbacks that loop will use.
     */
    override fun execute(
        task: () -> BaseResponse<T>?,
        onFinalSuccess: (BaseResponse<T>) -> Unit,
        onError: () -> Unit,
        onInitialError: () -> Unit
    ) {
        this.currentOnFinalSuccess = onFinalSuccess
        this.onInitialError = onInitialError
        this.onError = onError

        if (!running.get()) {
            currentTask = executor.submit { runRetryLoop(task) }
        } else {
            Logger.info("Pusher is busy or events pool is empty")
        }
    }

    private fun runRetryLoop(task: () -> BaseResponse<T>?) {
        var duration = initialDelay

        Logger.debug("Scheduling exponential timer with ${TimeUnit.MILLISECONDS.toSeconds(initialDelay)} repeating seconds")

        running.set(true)
        // A null response does not fail; the loop sleeps and then retries with the delay
        // grown.
        while (running.get()) {

            try {
                task()?.let {
                    Logger.debug("Received response with code : ${it.code}")
                    // HTTP conflict counts as success here, so a duplicate submission ends the
                    // loop instead of retrying.
                    if (it.code in SdkConstants.getSuccessRange() || it.code == SdkConstants.HTTP_CONFLICT) {
                        running.set(false)
                        currentOnFinalSuccess(it)
                        return
                    } else {
                        invokeErrorCallbacks()
                        // Server errors and not-found end the loop after the error callbacks, with
                        // no further retries.
                        if (it.code in SdkConstants.getServerErrorRange() || it.code == SdkConstants.HTTP_NOT_FOUND) {
                            return
                        } else {
                            sleepFor(duration)
                        }
                    }
                } ?: sleepFor(duration)
            } catch (e: Exception) {
                invokeErrorCallbacks()
                val message = e.message ?: e.localizedMessage
                Logger.error("Error during making request : $message")
                sleepFor(duration)
            }
            //intended to be after first delay
            duration = computeBackoff(multiplier, duration, maxDelay.toDouble())
        }
    }

    /**
     * Multiplies the delay and caps it at maxDelay, so a negative product becomes 0. For example,
     * with a delay of 1000, a multiplier of 2 and a maximum of 30000, the delays run 2000, 4000,
     * 8000, 16000 and then 30000 from then on.
     */
    override fun computeBackoff(multiplier: Double, delay: Long, maxDelay: Double) =
        min(delay * multiplier, maxDelay).takeIf { it >= 0 }?.toLong() ?: 0L

    /**
     * An interrupt, such as the one from cancel, is logged and swallowed, so the loop goes on to
     * recheck the running flag.
     */
    private fun sleepFor(delay: Long) {
        try {
            Logger.debug("Scheduling exponential timer with ${TimeUnit.MILLISECONDS.toSeconds(delay)} repeating seconds")
            Thread.sleep(delay)
        } catch (e: InterruptedException) {
            Logger.error(e.message ?: e.localizedMessage)
        }
    }
}
