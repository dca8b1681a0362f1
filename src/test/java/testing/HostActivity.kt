package testing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** An AppCompat host that runs a test's code inside onCreate, as the app's activities do. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        onCreated?.invoke(this)
    }

    companion object {
        var onCreated: ((HostActivity) -> Unit)? = null
    }
}

/** Sets one SDK-X config value, as the sdkX_* string resources would. */
fun setSdkxConfig(name: String, value: String) {
    @Suppress("UNCHECKED_CAST")
    val map = Class.forName("com.ixtafen.ads.UtilsKtKt").getDeclaredField("configMap").apply { isAccessible = true }.get(null) as MutableMap<String, String>
    map[name] = value
}

/** What Android does when the process starts: the app's start-up provider runs. */
@OptIn(com.ixtafen.sdkx.InternalApi::class)
fun startProcess(): android.app.Application = freshApp().also {
    org.robolectric.Robolectric.setupContentProvider(com.ixtafen.ads.InitContentProvider::class.java)
}
