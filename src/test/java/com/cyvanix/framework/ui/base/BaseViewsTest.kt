/*
 * Checks two behaviours of the base views: a BaseImageView whose drawable throws while drawing
 * reports itself to its recycled-image listener, and the draw call itself does not throw; and
 * BaseUI and BaseLinearLayout route messages sent through their handler to onMessage with the
 * message's what and obj.
 */
package com.cyvanix.framework.ui.base

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idle

@RunWith(RobolectricTestRunner::class)
class BaseViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aFailedDrawIsReportedToTheListener() {
        val view = BaseImageView(context)
        view.setImageDrawable(object : Drawable() {
            // Every draw throws with the recycled-bitmap message text.
            override fun draw(canvas: Canvas) = throw RuntimeException("Canvas: trying to use a recycled bitmap")
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            @Deprecated("") override fun getOpacity() = PixelFormat.OPAQUE
            override fun getIntrinsicWidth() = 10
            override fun getIntrinsicHeight() = 10
        })
        // Laying the view out gives it a size, so draw reaches the drawable.
        view.layout(0, 0, 10, 10)
        val reported = mutableListOf<BaseImageView>()
        view.setOnImgRecycledListener { reported.add(it) }
        view.draw(Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)))
        // Exactly one report is expected, naming the view itself.
        assertSame(view, reported.single())
    }

    @Test
    fun messagesSentThroughTheHandlerReachOnMessage() {
        val got = mutableListOf<Pair<Int, Any?>>()
        val ui = object : BaseUI(context) {
            override fun onMessage(msg: Message, type: Int, obj: Any?) { got.add(type to obj) }
        }
        val layout = object : BaseLinearLayout(context) {
            override fun onMessage(msg: Message, type: Int, obj: Any?) { got.add(type to obj) }
        }
        ui.handlerHolder.sendMessage(Message.obtain(null, 1, "ui"))
        layout.handlerHolder.sendMessage(Message.obtain(null, 2, "layout"))
        // Messages are delivered by the looper, so nothing arrives until idle runs it; they arrive
        // in the order they were sent.
        idle()
        assertEquals(listOf(1 to "ui", 2 to "layout"), got)
    }
}
