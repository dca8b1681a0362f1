/*
 * Lets main-thread message dispatch be paused and resumed, and offers static helpers that run code
 * on the main thread through one shared instance. post and postDelayed always enqueue on that
 * instance, while runOnMainThread runs the block inline when the caller is already on the main
 * looper.
 */
package app.runtime

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler(looper: Looper, callback: Handler.Callback?) : Handler(looper, callback) {

    // While set, incoming messages are dropped instead of being dispatched
    @JvmField
    var suspended = false

    constructor() : this(Looper.getMainLooper(), null)

    override fun dispatchMessage(msg: Message) {
        if (!suspended){
            super.dispatchMessage(msg)
        }
    }
    
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
    
    companion object {
        val instance = MainThreadHandler()

        @JvmStatic
        fun runOnMainThread(callback: () -> Unit) {
            // The inline call ignores suspended. Only posted work is subject to that flag, and
            // posted work that comes due while suspended is discarded.
            if (Looper.getMainLooper() == Looper.myLooper()) callback()// 检查当前是否在主线程
            else instance.post { callback() }
        }
        
        /** Java form of [runOnMainThread]. */
        @JvmStatic
        fun run(runnable: Runnable) = runOnMainThread { runnable.run() }

        @JvmStatic
        @JvmName("postRunnable")
        fun post(runnable: Runnable) {
            instance.post(runnable)
        }
        
        @JvmStatic
        @JvmName("postRunnableDelayed")
        fun postDelayed(runnable: Runnable, delayMillis: Long) {
            instance.postDelayed(runnable, delayMillis)
        }
    }
}
