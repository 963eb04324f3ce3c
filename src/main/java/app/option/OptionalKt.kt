package app.option

/**
 * Maps null to None and every non-null receiver to Some.
 */
fun <T : Any> T?.toOption(): Optional<T> =
    when(this) {
        null -> None
        else -> Some(this)
    }
