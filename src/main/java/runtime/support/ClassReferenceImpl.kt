package runtime.support

/**
 * Class-backed reference used when Kotlin reflection is not available.
 */
class ClassReferenceImpl(override val jClass: Class<*>, private val moduleName: String): ClassHolder {
    /**
     * Only jClass counts; references differing just in moduleName are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ClassReferenceImpl && jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"
}
