/*
 * Declares the config source behind the use cases in this package; the Fetch use cases catch what
 * its suspend calls throw and wrap the results in ApiResult.
 */
package vn.eldevik.tv.domain.config.repository

import vn.eldevik.tv.domain.config.model.AdsSplash
import vn.eldevik.tv.domain.config.model.Config
import vn.eldevik.tv.domain.config.model.NativeAdsSplash
import vn.eldevik.tv.domain.config.model.SafeMode
import vn.eldevik.tv.domain.config.model.SpotlightType

interface ConfigRepository {
    suspend fun fetchRemoteConfig(): Config
    
    suspend fun fetchSafeMode(): SafeMode
    
    suspend fun fetchAppVersionAndSafeMode(): Pair<String, SafeMode>
    
    suspend fun fetchAdsSplash(): AdsSplash
    
    suspend fun fetchNativeAdsSplash(): NativeAdsSplash
    
    /**
     * Plain, not suspend, so IsShowSpotlightUseCase can answer without a coroutine.
     */
    fun isShowSpotlight(type: SpotlightType): Boolean
    
    suspend fun saveUsedSpotlight(type: SpotlightType)
}
