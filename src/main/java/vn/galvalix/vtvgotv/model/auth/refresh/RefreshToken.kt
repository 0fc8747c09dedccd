/*
 * Holds a refresh token; its DataField annotation gives the wire name "refreshToken" and a STRING
 * validation type.
 */
package vn.galvalix.vtvgotv.model.auth.refresh

import vn.galvalix.vtvgotv.utils.DataField
import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION

class RefreshToken(
        @field:DataField(originalName = "refreshToken", dataType = DATA_TYPE_VALIDATION.STRING)
        val refreshToken: String
)
