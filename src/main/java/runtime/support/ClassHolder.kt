package runtime.support

import app.reflect.Classifier

/**
 * Classifier backed by a Java class.
 */
interface ClassHolder : Classifier {

    /**
     * Return the raw java class.
     */
    val jClass: Class<*>
}
