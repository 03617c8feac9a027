/*
 * Issues profile calls through Http and decodes each response into a fixed type. The four helpers
 * differ only in that type, and each passes null as the second request argument.
 */
package com.github.kr328.clash.app.api

import com.github.kr328.clash.app.api.client.Http
import com.github.kr328.clash.app.api.client.RequestBuilder
import com.github.kr328.clash.app.api.client.decode
import kotlin.reflect.typeOf

// Each request closes the response body once it has been decoded.
private suspend fun deleteRequest(
   http: Http,
   path: String,
   method: RequestBuilder.Method,
   builder: RequestBuilder.() -> Unit
): Unit {
   return http.request(path, null, method, builder).use {
      // Decoding to Unit gives back no value, but decode still runs on the response before use
      // closes it.
      return@use it.decode<Unit>()
   }
}

private suspend fun getRequest(
   http: Http,
   path: String,
   method: RequestBuilder.Method,
   builder: RequestBuilder.() -> Unit
): Profiles.Profile {
   return http.request(path, null, method, builder).use {
      // The decoded value leaves use only after its finally block closes the response, so callers
      // never hold an open body.
      return@use it.decode<Profiles.Profile>()
   }
}

private suspend fun getAllRequest(
   http: Http,
   path: String,
   method: RequestBuilder.Method,
   builder: RequestBuilder.() -> Unit
): Profiles.Profile.All {
   return http.request(path, null, method, builder).use {
      return@use it.decode<Profiles.Profile.All>()
   }
}

private suspend fun getConfigRequest(
   http: Http,
   path: String,
   method: RequestBuilder.Method,
   builder: RequestBuilder.() -> Unit
): Profiles.Config {
   return http.request(path, null, method, builder).use {
      return@use it.decode<Profiles.Config>()
   }
}
