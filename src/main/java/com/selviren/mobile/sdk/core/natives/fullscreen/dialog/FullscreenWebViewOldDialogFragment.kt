/*
 * Hosts a fullscreen web view in a framework android.app DialogFragment behind the
 * FullscreenDialogAbstraction contract. Callers set webView, parentComponent and the listeners
 * before showing. onCreate dismisses at once when neither webView nor onCreateDialogListener is
 * set. onCreateDialog builds the dialog through createDialog with the fragment's context and
 * arguments. Cancel and dismiss events are forwarded to dialogListener. Runtime permission
 * requests go out through PermissionsHelper and come back via onRequestPermissionsResult.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.selviren.mobile.sdk.core.util.PropertyDelegate
import com.selviren.mobile.sdk.core.util.permission.PermissionsHelper
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsResultCallback

@SuppressLint("NewApi")
internal class FullscreenWebViewOldDialogFragment : DialogFragment(),
    FullscreenDialogAbstraction {

    override var webView: WebView? = null

    override var parentComponent: SdkComponent? by PropertyDelegate()

    override var onCreateDialogListener: OnCreateDialogListener? by PropertyDelegate()

    override var dialogListener: DialogInterface? by PropertyDelegate()

    override fun isShowing(): Boolean {
        // Either check is enough, so a dialog that is up while the fragment is not yet reported
        // visible still counts as showing.
        return this.isVisible || (this.dialog?.isShowing == true)
    }

    override fun setIsCancelable(isCancelable: Boolean) {
        this.setCancelable(isCancelable)
    }

    /**
     * The framework fragmentManager is the one that accepts this android.app DialogFragment, even
     * when the activity is a FragmentActivity. The result is always true.
     */
    override fun show(activity: Activity, tag: String?): Boolean {
        if (activity is FragmentActivity) {
            this.show(activity.fragmentManager, tag)
        } else {
            this.show(activity.fragmentManager, tag)
        }
        return true
    }

    /**
     * Always returns false, so callers learn that an immediate synchronous show is not offered
     * here.
     */
    override fun showNow(activity: Activity, tag: String?): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a web view or a create listener there is nothing to show, so dismiss right away
        if (webView == null && onCreateDialogListener == null) {
            this.dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dialogListener?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog(savedInstanceState, this.context!!, arguments)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the web view's state into outState alongside the fragment's own saved state.
        webView?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this fragment's registration as a permission handler once it is destroyed.
        permissionsController?.unregisterHandler(this)
    }

    override fun onPermissionsRequired(
        permissions: Array<String>,
        resultCallback: PermissionsResultCallback
    ) {
        // Wraps resultCallback in PermissionsRequiredCallback before the request is sent from this
        // fragment.
        PermissionsHelper.requestPermissions(
            this,
            permissions,
            PermissionsRequiredCallback(resultCallback)
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to PermissionsHelper, keyed by the request code it came with.
        PermissionsHelper.onPermissionsResult(
            permissionCode = requestCode,
            permissions = permissions,
            grantResults = grantResults
        )
    }

    override fun canHandlePermissions(): Boolean {
        // host is checked only from API 23 (M) upward. On older versions a context and an activity
        // are enough.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context != null && activity != null && host != null
        } else {
            context != null && activity != null
        }
    }
}
