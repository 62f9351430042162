package com.obnenor.lowpoly.cards.c

// Кросс-промо — открытие наших других приложений
data class CrossPromoCard(
    val app: AppBrand
) : Card()
