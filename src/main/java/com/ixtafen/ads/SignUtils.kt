/*
 * Small helpers: read the app's display label, hex-encode bytes, and sign text with HMAC-SHA1
 * using UTF-8 bytes for both text and key, returning the result as hex.
 */
package com.ixtafen.ads

import android.content.Context
import java.nio.charset.Charset
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object SignUtils {

  @JvmStatic
  fun getAppName(context: Context): String {
    context.applicationInfo.let { ai ->
      val stringId: Int = ai.labelRes
      // A labelRes of 0 means the label is a literal string, so nonLocalizedLabel is used; if that
      // is also null, the result is "null".
      return if (stringId == 0) ai.nonLocalizedLabel.toString() else context.getString(stringId)
    }
  }

  @JvmStatic
  fun bytesToHex(bytes: ByteArray): StringBuilder {
    val hs = StringBuilder()
    for (b in bytes) {
      // Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned, so -1
      // becomes "ff".
      hs.append(String.format("%02x", b))
    }
    return hs
  }

  @JvmStatic
  fun hmacSha1(encryptText: String, encryptKey: String): String {
    val charset = Charset.forName("UTF-8")
    val secret: SecretKey = SecretKeySpec(encryptKey.toByteArray(charset), "HmacSHA1")

    val mac = Mac.getInstance("HmacSHA1")
    mac.init(secret)
    val digest: ByteArray = mac.doFinal(encryptText.toByteArray(charset))
    // The 20-byte SHA1 MAC becomes a 40-character hex string.
    return bytesToHex(digest).toString()
  }

}
