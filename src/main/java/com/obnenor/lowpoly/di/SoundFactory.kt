package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.export.ShareHelper

object SoundFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, ShareHelper> {

    /**
     * No lookups and unused parameters; each call returns a new ShareHelper.
     */
    override fun invoke(context: h.a.c.j.a_2, parameters: h.a.c.g.a_2): ShareHelper {
        return ShareHelper()
    }

}
