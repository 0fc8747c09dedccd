/*
 * Sends premium codes to a Retrofit service and keeps the user's premium package and chosen
 * bitrate in SharedPreferences. Each network method builds or forwards a params object and returns
 * the service's response as is, leaving any error to the caller. The package is read from
 * preferences once, when the repository is built, and then held in memory. savePremiumLocalData
 * updates both the preferences and the memory copy, and restorePremiumLocalData reloads the memory
 * copy from preferences.
 */
package vn.eldevik.tv.data.premium

import android.content.SharedPreferences
import com.google.gson.Gson
import retrofit2.http.Body
import retrofit2.http.POST
import vn.eldevik.tv.domain.premium.repository.PremiumRepository
import vn.galvalix.vtvgotv.model.premium.model.PremiumData
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateCodeParams
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateResponse
import vn.galvalix.vtvgotv.model.premium.model.reactive.RequestReActiveParams
import vn.galvalix.vtvgotv.model.premium.model.reactive.RequestReActiveResponse
import vn.galvalix.vtvgotv.model.premium.model.reactive.VerifyReActiveParams
import vn.galvalix.vtvgotv.model.premium.model.verify.VerifyCodeParams

/** The premium endpoints of the service (Gson bodies, as the premium models are written for Gson). */
interface PremiumService {
    @POST("premium/activate")
    suspend fun activateCode(@Body params: ActivateCodeParams): ActivateResponse

    @POST("premium/verify")
    suspend fun verifyCode(@Body params: VerifyCodeParams): ActivateResponse

    @POST("premium/reactive")
    suspend fun requestReActiveCode(@Body params: RequestReActiveParams): RequestReActiveResponse

    /**
     * Re-activation verification returns the same response type as activation and code
     * verification.
     */
    @POST("premium/reactive/verify")
    suspend fun verifyReActiveCode(@Body params: VerifyReActiveParams): ActivateResponse
}

/**
 * Premium codes are checked by the service; the active package and the chosen bitrate are kept on
 * the device. With nothing kept, the package is an empty one (no benefits).
 */
class PremiumRepositoryImpl(
    private val service: PremiumService,
    private val preferences: SharedPreferences,
) : PremiumRepository {
    private val gson = Gson()
    /**
     * Filled from preferences during construction, so premiumLocalData never reads storage itself.
     */
    private var localData: PremiumData = readLocalData()

    override suspend fun activateCode(code: String) = service.activateCode(ActivateCodeParams(code))

    override fun premiumLocalData() = localData

    override fun savePremiumLocalData(data: PremiumData) {
        // apply() writes in the background, and memory is updated right after, so premiumLocalData
        // returns the new data at once, before the write lands.
        preferences.edit().putString(PREMIUM, gson.toJson(data)).apply()
        localData = data
    }

    override fun restorePremiumLocalData() {
        // Brings memory back in line with what preferences hold, for example after they were
        // changed outside this object.
        localData = readLocalData()
    }

    override fun getBitrateSelected(): String? = preferences.getString(BITRATE, null)

    override fun saveBitrateSelected(bitrate: String?) {
        // SharedPreferences treats a null value as removing the key, so getBitrateSelected then
        // returns null.
        preferences.edit().putString(BITRATE, bitrate).apply()
    }

    override suspend fun verifyCode(verifyCodeParams: VerifyCodeParams) = service.verifyCode(verifyCodeParams)

    override suspend fun requestReActiveCode(requestReActiveParams: RequestReActiveParams) =
        service.requestReActiveCode(requestReActiveParams)

    override suspend fun verifyReActiveCode(premiumCode: String, otpCode: String) =
        service.verifyReActiveCode(VerifyReActiveParams(premiumCode, otpCode))

    private fun readLocalData(): PremiumData =
        preferences.getString(PREMIUM, null)?.let { gson.fromJson(it, PremiumData::class.java) } ?: PremiumData()

    private companion object {
        const val PREMIUM = "premium_data"
        const val BITRATE = "bitrate_selected"
    }
}
