package de.zendedex.app.base.model

import java.lang.reflect.Type

import app.common.ImageUtils
import n7.k_2
import n7.l_2
import n7.m_2
import n7.o_2
import n7.p_2

/**
 * Bitmaps and file bytes are stored as Base64 strings; null fields stay null through let.
 */
class LocalPhotoSerializer : p_2<LocalPhoto> {
    override fun serialize(localPhoto: LocalPhoto?, type: Type?, context: o_2?): k_2 {
        if (localPhoto == null)
            // A null photo is written as l_2.m instead of an object.
            return l_2.m
        val obj = m_2()
        obj.y("photoId", localPhoto.photoId)
        obj.y("emailId", localPhoto.emailId)
        obj.y("thumbnail", localPhoto.thumbnail?.let { ImageUtils.encodeBitmapBase64(it) })
        obj.y("bitmap", localPhoto.bitmap?.let { ImageUtils.encodeBitmapBase64(it) })
        obj.y("file", localPhoto.file?.let { ImageUtils.encodeBase64(it) })
        obj.y("title", localPhoto.title)
        obj.x("syncing", localPhoto.syncing)
        obj.x("synced", localPhoto.synced)
        obj.y("cacheFileUuid", localPhoto.cacheFileUuid)
        obj.y("tempId", localPhoto.tempId)
        obj.x("connectedToFile", localPhoto.connectedToFile)

        return obj
    }
}
