package com.selviren.mobile.sdk.core.natives.delegates

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.VisibleForTesting

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.model.payload.ShareFilePayload
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.Dispatchers
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.io.assets.writer.FileWriter
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.util.DataUri
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.FileUtils
import com.selviren.mobile.sdk.core.util.platform.IntentUtils
import com.selviren.mobile.sdk.core.util.platform.decodeBase64

import java.io.File
import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class is responsible of implementing the functionality in the [NativeFunctionsController] for sharing files locally.
 */
internal class ShareDelegate : NativeFunctionsDelegate, SdkComponent, CoroutineScope {

    /**
     * The getter runs on every access, so each launch gets its own new Job with no parent. A
     * failed share never cancels a later one, and nothing here cancels them as a group.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.io + Job()

    /**
     * Held weakly, so this delegate doesn't keep its parent component alive.
     */
    override var parentComponent: SdkComponent? by WeakReferenceDelegate()

    /**
     * Indicate whether this delegate is able to handle the given [message]
     */
    override fun canHandleMessage(message: WebViewMessage): Boolean {
        // Only "shareFile" is accepted, matching the single branch in handleMessage.
        return message.action == "shareFile"
    }

    /**
     * Gets called when a message for this delegate is received.
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        when (message.action) {
            "shareFile" -> {
                shareFile(message, nativeFunctionsController)
                return
            }
        }
    }

    /**
     * Gets called when the WebView wants to share the file.
     */
    @SuppressLint("QueryPermissionsNeeded")
    internal fun shareFile(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val fileName = message.params["fileName"]
        val dataUriRawValue = message.params["dataUri"]
        // A null or malformed raw value yields null here. The analytics event below is sent before
        // this check, so unparseable requests are tracked too.
        val dataUri = DataUri.parse(dataUriRawValue)

        // Track 'Share File' analytics event
        sendAnalyticsEvent(
            createAnalyticsEvent(Analytics.Event.SHARE_FILE).withPayload(
                ShareFilePayload.copy(fileName, dataUri, dataUriRawValue)
            )
        )

        // Early fail if cannot parse Data URI
        if (dataUri == null) {
            logShareFileError(
                message = "Failed to parse the Data URI.",
                fileName = fileName,
                dataUri = null,
                dataUriRawValue = dataUriRawValue
            )
            // This failure replies on the calling thread, before any coroutine is launched.
            respondShareFile(message, nativeFunctionsController, fileName, null, dataUriRawValue, false)
            return
        }

        // From here the file is written and shared asynchronously; every path inside replies
        // exactly once.
        launch {
            // Create the intent using the Data URI
            val intent = createShareFileIntent(fileName, dataUri, dataUriRawValue)

            // Early fail if cannot create the Share File intent
            if (intent == null) {
                respondShareFile(message, nativeFunctionsController, fileName, dataUri, dataUriRawValue, false)
                return@launch
            }

            // Try to share the file
            val application = KlarnaMobileSDKCommon.application
            if (application == null) {
                // The WebView receives its "false" reply before the error is logged.
                respondShareFile(message, nativeFunctionsController, fileName, dataUri, dataUriRawValue, false)
                logShareFileError(
                    message = "Missing application while trying to share a file.",
                    fileName = fileName,
                    dataUri = dataUri,
                    dataUriRawValue = dataUriRawValue
                )
                return@launch
            }
            // The activity lookup and chooser launch happen on the main thread; file writing has
            // already finished on the io dispatcher.
            withContext(Dispatchers.main) {
                val canHandleIntent = IntentUtils.hasActivity(application, intent)
                if (canHandleIntent) {
                    val chooser = Intent.createChooser(intent, null)
                    // The chooser is started from the application context rather than an Activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                    // non-Activity context.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The reply reflects only whether the chooser started, not whether the user
                    // finished sharing.
                    val success = IntentUtils.startChooser(this@ShareDelegate, application, chooser)
                    respondShareFile(message, nativeFunctionsController, fileName, dataUri, dataUriRawValue, success)
                    return@withContext
                }
                // Early fail if no application can handle the share intent
                else {
                    respondShareFile(message, nativeFunctionsController, fileName, dataUri, dataUriRawValue, false)
                    logShareFileError(
                        message = "Couldn't find any activities on the device to handle the file we were trying to share.",
                        fileName = fileName,
                        dataUri = dataUri,
                        dataUriRawValue = dataUriRawValue
                    )
                    return@withContext
                }
            }
        }
    }

    /**
     * Creates the intent which to share a file.
     *
     * @param fileName **Optional** file name.
     * If none, a random file name will be generated.
     *
     * @param dataUri the [DataUri] which should contain one of *data:base64,* or *data* URI types.
     *
     * @param dataUriRawValue the Data URI raw string value.
     *
     * @return the [Intent] if success, else *null*
     */
    @VisibleForTesting
    internal suspend fun createShareFileIntent(
        fileName: String?,
        dataUri: DataUri,
        dataUriRawValue: String?
    ): Intent? {
        // Try to write the file from the given [dataUri] and retrieve its URI
        val fileUri = getFileURI(fileName, dataUri, dataUriRawValue)

        // Early fail if cannot get the file URI
        if (fileUri == null) {
            // The reason was already logged inside getFileURI.
            return null
        }

        // Create the intent
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = dataUri.mimeType
            putExtra(Intent.EXTRA_STREAM, fileUri)
            // Receivers get only temporary read access to this URI, not to the cache directory.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The ClipData carries the same URI so the read grant above applies to it when the
            // intent goes through the chooser. Its label is the given file name, which may be
            // null.
            clipData = ClipData.newRawUri(fileName, fileUri)
        }
    }

    /**
     * Gets the URI for the File that is being shared.
     *
     * @param fileName **Optional** file name.
     * If none, a random file name will be generated.
     *
     * @param dataUri the [DataUri] which should contain one of *data:base64,* or *data* URI types.
     *
     * @param dataUriRawValue the Data URI raw string value.
     *
     * @return the file Uri if success, else *null*
     */
    @VisibleForTesting
    internal suspend fun getFileURI(
        fileName: String?,
        dataUri: DataUri,
        dataUriRawValue: String?
    ): Uri? {
        // Early fail if the data content is empty
        if (dataUri.data.isEmpty()) {
            logShareFileError(
                message = "Didn't create the file URI. The data content is empty.",
                fileName = fileName,
                dataUri = dataUri,
                dataUriRawValue = dataUriRawValue
            )
            return null
        }

        return withContext(Dispatchers.io) {
            // With no application there is no cache directory to write into, so the run branch
            // below logs the failure and returns null.
            KlarnaMobileSDKCommon.application?.let { application ->
                try {
                    // Create the File in a cache directory
                    val file = application.createFile(fileName, dataUri)

                    // Write the content data in the File
                    val fileContent: ByteArray = if (dataUri.isBase64) {
                        // Base64 content is decoded to raw bytes; any other content is written as
                        // the string's UTF-8 bytes.
                        dataUri.data.decodeBase64()
                    } else {
                        dataUri.data.toByteArray()
                    }
                    FileWriter.write(file, fileContent)

                    // Early fail if the file doesn't exists in the path
                    if (!FileUtils.fileExists(file)) {
                        logShareFileError(
                            message = "Failed to get the file URI. The file doesn't exist in the path.",
                            fileName = fileName,
                            dataUri = dataUri,
                            dataUriRawValue = dataUriRawValue
                        )
                        return@let null
                    }

                    // Early fail if the file URI cannot be read
                    if (!FileUtils.isReadable(file)) {
                        logShareFileError(
                            message = "Failed to read the file URI. The file is not readable in the path.",
                            fileName = fileName,
                            dataUri = dataUri,
                            dataUriRawValue = dataUriRawValue
                        )
                        return@let null
                    }

                    // Try to retrieve the file URI
                    FileUtils.getUriForFile(
                        application,
                        application.applicationContext.packageName + ".klarna.fileprovider.share",
                        file
                    )
                } catch (throwable: Throwable) {
                    // Catches any failure from directory creation, Base64 decoding or writing, so
                    // the caller only ever sees a null URI.
                    logShareFileError(
                        message = "Failed to get the file URI. Error: ${throwable.message}",
                        fileName = fileName,
                        dataUri = dataUri,
                        dataUriRawValue = dataUriRawValue
                    )
                    null
                }
            } ?: run {
                logShareFileError(
                    message = "Missing application to get the file URI to share.",
                    fileName = fileName,
                    dataUri = dataUri,
                    dataUriRawValue = dataUriRawValue
                )
                null
            }
        }
    }

    /**
     * Creates the [File] in the cache directory for the given [DataUri].
     * When the file name has no extension, one is appended from the Data URI MIME type.
     *
     * @param fileName **Optional** file name.
     * If none, a random file name will be generated.
     *
     * @param dataUri the [DataUri] which should contain one of *data:base64,* or *data* URI types.
     */
    private fun Context.createFile(fileName: String?, dataUri: DataUri): File {
        // Create the cache directory
        val directoryName = "/klarna_mobile_sdk_shared_files"
        val cachePath = File("${cacheDir}$directoryName")
        // The result is ignored; if the directory can't be created, the later write fails and is
        // caught by the caller.
        cachePath.mkdirs()

        // Get the file name with or without extension (adjusted wisely through the Data URI MIME type)
        val validFileName = if (fileName.isNullOrBlank()) {
            "file_${UUID.randomUUID()}"
        } else {
            fileName
        }
        // An extension is appended only when the name has none and the MIME type maps to a
        // non-blank one; otherwise the name stays as it is.
        val finalFileName = if (FileUtils.fileExtension(validFileName) == null) {
            val fileExtension = FileUtils.getFileExtension(dataUri.mimeType)
            if (!fileExtension.isNullOrBlank()) {
                "$validFileName.$fileExtension"
            } else {
                validFileName
            }
        } else {
            validFileName
        }

        // Create the File in the cache directory, keeping only the last path segment so it stays inside it
        return File(cachePath.path, File(finalFileName).name)
    }

    /**
     * Send the 'shareFileResponse' message to the WebView.
     */
    internal fun respondShareFile(
        message: WebViewMessage,
        nativeFunctionsController: NativeFunctionsController,
        fileName: String?,
        dataUri: DataUri?,
        dataUriRawValue: String?,
        success: Boolean
    ) {
        // Send 'shareFileResponse' message to the WebView
        nativeFunctionsController.sendMessage(
            WebViewMessage(
                "shareFileResponse",
                nativeFunctionsController.targetName,
                message.sender,
                message.messageId,
                mapOf("success" to success.toString())
            )
        )

        // The success event is only sent when the chooser was started; failures are tracked
        // through logShareFileError instead.
        if (success) {
            // Track analytics event 'Share File success' if the file was successfully shared.
            sendAnalyticsEvent(
                createAnalyticsEvent(Analytics.Event.SHARE_FILE_SUCCESS).withPayload(
                    ShareFilePayload.copy(fileName, dataUri, dataUriRawValue)
                )
            )
        }
    }

    /**
     * Logs the error for the 'Share File' functionality
     */
    internal fun logShareFileError(message: String, fileName: String?, dataUri: DataUri?, dataUriRawValue: String?) {
        // Log the error message
        logError(message)

        // Create a new event
        val event = createAnalyticsEvent(
            name = "shareFileError",
            message = message
        ).withPayload(
            ShareFilePayload.copy(fileName, dataUri, dataUriRawValue)
        )

        // Send analytics event
        sendAnalyticsEvent(event)
    }
}
