/*
 * Identifies a cached bitmap by art id, art modification time and colour, for both Glide's memory
 * cache and its disk cache.
 */
package com.obnenor.lowpoly.glide

import com.bumptech.glide.load.Key
import java.security.MessageDigest

class ArtRequestKey(private val artRequest: ArtRequest): Key {

    private val artId get() = artRequest.art.id
    private val color get() = artRequest.color
    /**
     * Because modifiedAt is part of the key, a changed art gets a new key, so older cached bitmaps
     * are not reused.
     */
    private val artVersion get() = artRequest.art.modifiedAt

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o?.javaClass != ArtRequestKey::class.java) return false
        o as ArtRequestKey

        if (artId != o.artId) return false
        if (artVersion != o.artVersion) return false
        return color == o.color
    }

    override fun hashCode(): Int {
        var result = artId.hashCode()
        result = 31 * result + artVersion.hashCode()
        result = 31 * result + color
        return result
    }

    /**
     * Feeds the same three fields that equals compares into the digest, in a fixed order, so equal
     * keys map to the same disk entry.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(artId.toByteArray(Key.CHARSET))
        messageDigest.update(artVersion.toString().toByteArray(Key.CHARSET))
        messageDigest.update(color.toString().toByteArray(Key.CHARSET))
    }
}
