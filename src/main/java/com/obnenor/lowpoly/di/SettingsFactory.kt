package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.preview.export.VideoEncoder

/**
 * No lookups and unused parameters; each call returns a new VideoEncoder.
 */
object SettingsFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, VideoEncoder> {

    override fun invoke(context: h.a.c.j.a_2, parameters: h.a.c.g.a_2): VideoEncoder {
        return VideoEncoder()
    }

}
