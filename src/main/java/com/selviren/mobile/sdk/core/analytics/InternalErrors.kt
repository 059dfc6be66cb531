/*
 * Defines the module's fixed set of error identifiers as String constants, and the value of each
 * one is exactly its own identifier. There is no state and no logic here, so call order does not
 * matter. Related failures are grouped by shared prefixes and suffixes. For example, the load,
 * read, fetch and update families each cover the same five resources, and each of those resources
 * also has a precondition variant.
 */
package com.selviren.mobile.sdk.core.analytics

/**
 * Being internal, these names can only be referenced from inside this module. Being const val,
 * each String is a compile-time constant that is inlined at every use site rather than read from
 * the object at run time.
 */
internal object InternalErrors {

    /**
     * This one stands alone: unlike the resource errors below, it has no load, read, fetch, update
     * or precondition counterpart.
     */
    const val jsInitScriptMissing = "jsInitScriptMissing"
    /**
     * These are load-from-persisted failures for Config, InitScript, KpWrapper, MessageBridge and
     * PostPurchaseWrapper. Each is followed by a twin ending in the singular Precondition, whereas
     * the read and update families use the plural Preconditions, so a text search across all of
     * them must match both spellings.
     */
    const val failedToLoadPersistedConfig = "failedToLoadPersistedConfig"
    const val failedToLoadPersistedConfigPrecondition = "failedToLoadPersistedConfigPrecondition"
    const val failedToLoadPersistedInitScript = "failedToLoadPersistedInitScript"
    const val failedToLoadPersistedInitScriptPrecondition =
        "failedToLoadPersistedInitScriptPrecondition"
    const val failedToLoadPersistedKpWrapper = "failedToLoadPersistedKpWrapper"
    const val failedToLoadPersistedKpWrapperPrecondition =
        "failedToLoadPersistedKpWrapperPrecondition"
    const val failedToLoadPersistedMessageBridge = "failedToLoadPersistedMessageBridge"
    const val failedToLoadPersistedMessageBridgePrecondition =
        "failedToLoadPersistedMessageBridgePrecondition"
    const val failedToLoadPersistedPostPurchaseWrapper =
        "failedToLoadPersistedPostPurchaseWrapper"
    const val failedToLoadPersistedPostPurchaseWrapperPrecondition =
        "failedToLoadPersistedPostPurchaseWrapperPrecondition"
    /**
     * These are file read failures for the same five resources in the same order. Each is followed
     * by its PreconditionsFile twin, and the groups after the blank line continue the pattern.
     */
    const val failedToReadConfigFile = "failedToReadConfigFile"
    const val failedToReadConfigPreconditionsFile = "failedToReadConfigPreconditionsFile"
    const val failedToReadInitScriptFile = "failedToReadInitScriptFile"
    const val failedToReadInitScriptPreconditionsFile =
        "failedToReadInitScriptPreconditionsFile"

    const val failedToReadKpWrapperFile = "failedToReadKpWrapperFile"
    const val failedToReadKpWrapperPreconditionsFile =
        "failedToReadKpWrapperPreconditionsFile"
    const val failedToReadMessageBridgeFile = "failedToReadMessageBridgeFile"
    const val failedToReadMessageBridgePreconditionsFile =
        "failedToReadMessageBridgePreconditionsFile"
    const val failedToReadPostPurchaseWrapperFile =
        "failedToReadPostPurchaseWrapperFile"
    const val failedToReadPostPurchaseWrapperPreconditionsFile =
        "failedToReadPostPurchaseWrapperPreconditionsFile"
    /**
     * These are the Asset counterparts of the file read errors: same resources, same order, with
     * Asset in place of File. Keeping the pattern means a new resource needs four read names (file
     * and asset, each with a preconditions twin) plus its load and update names.
     */
    const val failedToReadConfigAsset = "failedToReadConfigAsset"
    const val failedToReadConfigPreconditionsAsset =
        "failedToReadConfigPreconditionsAsset"
    const val failedToReadInitScriptAsset = "failedToReadInitScriptAsset"
    const val failedToReadInitScriptPreconditionsAsset =
        "failedToReadInitScriptPreconditionsAsset"
    const val failedToReadKpWrapperAsset = "failedToReadKpWrapperAsset"
    const val failedToReadKpWrapperPreconditionsAsset =
        "failedToReadKpWrapperPreconditionsAsset"
    const val failedToReadMessageBridgeAsset = "failedToReadMessageBridgeAsset"
    const val failedToReadMessageBridgePreconditionsAsset =
        "failedToReadMessageBridgePreconditionsAsset"
    const val failedToReadPostPurchaseWrapperAsset =
        "failedToReadPostPurchaseWrapperAsset"
    const val failedToReadPostPurchaseWrapperPreconditionsAsset =
        "failedToReadPostPurchaseWrapperPreconditionsAsset"
    /**
     * Separate fullscreen has its own names for URL load, animate, hide, show, a repeated show,
     * URI syntax and app not found. Its unsecure-URL rejection sits further down, next to the
     * internal browser errors.
     */
    const val externalBrowserUriSyntaxException = "externalBrowserUriSyntaxException"
    const val missingCategory = "missingCategory"
    const val noCallbackRegistered = "noCallbackRegistered"
    const val failedToParseSessionData = "failedToParseSessionData"
    const val failedToLoadSeparateFullscreenUrl = "failedToLoadSeparateFullscreenUrl"
    const val failedToAnimateSeparateFullscreen = "failedToAnimateSeparateFullscreen"
    const val failedToHideSeparateFullscreen = "failedToHideSeparateFullscreen"
    const val failedToShowSeparateFullscreen = "failedToShowSeparateFullscreen"
    const val tryingToShowSeparateFullscreenTwice = "tryingToShowSeparateFullscreenTwice"
    const val separateFullscreenUriSyntaxError = "separateFullscreenUriSyntaxError"
    const val separateFullscreenAppNotFoundError = "separateFullscreenAppNotFoundError"
    /**
     * In the network update family, only Config has a parse failure. Every one of the five
     * resources has a fetch, an update and an update-preconditions name, and the resources here
     * are not in the same order as the read groups.
     */
    const val failedToFetchConfig = "failedToFetchConfig"
    const val failedToParseConfig = "failedToParseConfig"
    const val failedToUpdateConfig = "failedToUpdateConfig"
    const val failedToUpdateConfigPreconditions = "failedToUpdateConfigPreconditions"
    const val failedToFetchInitScript = "failedToFetchInitScript"
    const val failedToUpdateInitScript = "failedToUpdateInitScript"
    const val failedToUpdateInitScriptPreconditions = "failedToUpdateInitScriptPreconditions"
    const val failedToFetchKpWrapper = "failedToFetchKpWrapper"
    const val failedToUpdateKpWrapper = "failedToUpdateKpWrapper"
    const val failedToUpdateKpWrapperPreconditions = "failedToUpdateKpWrapperPreconditions"
    const val failedToFetchPostPurchaseWrapper = "failedToFetchPostPurchaseWrapper"
    const val failedToUpdatePostPurchaseWrapper = "failedToUpdatePostPurchaseWrapper"
    const val failedToUpdatePostPurchaseWrapperPreconditions =
        "failedToUpdatePostPurchaseWrapperPreconditions"
    const val failedToFetchMessageBridge = "failedToFetchMessageBridge"
    const val failedToUpdateMessageBridge = "failedToUpdateMessageBridge"
    const val failedToUpdateMessageBridgePreconditions =
        "failedToUpdateMessageBridgePreconditions"
    /**
     * Invalid and unhandled bridge messages carry separate names, so a report can tell a malformed
     * message apart from one that nothing handled.
     */
    const val invalidWebViewBridgeMessage = "invalidWebViewBridgeMessage"
    const val unhandledWebViewBridgeMessage = "unhandledWebViewBridgeMessage"
    const val failedToSendWebViewMessage = "failedToSendWebViewMessage"
    const val newPageWillLoadFailed = "newPageWillLoadFailed"
    const val failedToParseWebViewMessageToWrapper = "failedToParseWebViewMessageToWrapper"
    const val sdkNotAvailable = "sdkNotAvailable"
    const val failedToFindHandlerForAction = "failedToFindHandlerForAction"
    const val webViewReceivedError = "webViewReceivedError"
    /**
     * Each surface has its own unsecure-URL rejection name: moving fullscreen and standalone web
     * view here, and internal browser and separate fullscreen further down. Grouping them under
     * one shared name would lose which surface rejected the URL.
     */
    const val incorrectMovingFullscreenTransition = "incorrectMovingFullscreenTransition"
    const val movingFullscreenRejectedUnsecureUrl = "movingFullscreenRejectedUnsecureUrl"
    const val standaloneWebViewRejectedUnsecureUrl = "standaloneWebViewRejectedUnsecureUrl"
    const val kebErrorInvalidParams = "kebErrorInvalidParams"
    const val failedToReplaceOverlay = "failedToReplaceOverlay"
    const val invalidReturnUrl = "invalidReturnUrl"
    const val updateHooksFailed = "updateHooksFailed"
    const val appMarketNotFoundError = "appMarketNotFoundError"
    const val externalActivityNotFound = "externalActivityNotFound"
    const val externalAppUriSyntaxError = "externalAppUriSyntaxError"
    /**
     * Reading experiments from parameters and initialising them are kept as separate names. The
     * related failedToHandleExperiment is declared further down, after the message queue
     * controller group.
     */
    const val failedToReadExperimentsFromParameters = "failedToReadExperimentsFromParameters"
    const val failedToInitExperiments = "failedToInitExperiments"
    const val sdkDisabled = "sdkDisabled"
    /**
     * The card scanning names cover adding a screenshot to the payment view, the support check,
     * view setup, processing and origin parsing.
     */
    const val failedToAddScreenshotToPaymentView = "failedToAddScreenshotToPaymentView"
    const val failedToCheckIfCardScanningIsSupported = "failedToCheckIfCardScanningIsSupported"
    const val failedToSetupCardScanningView = "failedToSetupCardScanningView"
    /**
     * The value repeats this long identifier verbatim, so renaming the identifier without its
     * string (or the reverse) would be the only break in the name-equals-value pattern.
     */
    const val isAvailableCanNotBecomeTrueOnceBecomeFalse = "isAvailableCanNotBecomeTrueOnceBecomeFalse"
    const val failedToProcessCardScanning = "failedToProcessCardScanning"
    const val failedToParseOriginCardScanning = "failedToParseOriginCardScanning"
    /**
     * These two names are unrelated to each other and to card scanning; they only sit between that
     * group and the sign-in groups.
     */
    const val failedToRespondToGetApiFeatures = "failedToRespondToGetApiFeatures"
    const val webViewRenderProcessFailed = "webViewRenderProcessFailed"
    /**
     * The redirect group has one generic error plus four specific cases: missing code, invalid
     * code, URI validation and state validation.
     */
    const val signInRedirectError = "signInRedirectError"
    const val signInRedirectMissingCodeError = "signInRedirectMissingCodeError"
    const val signInRedirectInvalidCodeError = "signInRedirectInvalidCodeError"
    const val signInRedirectUriValidationError = "signInRedirectUriValidationError"
    const val signInRedirectStateValidationError = "signInRedirectStateValidationError"
    /**
     * Web view restore and move, fullscreen URL resolution, dialog creation and display, and the
     * sandboxed internal browser each get a name here. The fullscreen dialog's create and show are
     * split around the two sandboxed-browser entries.
     */
    const val failedToRestoreWebView = "failedToRestoreWebView"
    const val failedToMoveWebView = "failedToMoveWebView"
    const val failedToResolveFullscreenUrl = "failedToResolveFullscreenUrl"
    const val failedToCreateFullscreenDialog = "failedToCreateFullscreenDialog"
    const val failedToResolveSandboxedInternalBrowserUrl = "failedToResolveSandboxedInternalBrowserUrl"
    const val failedToShowSandboxedInternalBrowser = "failedToShowSandboxedInternalBrowser"
    const val failedToShowFullscreenDialog = "failedToShowFullscreenDialog"
    /**
     * The sign-in errors follow stages by name: request setup (in progress, cancelled, client id,
     * return URL, market, scope, missing context, button rendering), IDP configuration fetch and
     * parse, endpoint reading, authorization, then token exchange.
     */
    const val signInAlreadyInProgressError = "signInAlreadyInProgressError"
    const val signInCancelled = "signInCancelled"
    const val signInInvalidClientIdError = "signInInvalidClientIdError"
    const val signInInvalidCustomTabsReturnUrl = "signInInvalidCustomTabsReturnUrl"
    const val signInInvalidMarketError = "signInInvalidMarketError"
    const val signInInvalidScopeError = "signInInvalidScopeError"
    const val signInMissingContextError = "signInMissingContextError"
    const val signInRenderButtonExceptionError = "signInRenderButtonExceptionError"
    /**
     * IDP configuration fetching distinguishes an empty response, an error response, a parse
     * failure and a thrown exception.
     */
    const val signInFetchIDPConfigurationEmptyResponseError = "signInFetchIDPConfigurationEmptyResponseError"
    const val signInFetchIDPConfigurationResponseError = "signInFetchIDPConfigurationResponseError"
    const val signInParseIDPConfigurationResponseError = "signInParseIDPConfigurationResponseError"
    const val signInFetchIDPConfigurationExceptionError = "signInFetchIDPConfigurationExceptionError"
    const val signInReadAuthorizationEndpointError = "signInReadAuthorizationEndpointError"
    const val signInAuthorizationExceptionError = "signInAuthorizationExceptionError"
    const val signInBuildAuthorizationEndpointError = "signInBuildAuthorizationEndpointError"
    const val signInReadIDPEndpointError = "signInReadIDPEndpointError"
    const val signInReadIssuerEndpointError = "signInReadIssuerEndpointError"
    const val signInReadExchangeTokenEndpointError = "signInReadExchangeTokenEndpointError"
    /**
     * Token exchange names separate issuer validation, missing inputs (code verifier, client id,
     * redirect URI), response problems (error, exception, empty, parse), claim validation (expiry
     * date, nonce, audience) and a validation exception. The audience response name comes last,
     * out of that order.
     */
    const val signInTokenExchangeIssuerValidationError = "signInTokenExchangeIssuerValidationError"
    const val signInTokenExchangeMissingCodeVerifierError = "signInTokenExchangeMissingCodeVerifierError"
    const val signInTokenExchangeMissingClientIdError = "signInTokenExchangeMissingClientIdError"
    const val signInTokenExchangeMissingRedirectUriError = "signInTokenExchangeMissingRedirectUriError"
    const val signInTokenExchangeResponseError = "signInTokenExchangeResponseError"
    const val signInTokenExchangeResponseExceptionError = "signInTokenExchangeResponseExceptionError"
    const val signInTokenExchangeEmptyResponseError = "signInTokenExchangeEmptyResponseError"
    const val signInTokenExchangeParseResponseError = "signInTokenExchangeParseResponseError"
    const val signInTokenExchangeExpiryDateValidationError = "signInTokenExchangeExpiryDateValidationError"
    const val signInTokenExchangeNonceValidationError = "signInTokenExchangeNonceValidationError"
    const val signInTokenExchangeAudienceValidationError = "signInTokenExchangeAudienceValidationError"
    const val signInTokenExchangeValidationExceptionError = "signInTokenExchangeValidationExceptionError"
    const val signInTokenExchangeAudienceResponseError = "signInTokenExchangeAudienceResponseError"
    /**
     * The message queue controller has one name for its absence and one each for adding a
     * receiver, removing a receiver and posting a message from a target.
     */
    const val missingMessageQueueController = "missingMessageQueueController"
    const val failedToAddReceiverToMessageQueueController = "failedToAddReceiverToMessageQueueController"
    const val failedToRemoveReceiverFromMessageQueueController = "failedToRemoveReceiverFromMessageQueueController"
    const val failedToPostMessageFromTargetInMessageQueueController =
        "failedToPostMessageFromTargetInMessageQueueController"
    const val failedToHandleExperiment = "failedToHandleExperiment"
    /**
     * Internal browser failures: received error, unsecure URL, app not found, URI syntax and
     * failed open. The repeated-open name on the next line after these says in-app browser
     * instead, so searches for either term miss it.
     */
    const val internalBrowserReceivedError = "internalBrowserReceivedError"
    const val internalBrowserRejectedUnsecureUrl = "internalBrowserRejectedUnsecureUrl"
    const val internalBrowserAppNotFoundError = "internalBrowserAppNotFoundError"
    const val internalBrowserUriSyntaxError = "internalBrowserUriSyntaxError"
    const val internalBrowserFailedToOpen = "internalBrowserFailedToOpen"
    const val tryingToOpenInAppBrowserTwice = "tryingToOpenInAppBrowserTwice"
    /**
     * URL verification, the separate fullscreen unsecure-URL rejection and the render process
     * failure are declared here rather than in their surface's group.
     */
    const val failedToVerifyUrlForInternalBrowser = "failedToVerifyUrlForInternalBrowser"
    const val separateFullscreenRejectedUnsecureUrl = "separateFullscreenRejectedUnsecureUrl"
    const val internalBrowserRenderProcessFailed = "internalBrowserRenderProcessFailed"
    /**
     * External app opening and availability checking are separate names, so a failed check is not
     * reported as a failed open.
     */
    const val shareFileError = "shareFileError"
    const val externalAppOpenFailed = "externalAppOpenFailed"
    const val externalAppAvailabilityCheckFailed = "externalAppAvailabilityCheckFailed"
    const val webViewNotAvailable = "webViewNotAvailable"
    const val fullscreenLoadUriSyntaxException = "fullscreenLoadUriSyntaxException"
    /**
     * This is one of the few names here not built on a failedTo or signIn prefix, alongside
     * kebErrorRender and the earlier sdkNotAvailable and sdkDisabled.
     */
    const val performingMethodBeforeSdkInitialized = "performingMethodBeforeSdkInitialized"
    const val kebErrorRender = "kebErrorRender"
    /**
     * The osm names cover invalid client params, endpoint config fetch, placement fetch, an
     * invalid fetched placement, sending an impression and opening a URL.
     */
    const val osmInvalidClientParams = "osmInvalidClientParams"
    const val osmFailedToFetchEndpointConfig = "osmFailedToFetchEndpointConfig"
    const val osmFailedToFetchPlacement = "osmFailedToFetchPlacement"
    const val osmFetchedInvalidPlacement = "osmFetchedInvalidPlacement"
    const val osmFailedToSendImpression = "osmFailedToSendImpression"
    const val osmFailedToOpenUrl = "osmFailedToOpenUrl"
    /**
     * Foregrounded and backgrounded broadcasts are a matched pair; failedToChangeHeight is the
     * last entry and stands alone.
     */
    const val failedToBroadcastApplicationForegrounded = "failedToBroadcastApplicationForegrounded"
    const val failedToBroadcastApplicationBackgrounded = "failedToBroadcastApplicationBackgrounded"
    const val failedToChangeHeight = "failedToChangeHeight"
}
