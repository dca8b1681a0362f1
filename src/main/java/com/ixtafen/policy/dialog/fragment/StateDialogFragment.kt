/*
 * Hosts a DialogBuilder in a DialogFragment and lets its dialog survive fragment recreation. A
 * fragment built with a builder registers its DialogInstance in a static map by tag. A fragment
 * the system recreates through the no-argument constructor looks that instance up by its own tag,
 * makes a fresh builder and has it restore from the saved Bundle. Saving copies the builder's
 * Bundle into the fragment state. A dismiss tells the builder and, unless state is being saved,
 * releases the instance's shared slots.
 */
package com.ixtafen.policy.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class StateDialogFragment : DialogFragment {
    private var mBuilder: DialogBuilder? = null
    private var mInstance: DialogInstance? = null
    /**
     * True only on the system recreation path, and handed to the builder in onShown.
     */
    private val rebuild: Boolean

    constructor() {
        rebuild = true
    }

    constructor(builder: DialogBuilder, instance: DialogInstance) {
        rebuild = false
        mBuilder = builder
        mInstance = instance
        register(instance)
    }

    /**
     * 显示中，执行dismiss方法
     */
    fun dismissOnShowing() {
        if (!isDetached && dialog != null) {
            if (isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }
        }
    }

    /**
     * 是否正在显示中
     * @return true:正在显示中
     */
    val isShowing: Boolean
        get() = if (isDetached) {
            false
        } else {
            dialog?.run {
                // Counts as showing while state is saved, because the fragment, and with it the
                // dialog, is still kept then.
                isStateSaved || isShowing
            } ?: false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment lacks a builder; if no instance is registered under its tag,
        // or the builder rejects the saved state, the fragment shows no dialog.
        if (mBuilder == null) {
            val instance = DIALOGS[tag]
            if (instance != null) {
                val createBuilder = instance.createBuilder
                val context = activity ?: requireContext()
                val builder = createBuilder(context)
                if (!builder.restoreState(savedInstanceState)) {
                    showsDialog = false
                    dismissOnShowing()
                    return
                }
                mBuilder = builder
                mInstance = instance
            } else {
                showsDialog = false
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mInstance?.run {
            bindFragment(this@StateDialogFragment)
        }
        return mBuilder?.run {
            createDialog()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        mBuilder?.onDismissed(isStateSaved, dialog)
        // A dismiss during a state save keeps the shared slots, so the recreated fragment can read
        // the listeners back in restoreState.
        if (!isStateSaved) {
            val instance = mInstance ?: DIALOGS[tag]
            if (instance != null) {
                instance.release()
            }
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mBuilder?.saveState()?.let {
            outState.putAll(it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mBuilder?.onShown(rebuild, dialog ?: return)
    }

    fun show(manager: FragmentManager) {
        if (manager.isDestroyed) return
        // Once state is saved, DialogFragment.show would throw IllegalStateException, so the add
        // is committed allowing state loss.
        if (manager.isStateSaved) {
            val transaction = manager.beginTransaction()
            transaction.add(this, mInstance?.tag)
            transaction.commitAllowingStateLoss()
        } else {
            super.show(manager, mInstance?.tag)
        }
    }

    class DialogState(size: Int) {
        var values: Array<Any?> = arrayOfNulls(size)

        fun attach(fragment: StateDialogFragment?) {
        }
    }

    class DialogInstance(
            val tag: String,
            stateValues: Int,
            val createBuilder: (Context) -> DialogBuilder
    ) {
        var shown: Boolean = false

        /**
         * Declared var so that several instances can share one DialogState, as the exit
         * confirmations in DialogEnum do.
         */
        var state = DialogState(stateValues)

        var clearOnDismiss: Boolean = true

        val stateValues
            get() = state.values
        fun prepare() = register(this)
        fun bindFragment(showingFragment: StateDialogFragment) {
            state.attach(showingFragment)
        }
        /**
         * With clearOnDismiss false, the saved listeners stay in the slots after a dismiss, ready
         * for the next show or for the instance sharing the state.
         */
        fun release() {
            state.attach(null)
            if (clearOnDismiss) {
                stateValues.fill(null)
            }
        }
    }

    interface DialogBuilder {
        fun createDialog(): Dialog
        fun onDismissed(stateSaved: Boolean, dialog: DialogInterface)
        fun onShown(rebuild: Boolean, dialog: Dialog)
        fun saveState(): Bundle?
        fun restoreState(args: Bundle?): Boolean
    }

    companion object {
        private val DIALOGS = HashMap<String, DialogInstance>()

        fun register(instance: DialogInstance) {
            // The first registration of a tag wins, so later instances with the same tag are
            // ignored and lookups return the first one.
            if (DIALOGS.containsKey(instance.tag)) return
            DIALOGS[instance.tag] = instance
        }

        fun getDialogs(): HashMap<String, DialogInstance> {
            return DIALOGS
        }
    }
}
