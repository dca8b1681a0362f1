package testing

/** Sets a (static or instance) field that a singleton keeps across tests in one JVM. */
fun setField(owner: Any, name: String, value: Any?) {
    val cls = owner as? Class<*> ?: owner.javaClass
    val field = generateSequence(cls) { it.superclass }.mapNotNull {
        runCatching { it.getDeclaredField(name) }.getOrNull()
    }.first()
    field.isAccessible = true
    field.set(if (owner is Class<*>) null else owner, value)
}
