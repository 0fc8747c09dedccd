/*
 * Holds a single login code; its DataField annotation gives the wire name "code" and a STRING
 * validation type.
 */
package vn.galvalix.vtvgotv.model.auth.login

import vn.galvalix.vtvgotv.utils.DataField
import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION

class LoginByCode(
        @field:DataField(originalName = "code", dataType = DATA_TYPE_VALIDATION.STRING)
        val code: String
)
