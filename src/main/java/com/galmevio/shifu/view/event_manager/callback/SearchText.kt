package com.galmevio.shifu.view.event_manager.callback

/** The search text typed in the toolbar; an empty text means no filter. */
data class SearchText(val newText: String)
