/*
 * Empty sealed base, so its subclasses must share this package and module.
 */
package nav.fragment

sealed class NavNonInstantiable {

}
