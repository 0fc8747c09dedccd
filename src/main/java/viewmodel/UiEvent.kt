package viewmodel

/** What the player screen is asked to show or focus beside the video. */
enum class UiEvent {
    ShowEpg,
    ShowProfileBitrate,
    FocusDatePicker,
    ShowMedia,
    FocusPlayer,
    HideControls,
}
