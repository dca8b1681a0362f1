package analytics.prefs

import android.os.Handler
import android.os.Looper

/** A main-looper handler that hands its messages to the given callback. */
class HandlerHolder(callback: Handler.Callback) : Handler(Looper.getMainLooper(), callback)
