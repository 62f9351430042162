package com.obnenor.lowpoly.share

class ResultNavigatorFactory(private val owner: SharingFragment) :
        Function0<d.m.a.f_2> {

    override fun invoke(): d.m.a.f_2 {
        // Creates a new instance bound to owner on every invoke.
        return d.m.a.f_2(owner)
    }

}
