/*
 * Builds FetchAdsSplashUseCase instances for dependency injection from two providers, a
 * ConfigRepository and an ExceptionHandler. get resolves both providers on every call and passes
 * them to newInstance, so each call yields a new use case.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import exception.ExceptionHandler;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class FetchAdsSplashUseCase_Factory implements Factory<FetchAdsSplashUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  private final Provider<ExceptionHandler> dependencyProvider;

  public FetchAdsSplashUseCase_Factory(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public FetchAdsSplashUseCase get() {
    // The providers are resolved here on each call, so whether they return shared or fresh objects
    // is up to them.
    return newInstance(repositoryProvider.get(), dependencyProvider.get());
  }

  /**
   * create wraps the providers, and newInstance lets callers that already hold the two
   * dependencies build the use case directly.
   */
  public static FetchAdsSplashUseCase_Factory create(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    return new FetchAdsSplashUseCase_Factory(repositoryProvider, dependencyProvider);
  }

  public static FetchAdsSplashUseCase newInstance(ConfigRepository repository,
      ExceptionHandler dependency) {
    return new FetchAdsSplashUseCase(repository, dependency);
  }
}
