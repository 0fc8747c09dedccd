package vn.galvalix.vtvgotv.model.auth.login

import common.FieldValidation
import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION

class LoginByCode(
        @field:FieldValidation(originalName = "code", dataType = DATA_TYPE_VALIDATION.STRING)
        val code: String
)
