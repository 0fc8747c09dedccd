/*
 * Retrofit GET endpoints for configuration, and a repository over them that passes most replies
 * straight through, reshapes the remote config into SubMenu entries and splits the version reply
 * into a pair. Whether a spotlight was seen is kept as one SharedPreferences boolean per spotlight
 * type.
 */
package vn.eldevik.tv.data.config

import android.content.SharedPreferences
import retrofit2.http.GET
import vn.eldevik.tv.data.config.remote.model.ConfigRemoteDTO
import vn.eldevik.tv.domain.config.model.AdsSplash
import vn.eldevik.tv.domain.config.model.Config
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.config.model.NativeAdsSplash
import vn.eldevik.tv.domain.config.model.SafeMode
import vn.eldevik.tv.domain.config.model.SpotlightType
import vn.eldevik.tv.domain.config.model.SubMenu
import vn.eldevik.tv.domain.config.repository.ConfigRepository

/** The configuration endpoints of the service. */
interface ConfigService {
    @GET("config/remote")
    suspend fun fetchRemoteConfig(): ConfigRemoteDTO

    @GET("config/safe-mode")
    suspend fun fetchSafeMode(): SafeMode

    @GET("config/app-version")
    suspend fun fetchAppVersion(): AppVersionResponse

    @GET("config/ads-splash")
    suspend fun fetchAdsSplash(): AdsSplash

    @GET("config/native-ads-splash")
    suspend fun fetchNativeAdsSplash(): NativeAdsSplash
}

/** The version code that the service requires, and its safe mode. */
data class AppVersionResponse(val versionCode: String, val safeMode: SafeMode)

/** Remote configuration from the service; which spotlights were seen is kept on the device. */
class ConfigRepositoryImpl(
    private val service: ConfigService,
    private val preferences: SharedPreferences,
) : ConfigRepository {

    override suspend fun fetchRemoteConfig(): Config = Config(
        service.fetchRemoteConfig().subMenus.orEmpty().mapNotNull {
            // A sub-menu with no id is dropped, a missing title becomes empty and a missing parent
            // type becomes NONE; a missing list gives a config with no sub-menus.
            SubMenu(it.id ?: return@mapNotNull null, it.title.orEmpty(), it.parentMenuType ?: MenuType.NONE)
        }
    )

    override suspend fun fetchSafeMode(): SafeMode = service.fetchSafeMode()

    /**
     * The pair holds the version code first, then the safe mode.
     */
    override suspend fun fetchAppVersionAndSafeMode(): Pair<String, SafeMode> =
        service.fetchAppVersion().let { it.versionCode to it.safeMode }

    override suspend fun fetchAdsSplash(): AdsSplash = service.fetchAdsSplash()

    override suspend fun fetchNativeAdsSplash(): NativeAdsSplash = service.fetchNativeAdsSplash()

    /**
     * A key never written reads false, so a spotlight shows until saveUsedSpotlight stores true
     * under the same key.
     */
    override fun isShowSpotlight(type: SpotlightType): Boolean =
        !preferences.getBoolean(SPOTLIGHT_PREFIX + type.type, false)

    override suspend fun saveUsedSpotlight(type: SpotlightType) {
        // apply writes to disk later, but the in-memory value changes at once, so an
        // isShowSpotlight call right after already returns false.
        preferences.edit().putBoolean(SPOTLIGHT_PREFIX + type.type, true).apply()
    }

    private companion object {
        const val SPOTLIGHT_PREFIX = "spotlight_used_"
    }
}
