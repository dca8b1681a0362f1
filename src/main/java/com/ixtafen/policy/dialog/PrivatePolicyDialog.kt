/*
 * Shows a privacy-policy consent dialog whose layout, text and optional check box depend on the
 * publish area, together with a nested Builder that creates it through a state-keeping fragment.
 * Builder.buildDialog reads options from a Bundle, copies them onto the dialog's fields, installs
 * one click listener for both buttons and only then calls setupContent, which inflates the layout
 * from those fields. Accept goes through only when the check box is ticked; otherwise
 * validateAgreement shows a throttled toast and schedules a blink through the dialog's Handler.
 * Decline resolves an action from the arguments or remote config and may open a second exit
 * dialog. The listener and span transform cannot go into a Bundle, so they are carried across
 * recreation in the fragment's stateValues slots.
 */
package com.ixtafen.policy.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.policy.callback.ConsentListener
import app.policy.state.PrefFlagState
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.util.AuthStateHolder
import com.ixtafen.policy.util.SafeURLSpan
import com.ixtafen.policy.util.ScreenInfo
import com.ixtafen.policy.util.ToastHelper
import kotlin.jvm.internal.Ref

/**
 * Acts as its own Handler.Callback: every message posted to its handler, whatever its what value,
 * starts the blink animator unless it is already running.
 */
class PrivatePolicyDialog(
    context: Context
) : Dialog(context, R.style.PolicyDialog), Handler.Callback {

    /**
     * Defaults from the SDK; buildDialog overwrites this and the fields below before setupContent
     * reads them.
     */
    private var publishArea = EwPolicySDK.publishArea
    /**
     * OnLineCtrl means the button layout is resolved from remote config inside layoutButtons.
     */
    private var disagreeState = EwPolicySDK.DisagreeState.OnLineCtrl
    private var checkBoxVisible = false
    /**
     * Starts true so that a hidden check box never blocks Accept; setupContent also forces it true
     * whenever the box is not visible.
     */
    private var checkBoxChecked = true
    /**
     * Set by the Builder so that a click can dismiss through the fragment rather than the bare
     * dialog.
     */
    private var fragment: StateDialogFragment? = null
    private var checkBgView: View? = null
    /**
     * Created lazily on the main looper by the first failed validateAgreement call.
     */
    private var handler: Handler? = null
    private var animator: ObjectAnimator? = null
    private var lastToastTime = 0L // 上次显示 Toast 的时间

    /**
     * Optional caller mapping for link spans, applied in replaceUrlSpan.
     */
    private var spanTransform: ((URLSpan) -> URLSpan)? = null
    private var clickListener: View.OnClickListener? = null

    /**
     * The two delayed messages from validateAgreement arrive at 1500 and 4300 ms; the 1300 ms
     * animation started by the first has ended by 2800 ms, so the second blinks again, while extra
     * messages arriving during a run are ignored.
     */
    override fun handleMessage(msg: Message): Boolean {
        animator?.run {
            if (!isRunning) {
                start()
            }
        }
        return true
    }

    /**
     * Must run after the Builder has set publishArea, disagreeState, the check box fields,
     * spanTransform and clickListener, because it reads them all once.
     */
    private fun setupContent() {
        if (publishArea != EwPolicySDK.PublishArea.CN) {
            checkBoxVisible = false
        }
        // Example: visible false gives checked true whatever was restored; visible true keeps the
        // restored or default value.
        checkBoxChecked = !checkBoxVisible || checkBoxChecked

        val layoutId: Int // 弹框布局
        val strRes: Int // pp 字符串 id
        if (publishArea == EwPolicySDK.PublishArea.CN) {
            layoutId = R.layout.ew_policy_dialog_private_policy
            strRes = R.string.ew_policy_private_policy_msg
        } else {
            layoutId = R.layout.ew_policy_dialog_private_policy_gp
            strRes = R.string.ew_policy_pp_footer
        }
        // Content must be set before any findViewById below, or every lookup returns null.
        setContentView(layoutId)

        val acceptBtn = findViewById<View>(R.id.ew_policy_accept)
        val disagreeBtn = findViewById<View>(R.id.ew_policy_disagree)
        // Both buttons share one listener, which tells them apart by view id.
        acceptBtn?.setOnClickListener(clickListener)
        disagreeBtn?.setOnClickListener(clickListener)
        setCanceledOnTouchOutside(false)
        // Returning true for Back consumes it, so only the buttons can close the dialog; other
        // keys reach the buttons.
        setOnKeyListener { _, keyCode, _ ->
            // 无条件禁用返回键
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // 配置隐私政策字符串
        val tv = findViewById<TextView>(R.id.ew_policy_private_policy_msg)
        tv?.run {
            movementMethod = LinkMovementMethod.getInstance()
            // The link host in the resource is replaced with this app's package name, so policy
            // links point at this app.
            val strPolicy = context.resources.getString(strRes)
                .replace(Regex("ew://ixtafen.com"), "ew://${context.packageName}")
            // The cast relies on fromHtml producing a SpannableStringBuilder; any other Spanned
            // type would throw ClassCastException here.
            val spanText = strPolicy.toSpanned() as SpannableStringBuilder
            // getSpans returns an array snapshot, so replacing and removing spans while looping
            // does not disturb the iteration.
            for (urlSpan: URLSpan? in spanText.getSpans(0, spanText.length, URLSpan::class.java)) {
                urlSpan?.replaceUrlSpan(spanText)
            }
            text = spanText
        }

        if (checkBoxVisible) { // 显示 checkbox
            (acceptBtn?.parent as? ConstraintLayout)?.run {
                (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    // Integer division, for example a 48 px margin becomes 16 px, leaving room for
                    // the check box row.
                    it.topMargin /= 3 // 显示 checkbox 时减小按钮区域的顶部间距
                    layoutParams = it
                }
            }

            // 配置 checkbox
            findViewById<TextView>(R.id.ew_policy_check_text)?.run {
                movementMethod = LinkMovementMethod.getInstance()
                val strPolicy = context.resources.getString(R.string.ew_policy_private_policy_checkbox_text)
                    .replace(Regex("ew://ixtafen.com"), "ew://${context.packageName}")
                val spanText = strPolicy.toSpanned() as SpannableStringBuilder
                for (urlSpan: URLSpan? in spanText.getSpans(0, spanText.length, URLSpan::class.java)) {
                    urlSpan?.replaceUrlSpan(spanText)
                }
                text = spanText
            }

            val checkBox = findViewById<View>(R.id.ew_policy_check)
            checkBox?.run {
                // Reflects the restored or default state so a recreated dialog shows the same
                // tick.
                isSelected = checkBoxChecked
                visibility = View.VISIBLE
                // Each tap flips the selection and mirrors it into checkBoxChecked, which
                // validateAgreement reads.
                setOnClickListener { v ->
                    v.isSelected = !v.isSelected
                    checkBoxChecked = v.isSelected

                    // 用户手动点击了 checkBox，则停闪，并取消闪烁动画
                    if (checkBoxChecked) {
                        // Only ticking stops pending blinks; unticking leaves any scheduled
                        // messages in place.
                        this@PrivatePolicyDialog.handler?.removeMessages(0)
                        animator?.run {
                            if (isRunning) cancel()
                        }
                    }
                }
            }

            // Stays invisible until the animator drives its alpha; it is only found when the check
            // box is shown, so no blink is possible otherwise.
            checkBgView = findViewById<View>(R.id.ew_policy_check_bg)?.also {
                it.visibility = View.INVISIBLE
            } // checkbox 的闪烁背景 view
        }

        // 根据屏幕方向调整布局
        val isPortrait = ScreenInfo.isPortrait(context)
        val isLargeScreen = ScreenInfo.isLargeScreen(context)

        // 根据不同的拒绝按钮布局调整view
        if (acceptBtn != null && disagreeBtn != null) {
            // The last argument is true only for landscape on a screen that is not large; that is
            // the only case in which a bottom layout can survive.
            layoutButtons(acceptBtn, disagreeBtn, disagreeState, !isPortrait && !isLargeScreen)
        }

        // 横屏时按屏幕高度限制 ScrollView 的最大高度
        if (!isPortrait) {
            // Each return here ends setupContent, which is harmless because this block is its last
            // step.
            val desc = findViewById<View>(R.id.ew_desc) ?: return
            val parent = desc.parent
            val descParams = desc.layoutParams
            if (desc !is ScrollView || parent !is ConstraintLayout || descParams !is ConstraintLayout.LayoutParams) {
                return
            }
            // The CN layout places the scroll area above the check box, the other layout above the
            // button row.
            val alignViewId = if (publishArea == EwPolicySDK.PublishArea.CN) R.id.ew_policy_check else R.id.ew_buttons // 对齐的 view id
            findViewById<View>(alignViewId) ?: return

            // Inside this branch isPortrait is false, so the landscape width is always used.
            val dialogWidth = context.resources.getDimension(if (isPortrait) R.dimen.ew_policy_dialog_width else R.dimen.ew_policy_dialog_land_width).toInt()
            // Example: 1080 px of height minus a 63 px status bar gives 1017 px for the exact
            // measure.
            val fixedHeight = context.resources.displayMetrics.heightPixels - ScreenInfo.getStatusBarHeight(context)
            val oldMax = descParams.matchConstraintMaxHeight

            // 以精确模式测量父布局，得到 ScrollView 可用的高度
            descParams.height = 0
            descParams.matchConstraintMaxHeight = 0
            descParams.bottomToTop = alignViewId
            parent.layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            parent.measure(
                View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY),
            )

            // 计算完毕还原设置
            descParams.matchConstraintMaxHeight = oldMax.coerceAtMost(desc.measuredHeight)
            // The temporary constraints are undone so that normal layout wraps content again under
            // the new cap.
            descParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            parent.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            descParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        }
    }

    /**
     * Returns true at once when ticked; otherwise it prompts the user, schedules blinks on
     * checkBgView and returns false so the click is rejected.
     */
    private fun validateAgreement(): Boolean {
        if (checkBoxChecked) return true

        // 2000 ms 内不重复显示 Toast
        System.currentTimeMillis().run {
            // Example: with lastToastTime 1000, taps at 2500 and 3100 give gaps of 1500 (no toast)
            // and 2100 (toast, time reset).
            if (this - lastToastTime > 2000) {
                ToastHelper.showShortToast(context, R.string.ew_policy_private_policy_checkbox_toast)
                lastToastTime = this
            }
        }

        checkBgView?.run {
            // The seven alpha keyframes give three blinks in 1300 ms; one animator is built on
            // first use and then reused.
            val anim = animator ?: ObjectAnimator.ofFloat(this, "alpha", 0F, 1F, 0F, 1F, 0F, 1F, 0F).apply {
                duration = 1300
                addListener(BlinkListener(this@run))
            }
            // A running blink is cancelled so the scheduled messages can restart it from the
            // beginning.
            if (anim.isRunning) anim.cancel()
            (this@PrivatePolicyDialog.handler ?: Handler(Looper.getMainLooper(), this@PrivatePolicyDialog).also {
                this@PrivatePolicyDialog.handler = it
            }).run {
                animator = anim
                // Every failed tap queues two more messages; handleMessage skips those that arrive
                // while a blink is running.
                sendEmptyMessageDelayed(0, 1500) // 1.5 秒后闪烁
                sendEmptyMessageDelayed(0, 4300) // 4.3 秒后再次闪烁
            }
        }

        return false
    }

    private fun String.toSpanned(): Spanned {
        // FROM_HTML_MODE_LEGACY on API 24 and above keeps the same parsing as the older
        // single-argument call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
    }

    /**
     * Swaps one link span for a replacement over the same range and flags: the transform's result
     * is used only when it is non-null and a different object, otherwise a SafeURLSpan with the
     * same url.
     */
    private fun URLSpan.replaceUrlSpan(spanText: SpannableStringBuilder) {
        val start = spanText.getSpanStart(this)
        val end = spanText.getSpanEnd(this)
        val flag = spanText.getSpanFlags(this)
        val newSpan = spanTransform?.invoke(this)

        spanText.setSpan(if (newSpan != null && newSpan != this) {
            newSpan
        } else {
            SafeURLSpan(url)
        }, start, end, flag)
        // Removing the original leaves exactly one link span on the range, so a tap has a single
        // handler.
        spanText.removeSpan(this)
    }

    private fun layoutButtons(
        btnAccept: View,
        btnDisagree: View,
        state: EwPolicySDK.DisagreeState,
        isLandscape: Boolean
    ) {
        // An explicit state wins; OnLineCtrl reads remote config with OnBottom's number as the
        // default, and an unknown value, or one equal to OnLineCtrl's number, falls back to
        // OnLeft.
        val disagreeState = (if (state != EwPolicySDK.DisagreeState.OnLineCtrl) {
            state
        } else {
            EwConfigSDK.defaultSource.getIntValue("ew_policy_disagree_state", EwPolicySDK.DisagreeState.OnBottom.no_).let { value ->
                EwPolicySDK.DisagreeState.values().find {
                    it.no_ == value && it != EwPolicySDK.DisagreeState.OnLineCtrl
                }
            } ?: EwPolicySDK.DisagreeState.OnLeft // 默认左右排列
        }).run {
            // 竖屏下底部布局的话，要改回左右布局
            if (isLandscape || this != EwPolicySDK.DisagreeState.OnBottom) {
                this
            } else {
                EwPolicySDK.DisagreeState.OnLeft
            }
        }
        // Invisible hides the button and OnLeft rebuilds the row as a chain; every other state
        // keeps the XML layout.
        when (disagreeState) {
            EwPolicySDK.DisagreeState.Invisible -> {
                btnDisagree.visibility = View.GONE // 按钮不存在
            }
            EwPolicySDK.DisagreeState.OnLeft -> {
                // Both casts throw if the buttons are not direct children of a ConstraintLayout.
                val paramAccept = btnAccept.layoutParams as ConstraintLayout.LayoutParams
                val paramDisagree = btnDisagree.layoutParams as ConstraintLayout.LayoutParams
                with(paramAccept) {
                    setMargins(0, 0, 0, 0)
                    leftToLeft = ConstraintLayout.LayoutParams.UNSET
                    leftToRight = R.id.ew_policy_disagree
                    // With weights 2 and 1, match-constraint widths split the chain's space two to
                    // one in favour of Accept.
                    horizontalWeight = 2F
                    btnAccept.layoutParams = this
                }

                with(paramDisagree) {
                    width = 0
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.UNSET
                    rightToLeft = R.id.ew_policy_accept
                    horizontalWeight = 1F
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
                    // 12 dp is turned into pixels, for example 36 px at density 3.
                    setMargins(0, 0, (12 * context.resources.displayMetrics.density).toInt(), 0)
                    btnDisagree.layoutParams = this
                }
                btnDisagree.setBackgroundResource(R.drawable.ew_policy_btn_cancel)
            }
            else -> {}
        }
    }

    /**
     * Keeps the listener and span transform in fields and everything Bundle-safe in arguments,
     * which buildDialog later receives as data.
     */
    class Builder : BaseDialogBuilder {
        private var spanTransform: ((URLSpan) -> URLSpan)? = null
        private var listener: ConsentListener? = null

        @Deprecated(message = "为支持屏幕旋转，方法已废弃", replaceWith = ReplaceWith("(activity)"))
        constructor(context: Context): super(context, DialogEnum.privatePolicy)
        constructor(context: FragmentActivity): super(context, DialogEnum.privatePolicy)

        /**
         * The listener and transform cannot go into a Bundle, so they are kept in state slots 2
         * and 3. The check box state goes into arguments so a recreated dialog keeps it.
         */
        override fun saveState(): Bundle {
            // 监听器和 Span 转换方法无法放入 Bundle，单独保存
            dialogInstance.stateValues[2] = listener
            dialogInstance.stateValues[3] = spanTransform
            (fragment?.dialog as? PrivatePolicyDialog)?.let {
                // Only written while the dialog is live, so a recreated dialog restores the user's
                // tick.
                arguments.putBoolean("CheckBoxChecked", it.checkBoxChecked)
            }
            return super.saveState()
        }

        /**
         * This reapplies the listener and transform from the same state slots that saveState
         * wrote.
         */
        override fun restoreState(bundle: Bundle?): Boolean {
            (dialogInstance.stateValues[2] as? ConsentListener)?.let {
                setListener(it)
            }
            (dialogInstance.stateValues[3] as? Function1<*, *>)?.let {
                @Suppress("UNCHECKED_CAST")
                setSpanTransform(it as (URLSpan) -> URLSpan)
            }
            return super.restoreState(bundle)
        }

        /**
         * Removes pending blink messages and stops the animator so the handler cannot touch the
         * view after dismissal.
         */
        override fun onDismissed(fromUser: Boolean, dialog: DialogInterface) {
            if (dialog is PrivatePolicyDialog) {
                dialog.run {
                    handler?.removeMessages(0)
                    animator?.run {
                        if (isRunning) cancel()
                    }
                }
            }
            super.onDismissed(fromUser, dialog)
        }

        /**
         * 设置 URL Span 转换方法，可以这里把 Span 转换成自己的类型，建议都转换成自定义 Span 便于把控处理流程
         */
        fun setSpanTransform(func: (URLSpan) -> URLSpan): Builder {
            spanTransform = func
            return this
        }

        fun setDisagreeState(state: EwPolicySDK.DisagreeState): Builder {
            // Stored as its number; buildDialog maps it back to the enum.
            arguments.putInt("DisagreeState", state.no_)
            return this
        }

        fun setDisagreeAction(action: EwPolicySDK.DisagreeAction): Builder {
            arguments.putInt("DisagreeAction", action.no_)
            return this
        }

        fun setListener(listener: ConsentListener): Builder {
            this.listener = listener
            return this
        }

        fun setPublishArea(@EwPolicySDK.PublishArea publishArea: Int) = apply {
            arguments.putInt("PublishArea", publishArea)
            arguments.putBoolean("PolicyIsCNAccount", publishArea == EwPolicySDK.PublishArea.CN)
        }

        override fun buildDialog(data: Bundle): PrivatePolicyDialog {
            // The dialog is rebuilt from data each time, so every option must reach it through
            // data or the builder's fields.
            val dialog = PrivatePolicyDialog(context)
            dialog.fragment = fragment // 保存下 fragment 便于 close
            val flagState = PrefFlagState(context, "policy_state")
            // A one-element array lets the click lambda keep the time of the previous decline tap.
            val secondTime = longArrayOf(0)
            var disagreeAction = EwPolicySDK.DisagreeAction.OnLineCtrl

            // 根据参数调整弹框配置
            if (data.containsKey("PublishArea")) {
                dialog.publishArea = data.getInt("PublishArea", EwPolicySDK.publishArea)
            } else {
                // A missing area is written back so later rebuilds and the exit dialog see the
                // same value.
                data.putInt("PublishArea", dialog.publishArea)
            }

            if (data.containsKey("DisagreeState")) {
                // A stored value equal to OnLineCtrl's number also maps to OnLeft, so remote
                // config decides the layout only when the key is absent.
                dialog.disagreeState = data.getInt("DisagreeState", EwPolicySDK.DisagreeState.OnLineCtrl.no_).let { value ->
                    EwPolicySDK.DisagreeState.values().find {
                        it.no_ == value && it != EwPolicySDK.DisagreeState.OnLineCtrl
                    } ?: EwPolicySDK.DisagreeState.OnLeft // 默认为左右排列
                }
            }

            if (data.containsKey("DisagreeAction")) {
                // Likewise an OnLineCtrl or unknown action number becomes ShowDialog; remote
                // config is read only when the key is absent.
                disagreeAction = data.getInt("DisagreeAction", EwPolicySDK.DisagreeAction.OnLineCtrl.no_).let { value ->
                    EwPolicySDK.DisagreeAction.values().find {
                        it.no_ == value && it != EwPolicySDK.DisagreeAction.OnLineCtrl
                    } ?: EwPolicySDK.DisagreeAction.ShowDialog // 默认拉起第二次弹框
                }
            }

            // This can only turn the check box on; false or absent leaves the default.
            if (data.containsKey("CheckBoxVisible")) {
                if (data.getBoolean("CheckBoxVisible")) {
                    dialog.checkBoxVisible = true
                }
            }

            if (data.containsKey("CheckBoxChecked")) {
                dialog.checkBoxChecked = data.getBoolean("CheckBoxChecked")
            }

            // 创建 consentListener 和点击事件并绑定
            val consentListener = listener
            dialog.spanTransform = spanTransform
            dialog.clickListener = View.OnClickListener { view ->
                when (view?.id) {
                    R.id.ew_policy_accept -> {
                        // A rejected Accept is logged under its own button id and leaves the
                        // dialog open.
                        if (!dialog.validateAgreement()) {
                            EwEventSDK.defaultPlatform.logEvent(context, "button_click",
                                mapOf("button_id" to "privacy_confirm_invalid")
                            )
                            return@OnClickListener
                        }
                        EwEventSDK.defaultPlatform.logEvent(context, "button_click", mapOf("button_id" to "privacy_confirm"))

                        // Flag 1 records consent. The shared state slots are cleared once a decision is
                        // made.
                        flagState.addFlags(1L)
                        AuthStateHolder.getState().setState(flagState)
                        consentListener?.onAccept()
                        // All shared slots are cleared after a decision so a later recreation does
                        // not reapply this listener.
                        dialogInstance.stateValues.fill(null)
                    }
                    R.id.ew_policy_disagree -> {
                        // 当SDK控制都不存在时，拒绝操作默认拉起第二个弹框
                        val action = (if (disagreeAction == EwPolicySDK.DisagreeAction.OnLineCtrl) {
                            EwConfigSDK.defaultSource.getIntValue("ew_policy_disagree_action", EwPolicySDK.DisagreeAction.ShowDialog.no_).let { value ->
                                EwPolicySDK.DisagreeAction.values().find {
                                    it.no_ == value && it != EwPolicySDK.DisagreeAction.OnLineCtrl
                                } ?: EwPolicySDK.DisagreeAction.ShowDialog // 默认拉起第二次弹框
                            }
                        } else {
                            disagreeAction
                        }).let {
                            // 非国内版本不使用 Toast 确认，改为弹框
                            if (dialog.publishArea != EwPolicySDK.PublishArea.CN && it == EwPolicySDK.DisagreeAction.ShowToast) {
                                EwPolicySDK.DisagreeAction.ShowDialog
                            } else {
                                it
                            }
                        }
                        when (action) {
                            EwPolicySDK.DisagreeAction.ShowDialog -> {
                                // The current tick and all options are copied into arguments so
                                // the exit dialog and a later return get the same setup.
                                data.putBoolean("CheckBoxChecked", dialog.checkBoxChecked)
                                arguments.putAll(data)
                                showExitDialog(consentListener, spanTransform)
                            }

                            EwPolicySDK.DisagreeAction.ShowToast -> {
                                System.currentTimeMillis().let {
                                    // Example: first tap at 10000 records the time and toasts; a
                                    // tap at 10300 (gap 300) does nothing; at 10900 (gap 900) it
                                    // declines; at 12500 (gap 2500) it resets and toasts again.
                                    val delay = it - secondTime[0]
                                    if (delay in 400..2000) {
                                        consentListener?.onDecline()
                                        dialogInstance.stateValues.fill(null)
                                    } else {
                                        if (secondTime[0] == 0L || delay > 2000) {
                                            secondTime[0] = it
                                            ToastHelper.showShortToast(
                                                context,
                                                R.string.ew_policy_exit_policy_tip
                                            )
                                        }
                                        return@OnClickListener
                                    }
                                }
                            }

                            EwPolicySDK.DisagreeAction.Exit -> {
                                // Exit declines at once with no confirmation.
                                consentListener?.onDecline()
                                dialogInstance.stateValues.fill(null)
                            }

                            else -> {}
                        }
                    }
                    else -> {}
                }

                // Reached after accept, ShowDialog, Exit and a confirmed toast decline; it
                // dismisses through the fragment when one is set, otherwise directly.
                dialog.fragment?.run {
                    dismissOnShowing()
                } ?: dialog.dismiss()
            }
            // Called last so that setupContent sees every field set above.
            dialog.setupContent()

            val behavior = Ref.ObjectRef<String>()
            behavior.element = "non_first_time"
            // behavior becomes first_time only if addFlagIf runs the block for flag 8.
            flagState.addFlagIf(8L) {
                behavior.element = "first_time"
                true
            }

            val params = HashMap<String, Any>()
            params["popup_id"] = "privacy"
            params["flags"] = behavior.element
            EwEventSDK.defaultPlatform.logEvent(context, "popup_window", params)
            return dialog
        }

        /**
         * The listener and transform are passed directly because they cannot travel in arguments,
         * while the shared arguments carry the area, the disagree options and the tick.
         */
        fun showExitDialog(listener: ConsentListener?, transform: ((URLSpan) -> URLSpan)?) {
            DialogEnum.exitConfirmPolicy.shown = false
            PolicyExitDialog.PolicyExitFragment(context)
                .setPolicyListener(listener)
                .setUrlSpanMapper(transform)
                .withArguments(arguments)
                .show()
        }
    }
}
