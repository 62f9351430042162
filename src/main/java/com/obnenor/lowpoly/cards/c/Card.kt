package com.obnenor.lowpoly.cards.c

/**
 * Карточка в ленте карточек.
 */
sealed class Card
