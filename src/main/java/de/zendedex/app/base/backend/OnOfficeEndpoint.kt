/*
 * Retrofit interface that POSTs a MultiBackendRequest as a JSON body to a URL supplied per call.
 * Each request asks the server to close the connection, and the response comes back untyped as
 * Call<Any>.
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.MultiBackendRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

private const val CONTENT_TYPE_JSON = "content-type: application/json; charset=utf-8"
private const val HEADER_CLOSE_CONNECTION = "Connection: close"

interface OnOfficeEndpoint {
    @POST
    @Headers(CONTENT_TYPE_JSON, HEADER_CLOSE_CONNECTION)
    fun multiActionRequest(@Url url: String, @Body request: MultiBackendRequest): Call<Any>
}
