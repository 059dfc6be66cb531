/*
 * Routes SDK messages two ways. Every call posts the message to the main looper, where it goes to
 * the attached observer or is buffered until one attaches. An optional per-call level decides
 * whether the message is also written to logcat under a level-specific tag. The global level, set
 * through setLevel, gates that logcat output. attachObserver replays the buffer in order and
 * empties it, so messages logged before an observer exists still reach it.
 */
package co.ixleza.sdk

import android.os.Handler
import android.os.Looper
import android.util.Log
import co.ixleza.sdk.other.log.ILogObserver
import co.ixleza.sdk.other.log.LogLevel
import co.ixleza.sdk.other.log.LogType

/**
 * Static logger: messages go to an observer on the main thread and, depending on the per-call
 * level, to Android logcat.
 */
class Logger private constructor() {

    companion object {
        /**
         * Prepended to every logcat line, never to observer messages.
         */
        const val logPrefix = "[WDK] "
        internal var observer: ILogObserver? = null
            private set
        /**
         * Bound to the main looper, so observer delivery and buffering run on the main thread
         * whatever thread the caller is on.
         */
        internal val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Gates logcat output only; observer delivery ignores it.
         */
        internal var level = LogLevel.INFO
        /**
         * Holds messages posted before any observer is attached; touched only on the main thread
         * through mainHandler, except in attachObserver.
         */
        internal var pendingLogs = ArrayList<Pair<LogType, String>>()

        /**
         * Flushes buffered messages to the new observer; if it is null, they are still dropped by
         * clear.
         */
        fun attachObserver(observer: ILogObserver?) {
            this.observer = observer
            // Replays buffered messages in posting order, each already ending in a newline.
            pendingLogs.forEach {
                this.observer?.call(it.first, it.second)
            }
            pendingLogs.clear()
        }

        @JvmStatic
        fun setLevel(level: LogLevel) {
            // Read on every logcat decision, so a change applies from the next log call.
            this.level = level
        }

        @JvmStatic
        fun getCurrentLevel() = level

        /**
         * The observer always receives the message; logcat output happens only when a level
         * argument is passed and the global level allows it.
         */
        fun debug(message: String, level: LogLevel? = null) {
            postLog(LogType.DEBUG, message)
            dispatch(false, level, message)

        }

        fun info(message: String, level: LogLevel? = null) {
            postLog(LogType.INFO, message)
            dispatch(false, level, message)
        }

        fun warn(message: String, level: LogLevel? = null) {
            postLog(LogType.WARN, message)
            dispatch(false, level, message)
        }

        fun error(message: String, level: LogLevel? = null) {
            postLog(LogType.ERROR, message)
            // Only error writes at error priority in logcat; the others use info priority.
            dispatch(true, level, message)
        }

        /**
         * Callable directly to write to logcat without notifying the observer.
         */
        fun logDebug(isError: Boolean, message: String) {
            // Debug output needs the global level to be exactly DEBUG; info output needs anything
            // but NONE.
            if(level == LogLevel.DEBUG) {
                writeAndroidLog(isError, message, "WSDK_DEBUG")
            }
        }

        fun logInfo(isError: Boolean, message: String) {
            if(level != LogLevel.NONE) {
                writeAndroidLog(isError, message, "WSDK_INFO")
            }
        }

        private fun postLog(type: LogType, message: String) {
            // One handler on one looper runs posted blocks first in, first out, so the observer
            // sees messages in call order.
            mainHandler.post {
                deliverLog(type, message)
            }
        }

        private fun deliverLog(type: LogType, message: String) {
            // With no observer, the message is buffered with its newline already added, so the
            // flush in attachObserver sends it unchanged.
            observer?.call(type, message + '\n') ?: run {
                pendingLogs.add(Pair(type, message + '\n'))
            }
        }

        private fun dispatch(isError: Boolean, level: LogLevel?, message: String) {
            // Only INFO and DEBUG lead to logcat; a null or other level leaves the message with
            // the observer alone. For example, info(msg, LogLevel.DEBUG) with global level INFO
            // goes to logDebug, which needs the global level DEBUG, so nothing is written.
            when (level) {
                LogLevel.INFO -> logInfo(isError, message)
                LogLevel.DEBUG -> logDebug(isError, message)
                else -> Unit
            }
        }

        /**
         * The tag names the path taken, WSDK_DEBUG or WSDK_INFO, while isError alone picks Log.e
         * over Log.i.
         */
        private fun writeAndroidLog(isError: Boolean, message: String, tag: String) {
            val prefixedMessage = logPrefix + message
            if (isError) {
                Log.e(tag, prefixedMessage)
            } else {
                Log.i(tag, prefixedMessage)
            }
        }
    }
}
