package api.errors

import tc.b_2

object NetworkException : RuntimeException() {
    fun b_2.skipError(): b_2 = this.u {
        // Only this object maps to b_2.g(); any other error goes to b_2.l.
        if (it is NetworkException) b_2.g() else b_2.l(it)
    }
}
