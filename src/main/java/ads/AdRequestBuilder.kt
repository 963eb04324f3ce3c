/*
 * Chains string parameters through addParam, then build yields a typed AdResponse.
 */
package ads

interface AdRequestBuilder<out T> {

    fun addParam(param: String, value: String): AdRequestBuilder<T>

    fun build(): AdResponse<T>
}
