/*
 * Supplies the plumbing a concrete dialog builder needs to be hosted by StateDialogFragment, so
 * subclasses only build the Dialog. It keeps the arguments Bundle and the optional show and
 * dismiss listeners, and keeps DialogInstance.shown in step with the dialog's lifecycle. On save
 * it moves the listeners into the instance's shared stateValues so they can be reattached after
 * recreation. show() goes through a fragment when the context is a FragmentActivity and otherwise
 * shows a bare dialog.
 */
package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.ixtafen.policy.dialog.fragment.StateDialogFragment.DialogBuilder
import com.ixtafen.policy.dialog.fragment.StateDialogFragment.DialogInstance

abstract class BaseDialogBuilder(val context: Context, val dialogInstance: DialogInstance) : DialogBuilder {
    private var onDismissListener: OnDismissListener? = null
    private var onShowListener: OnShowListener? = null

    val arguments = Bundle()
    var fragment: StateDialogFragment? = null
        private set

    /**
     * @param arguments 初始参数
     */
    fun withArguments(arguments: Bundle): BaseDialogBuilder {
        this.arguments.putAll(arguments)
        return this
    }

    /**
     * 关闭监听器，调用后可以在 [StateDialogFragment] 中调用 [StateDialogFragment.onDismiss] 方法
     */
    open fun setOnDismissListener(listener: OnDismissListener): BaseDialogBuilder {
        onDismissListener = listener
        return this
    }

    /**
     * 展示监听器，调用后可以在 [StateDialogFragment] 中调用 [StateDialogFragment.onStart] 方法
     */
    open fun setOnShowListener(listener: OnShowListener): BaseDialogBuilder {
        onShowListener = listener
        return this
    }

    /**
     * A dismiss caused by a state save neither notifies the listener nor clears shown, so the
     * restored fragment still counts as the showing dialog.
     */
    override fun onDismissed(stateSaved: Boolean, dialog: DialogInterface) {
        if (!stateSaved) {
            onDismissListener?.onDismiss(dialog)
            dialogInstance.shown = false
        }
    }

    override fun onShown(rebuild: Boolean, dialog: Dialog) {
        onShowListener?.onShow(dialog)
        dialogInstance.shown = true
    }

    /**
     * With "supportInstanceStateTag" true, a second call while dialogInstance.shown is true does
     * nothing; without it, every call shows a new fragment. Only the fragment path ever uses
     * saveState and restoreState.
     */
    fun show() {
        if (context is FragmentActivity) {
            if (!arguments.getBoolean("supportInstanceStateTag", false) || !dialogInstance.shown) {
                fragment = StateDialogFragment(this, dialogInstance).apply {
                    show(this@BaseDialogBuilder.context.supportFragmentManager)
                }
            }
        } else {
            createDialog().show()
        }
    }

    /**
     * Returning false makes StateDialogFragment.onCreate drop the recreated fragment, so restoring
     * needs "supportInstanceStateTag" true in the saved Bundle; slots 0 and 1 hold the listeners
     * written by saveState.
     */
    override fun restoreState(args: Bundle?): Boolean {
        if (args == null || !args.getBoolean("supportInstanceStateTag", false)) {
            return false
        }
        (dialogInstance.stateValues[0] as? OnDismissListener)?.let {
            setOnDismissListener(it)
        }
        (dialogInstance.stateValues[1] as? OnShowListener)?.let {
            setOnShowListener(it)
        }
        arguments.putAll(args)
        return true
    }

    override fun saveState(): Bundle {
        // Listeners go to the shared in-memory slots. The returned Bundle carries only the arguments.
        dialogInstance.stateValues[0] = onDismissListener
        dialogInstance.stateValues[1] = onShowListener
        return arguments
    }

    abstract fun buildDialog(args: Bundle): Dialog

    /**
     * Both flags are added to every dialog built here, on the fragment path and on the plain path.
     */
    override fun createDialog(): Dialog {
        return buildDialog(arguments).apply {
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
