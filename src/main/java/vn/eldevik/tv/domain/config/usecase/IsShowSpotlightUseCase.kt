/*
 * Answers whether the given spotlight type should be shown by asking ConfigRepository directly,
 * synchronously and with no error wrapping.
 */
package vn.eldevik.tv.domain.config.usecase

import vn.eldevik.tv.domain.config.model.SpotlightType
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class IsShowSpotlightUseCase(
    private val configRepository: ConfigRepository,
) {
    operator fun invoke(type: SpotlightType): Boolean {
        return configRepository.isShowSpotlight(type)
    }
}
