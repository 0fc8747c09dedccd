/*
 * Records a spotlight type as used through ConfigRepository; errors from the call reach the caller
 * unchanged.
 */
package vn.eldevik.tv.domain.config.usecase

import vn.eldevik.tv.domain.config.model.SpotlightType
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class SaveUsedSpotlightUseCase(
    private val configRepository: ConfigRepository,
) {
    suspend operator fun invoke(type: SpotlightType) {
        configRepository.saveUsedSpotlight(type)
    }
}
