/*
 * Declares the premium operations the domain needs: suspending calls that activate, verify and
 * re-activate codes, plus non-suspending access to locally stored premium data and a selected
 * bitrate.
 */
package vn.eldevik.tv.domain.premium.repository

import vn.galvalix.vtvgotv.model.premium.model.PremiumData
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateResponse
import vn.galvalix.vtvgotv.model.premium.model.reactive.RequestReActiveParams
import vn.galvalix.vtvgotv.model.premium.model.reactive.RequestReActiveResponse
import vn.galvalix.vtvgotv.model.premium.model.verify.VerifyCodeParams

interface PremiumRepository {
    suspend fun activateCode(code: String): ActivateResponse
    fun premiumLocalData(): PremiumData
    fun savePremiumLocalData(data: PremiumData)
    fun restorePremiumLocalData()
    /**
     * The return type is nullable, so implementations may report no stored selection;
     * saveBitrateSelected likewise accepts null.
     */
    fun getBitrateSelected(): String?
    fun saveBitrateSelected(bitrate: String?)
    suspend fun verifyCode(verifyCodeParams: VerifyCodeParams): ActivateResponse
    suspend fun requestReActiveCode(requestReActiveParams: RequestReActiveParams): RequestReActiveResponse
    suspend fun verifyReActiveCode(premiumCode: String, otpCode: String): ActivateResponse
}
