/*
 * Reflection and Robolectric helpers shared by the tests. setField writes fields that singletons
 * keep between tests. freshApp prepares the application and clears the recorded stub calls, idle
 * drains the main looper, and calls returns the recorded arguments of one stubbed method.
 */
package testing

/** Sets a (static or instance) field that a singleton keeps across tests in one JVM. */
fun setField(owner: Any, name: String, value: Any?) {
    // A Class owner means a static field; any other owner means a field of that object.
    val cls = owner as? Class<*> ?: owner.javaClass
    // The first class up the superclass chain that declares the name wins; if none does, first
    // throws NoSuchElementException.
    val field = generateSequence(cls) { it.superclass }.mapNotNull {
        runCatching { it.getDeclaredField(name) }.getOrNull()
    }.first()
    // Reflection's set refuses a static final field, so Unsafe writes it at its static offset
    // instead.
    if (owner is Class<*> && java.lang.reflect.Modifier.isFinal(field.modifiers)) {
        // A static final field (a Kotlin object's val) is written through Unsafe.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        @Suppress("DEPRECATION")
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
        return
    }
    field.isAccessible = true
    field.set(if (owner is Class<*>) null else owner, value)
}

/** The test's application, with AppConfig bound to it and the stand-ins' records cleared. */
fun freshApp(): android.app.Application {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    config.AppConfig.init(app)
    stubs.StubRecorder.clear()
    return app
}

/** Runs what is due on the main looper, and what that posts. */
fun idle() = org.robolectric.shadows.ShadowLooper.idleMainLooper()

/** The arguments of the calls one stand-in method got. */
fun calls(sdk: String, method: String): List<List<Any?>> = stubs.StubRecorder.calls(sdk, method).map { it.args.toList() }
