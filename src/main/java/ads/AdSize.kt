/*
 * Size choices for AdView.setSize; BANNER is the only constant.
 */
package ads

enum class AdSize {

    BANNER
}
