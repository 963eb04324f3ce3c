package app.ui.value

fun create(name: String): NamedValueImpl {
    return NamedValueImpl(name)
}

/**
 * Builds its result exactly the way create does, from the same name.
 */
fun createCopy(name: String): NamedValueImpl {
    return NamedValueImpl(name)
}
