/*
 * Produces FetchNativeAdsSplashUseCase for dependency injection from a ConfigRepository provider
 * and an ExceptionHandler provider. create builds the factory, get resolves both providers each
 * time it runs, and newInstance does the construction, so each get returns a new use case.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import exception.ExceptionHandler;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class FetchNativeAdsSplashUseCase_Factory implements Factory<FetchNativeAdsSplashUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  private final Provider<ExceptionHandler> dependencyProvider;

  public FetchNativeAdsSplashUseCase_Factory(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public FetchNativeAdsSplashUseCase get() {
    // Both dependencies are fetched at call time rather than at factory construction, so the
    // providers are consulted again on every call.
    return newInstance(repositoryProvider.get(), dependencyProvider.get());
  }

  public static FetchNativeAdsSplashUseCase_Factory create(
      Provider<ConfigRepository> repositoryProvider, Provider<ExceptionHandler> dependencyProvider) {
    return new FetchNativeAdsSplashUseCase_Factory(repositoryProvider, dependencyProvider);
  }

  /**
   * Callers that already hold a repository and handler can build the use case here without any
   * provider.
   */
  public static FetchNativeAdsSplashUseCase newInstance(ConfigRepository repository,
      ExceptionHandler dependency) {
    return new FetchNativeAdsSplashUseCase(repository, dependency);
  }
}
