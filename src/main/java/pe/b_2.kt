/*
 * Interface extending KClassifier that adds a String-returning a() and a Boolean-returning b
 * taking any nullable value.
 */
package pe

import kotlin.reflect.KClassifier

interface b_2<T> : KClassifier {
    fun a(): String
    fun b(value: Any?): Boolean
}
