package com.obnenor.lowpoly.cards.c

import com.obnenor.lowpoly.data.model.Art

// Дейли пик — показываем картинку дня
data class DailyPicCard(
    val art: Art
) : Card()
