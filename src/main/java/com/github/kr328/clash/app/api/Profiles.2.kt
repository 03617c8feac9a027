package com.github.kr328.clash.app.api

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import java.util.UUID

interface Profiles {
   /**
    * userInfo defaults to null, so a profile without it still decodes.
    */
   @Serializable
   data class Profile(
      @Serializable(with = UUIDSerializer::class)
      val id: UUID,
      val attributes: Attributes,
      val userInfo: UserInfo? = null) {
      @Serializable
      data class UserInfo(
         val upload: ULong, val download: ULong, val total: ULong, val expireAt: Instant)
   }
}
