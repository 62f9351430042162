package com.obnenor.lowpoly

/** The view ids, under the name the screens use. */
typealias ViewIds = R.id
