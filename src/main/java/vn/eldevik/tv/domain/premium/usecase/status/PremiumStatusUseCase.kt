package vn.eldevik.tv.domain.premium.usecase.status

import vn.galvalix.vtvgotv.model.premium.model.PremiumData
import vn.eldevik.tv.domain.premium.repository.PremiumRepository

/**
 * Every property reads repository.premiumLocalData() again, so it reflects the latest save or
 * restore. With nothing saved, benefit checks return false and the group name falls back to the
 * built-in label.
 */
class PremiumStatusUseCase(
    private val repository: PremiumRepository
) {

    /** Return the premium package group name */
    val packageGroupName: String
        get() = localData?.packGroupName ?: "Tiện ích Premium"
    /** Return premium data saved locally */
    val localData: PremiumData?
        get() = repository.premiumLocalData()

    /** Return premium code */
    fun getPremiumCode() = localData?.premiumCode

    /** Return premium token */
    val premiumToken: String?
    get() = localData?.premiumToken

    /** Return user has the ad-free benefit or not. */
    val isFreeAds: Boolean
        get() = localData?.packBenefit?.contains("FREEAD") == true

    /** Return user is allowed Full HD or not */
    val isFullHD: Boolean
        get() = localData?.packBenefit?.contains("FULLHD") == true

    /**
     * No local data, or no benefit list, means premium content is not allowed.
     */
    fun allowPremiumContent(): Boolean =
        localData?.packBenefit?.contains("CONTENT_PRE_PLUS") == true

    val bitrateSelected
        get() = repository.getBitrateSelected()

    /** Restore premium data */
    fun restorePremiumLocal() {
        repository.restorePremiumLocalData()
    }

    fun saveBitrateSelected(bitrate: String) {
        repository.saveBitrateSelected(bitrate)
    }
    /** Save current premium data to local */
    fun saveLocalData(data: PremiumData) {
        repository.savePremiumLocalData(data)
    }
}
