/*
 * Creates SaveUsedSpotlightUseCase instances for dependency injection from a single
 * ConfigRepository provider. Each get call resolves the repository and constructs a new use case
 * through newInstance.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class SaveUsedSpotlightUseCase_Factory implements Factory<SaveUsedSpotlightUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  public SaveUsedSpotlightUseCase_Factory(Provider<ConfigRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveUsedSpotlightUseCase get() {
    // No caching happens here, so repeated calls return distinct use cases.
    return newInstance(repositoryProvider.get());
  }

  public static SaveUsedSpotlightUseCase_Factory create(Provider<ConfigRepository> repositoryProvider) {
    return new SaveUsedSpotlightUseCase_Factory(repositoryProvider);
  }

  /**
   * This builds the use case directly from a repository the caller already holds.
   */
  public static SaveUsedSpotlightUseCase newInstance(ConfigRepository repository) {
    return new SaveUsedSpotlightUseCase(repository);
  }
}
