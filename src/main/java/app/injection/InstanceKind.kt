/*
 * Enumerates three instance kinds; no behaviour is attached to them here.
 */
package app.injection

enum class InstanceKind {
    Singleton,
    Factory,
    Scoped
}
