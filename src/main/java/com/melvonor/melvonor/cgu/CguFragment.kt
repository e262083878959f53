/*
 * Shows a terms-of-use dialog whose text comes from a string resource given in the arguments, and
 * keeps both buttons disabled until the message has been scrolled to the bottom. onCreateDialog
 * builds the AlertDialog and its button actions. onResume, once the dialog's views exist, styles
 * them, caches the buttons and scroll view, and attaches the listeners that enable the buttons.
 * Accepting sets positiveBtnClicked, which onDestroyView reads to decide whether the host activity
 * is recreated or finished.
 */
package com.melvonor.melvonor.cgu

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.LoginActivity
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import kotlin.jvm.JvmStatic

class CguFragment : DialogFragment() {

    private lateinit var alertDialog : AlertDialog
    private var negativeBtn: Button? = null
    private var positiveBtn: Button? = null
    private var contentScrollView: NestedScrollView? = null
    /**
     * Resource id of the terms text; onDestroyView compares it with R.string.cgu to tell the
     * default terms from other texts.
     */
    private var cguRef : Int = R.string.cgu
    private var positiveBtnClicked = false

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        cguRef = arguments?.getInt(CGU_REF, R.string.cgu) ?: R.string.cgu
        // The string behind this id is parsed with toInt when the user accepts, so it must hold
        // plain integer text or toInt throws NumberFormatException.
        val cguVersionRef = arguments?.getInt(CGU_VERSION_REF, R.string.cgu_version) ?: R.string.cgu_version
        // Refusing disables login inside LoginActivity; any other host is logged out instead, with
        // a flag saying whether the host is not a DialogActivity.
        alertDialog = AlertDialog.Builder(requireContext(), R.style.AppTheme)
            .setTitle(R.string.cgu_title)
            .setMessage(resources.getString(cguRef))
            .setNegativeButton(if(activity is LoginActivity) R.string.cgu_refuse else R.string.cgu_disconnect) { _: DialogInterface, _: Int ->
                (activity as? LoginActivity)?.disableLogin() ?: LoginWrapper().logout(requireContext(),  activity !is DialogActivity)
            }
            .setPositiveButton(R.string.cgu_accept) { _: DialogInterface, _: Int ->
                positiveBtnClicked = true
                (activity as? LoginActivity)?.enableLogin() ?: LoginTools.setCgu(requireContext(), getString(cguVersionRef).toInt())
            }.create()

        // Sets the buttons from the scroll position at show time, so text that already fits can be
        // answered at once; a scroll view not yet cached counts as not at the bottom.
        alertDialog.setOnShowListener {
            val enable = contentScrollView?.isBottom() ?: false
            enableButton(enable)
        }

        // If the dialog is not displayed over an Melvonor activity, customize the window animations
        if (activity !is MelvonorActivity) {
            alertDialog.window?.attributes?.windowAnimations = R.style.CguDialogAnimation
        }

        return alertDialog
    }

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        super.onResume()
        // The dialog's inner views are looked up here rather than at creation, because
        // findViewById on an AlertDialog only finds them after the dialog has been built and
        // shown.
        alertDialog.findViewById<TextView>(R.id.alertTitle)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
        }
        alertDialog.findViewById<TextView>(android.R.id.message)?.apply {
            // Linkify.ALL turns web addresses, email addresses and phone numbers in the terms into
            // clickable links.
            autoLinkMask = Linkify.ALL
            setTextIsSelectable(true)
        }

        // In AlertDialog, button2 is the negative button and button1 the positive one.
        negativeBtn = (alertDialog.findViewById<View>(android.R.id.button2) as? Button)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        positiveBtn = (alertDialog.findViewById<View>(android.R.id.button1) as? Button)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

        contentScrollView = (alertDialog.findViewById<View>(R.id.scrollView) as? NestedScrollView)?.apply {
            // The listener passes itself along so enableButtons can remove it once the bottom is
            // reached, which leaves the buttons enabled for good.
            viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() = enableButtons(this@apply, this)
            })
            alertDialog.findViewById<TextView>(android.R.id.message)?.let {
                // Accessibility actions on the message scroll the content to the bottom
                ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                    // Any accessibility action on the message scrolls the content to its end, so
                    // screen-reader users can reach the bottom and unlock the buttons; the action
                    // is then handled as usual.
                    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                        ViewCompat.performAccessibilityAction(this@apply, AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD, args)
                        this@apply.fullScroll(View.FOCUS_DOWN)
                        return super.performAccessibilityAction(host, action, args)
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        // After an accept, a PrivateActivity host is recreated to pick up the new state.
        // Otherwise, closing the default terms (or a zero reference) finishes the host.
        if (positiveBtnClicked && activity !is DialogActivity) {
            (activity as? PrivateActivity)?.recreate()
        } else if (cguRef == 0 || cguRef == R.string.cgu) {
            activity?.finish()
        }
        super.onDestroyView()
    }

    /**
     * Without a listener, this only updates the buttons and removes nothing.
     */
    private fun enableButtons(scrollView: NestedScrollView, listener : ViewTreeObserver.OnScrollChangedListener? = null) {
        scrollView.apply {
            val enable = isBottom()
            enableButton(enable)
            if (enable && listener != null) {
                viewTreeObserver?.removeOnScrollChangedListener(listener)
            }
        }
    }

    /**
     * Assumes a single child. Example: child bottom 2000, height 800, scrollY 1200 gives 2000 <=
     * 2000, so true.
     */
    private fun NestedScrollView.isBottom() : Boolean {
        return getChildAt(0).bottom <= height + scrollY
    }

    /**
     * Disabled buttons are greyed out so the locked state is visible.
     */
    private fun enableButton(enable : Boolean) {
        negativeBtn?.apply {
            isEnabled = enable
            setTextColor(ContextCompat.getColor(context, if (enable) R.color.colorAppThemePrimary else android.R.color.darker_gray))
        }
        positiveBtn?.apply {
            isEnabled = enable
            setTextColor(ContextCompat.getColor(context, if (enable) R.color.colorAppThemePrimary else android.R.color.darker_gray))
        }
    }

    companion object {
        const val TAG = "CguFragment"
        const val CGU_REF = "cguRef"
        const val CGU_VERSION_REF = "cguVersionRef"

        @JvmStatic
        @JvmOverloads
        fun newInstance(cguRef: Int? = null, cguVersionRef: Int? = null): CguFragment {
            val fragment = CguFragment()

            val arguments = Bundle()
            cguRef?.let { arguments.putInt(CGU_REF, it) }
            cguVersionRef?.let { arguments.putInt(CGU_VERSION_REF, it) }
            fragment.arguments = arguments
            return fragment
        }
    }

}
