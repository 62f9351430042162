package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.preview.export.VideoEncoder

/**
 * No lookups and unused parameters; each call returns a new VideoEncoder.
 */
object VideoEncoderFactory : Function2<Scope, DefinitionParameters, VideoEncoder> {

    override fun invoke(context: Scope, parameters: DefinitionParameters): VideoEncoder {
        return VideoEncoder()
    }

}
