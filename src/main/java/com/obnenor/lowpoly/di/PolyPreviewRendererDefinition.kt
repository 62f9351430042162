/*
 * Builds a PolyPreviewRenderer, resolving its single constructor argument from the Koin scope by
 * inferred type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PolyPreviewRendererDefinition: Scope.(DefinitionParameters) -> PolyPreviewRenderer = { PolyPreviewRenderer(get()) }
