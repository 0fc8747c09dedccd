/*
 * Supplies FetchAppVersionAndSafeModeUseCase through dependency injection, combining a
 * ConfigRepository provider and an ExceptionHandler provider. Each get call pulls both
 * dependencies and builds a new use case through newInstance, while create is the static entry
 * point that wraps the providers.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import exception.ExceptionHandler;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class FetchAppVersionAndSafeModeUseCase_Factory implements Factory<FetchAppVersionAndSafeModeUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  private final Provider<ExceptionHandler> dependencyProvider;

  public FetchAppVersionAndSafeModeUseCase_Factory(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public FetchAppVersionAndSafeModeUseCase get() {
    // The two providers are queried once per call, in the order repository then handler.
    return newInstance(repositoryProvider.get(), dependencyProvider.get());
  }

  public static FetchAppVersionAndSafeModeUseCase_Factory create(
      Provider<ConfigRepository> repositoryProvider, Provider<ExceptionHandler> dependencyProvider) {
    return new FetchAppVersionAndSafeModeUseCase_Factory(repositoryProvider, dependencyProvider);
  }

  /**
   * This builds the use case straight from dependencies already in hand, bypassing the providers.
   */
  public static FetchAppVersionAndSafeModeUseCase newInstance(ConfigRepository repository,
      ExceptionHandler dependency) {
    return new FetchAppVersionAndSafeModeUseCase(repository, dependency);
  }
}
