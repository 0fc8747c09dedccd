package vn.galvalix.vtvgotv.model.auth.refresh

import common.FieldValidation
import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION

class RefreshToken(
        @field:FieldValidation(originalName = "refreshToken", dataType = DATA_TYPE_VALIDATION.STRING)
        val refreshToken: String
)
