/*
 * Supplies IsShowSpotlightUseCase through dependency injection from a single ConfigRepository
 * provider. get resolves that provider on each call and builds a new use case through newInstance.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class IsShowSpotlightUseCase_Factory implements Factory<IsShowSpotlightUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  public IsShowSpotlightUseCase_Factory(Provider<ConfigRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IsShowSpotlightUseCase get() {
    // The repository is taken from the provider on every call, not once at construction.
    return newInstance(repositoryProvider.get());
  }

  public static IsShowSpotlightUseCase_Factory create(Provider<ConfigRepository> repositoryProvider) {
    return new IsShowSpotlightUseCase_Factory(repositoryProvider);
  }

  /**
   * This path skips the provider when a repository is already available.
   */
  public static IsShowSpotlightUseCase newInstance(ConfigRepository repository) {
    return new IsShowSpotlightUseCase(repository);
  }
}
