package ui.filter

/**
 * NEUTRAL applies when no filter is set; otherwise each category is SELECTED or DIMMED.
 */
enum class FilterState {
    NEUTRAL, // non filter active
    SELECTED, // category is selected
    DIMMED // category is not selected
}
