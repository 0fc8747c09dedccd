package searchmodel

/** A keyword offered while typing; choosing it searches for it. */
data class SearchSuggestion(val keyword: String)

object SuggestionMapper {
    fun toSuggestions(keywords: List<String>) = keywords.map(::SearchSuggestion)
}
