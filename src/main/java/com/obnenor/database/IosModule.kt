/*
 * Declares an empty open class with no members, which other classes may extend.
 */
package com.obnenor.database

open class IosModule
