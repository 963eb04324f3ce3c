/*
 * JSON body of an autocomplete search, holding the suggested external places.
 */
package app.dto

data class DtoAutocompleteResult(
        val items: List<DtoExternalPlace>
)
