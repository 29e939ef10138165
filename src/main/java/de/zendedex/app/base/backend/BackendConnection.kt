/*
 * Pairs an OkHttp client with the endpoint service it uses.
 */
package de.zendedex.app.base.backend

import okhttp3.OkHttpClient

class BackendConnection(val client: OkHttpClient, val service: OnOfficeEndpoint)
