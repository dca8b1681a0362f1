/*
 * Decodes an ad message from the native stream into ID, ready and roomID. The companion names
 * STATE_BT_* integer codes for show and click cases.
 */
package com.ixtafen.mcase.master.info

import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter

class MsgDeepAd: NativeData {
    companion object {
        const val STATE_BT_SHOW = 1
        const val STATE_BT_CLICK_HASAD = 2
        const val STATE_BT_CLICK_NOAD = 3
        const val STATE_BT_SHOW_NO_AD = 4
    }

    var ID = ""
    var ready = false
    var roomID = ""

    override fun reader(reader: NativeDataReader) {
        // A null string is stored as "", so ID and roomID are non-null after reader.
        ID = reader.readString() ?: ""
        ready = reader.readBoolean()
        roomID = reader.readString() ?: ""
    }

    override fun writer(writer: NativeDataWriter) {
    }
}
