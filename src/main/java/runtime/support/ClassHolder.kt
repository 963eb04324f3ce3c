package runtime.support

import kotlin.reflect.KClassifier

/**
 * Classifier backed by a Java class.
 */
interface ClassHolder : KClassifier {

    /**
     * Return the raw java class.
     */
    val jClass: Class<*>
}
