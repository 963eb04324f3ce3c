/*
 * Empty generic interface whose type parameter R is unused in its own declaration.
 */
package pe

interface a_2<R>
