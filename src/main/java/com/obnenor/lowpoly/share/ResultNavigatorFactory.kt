/*
 * Factory that creates a new RxPermissions bound to the owning fragment on each call.
 */
package com.obnenor.lowpoly.share

import com.tbruyelle.rxpermissions2.RxPermissions

class ResultNavigatorFactory(private val owner: SharingFragment) :
        Function0<RxPermissions> {

    override fun invoke(): RxPermissions {
        return RxPermissions(owner)
    }

}
