/*
 * Empty concrete subtype of the sealed NavNonInstantiable, with no members.
 */
package nav.fragment

class DefaultNavController : NavNonInstantiable() {
}
