/*
 * Creates FetchConfigUseCase objects for dependency injection. The factory holds a
 * ConfigRepository provider and an ExceptionHandler provider, and get resolves both on every call
 * before handing them to newInstance, which constructs a new use case.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import exception.ExceptionHandler;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class FetchConfigUseCase_Factory implements Factory<FetchConfigUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  private final Provider<ExceptionHandler> dependencyProvider;

  public FetchConfigUseCase_Factory(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public FetchConfigUseCase get() {
    // No instance is cached here, so each call constructs a new use case.
    return newInstance(repositoryProvider.get(), dependencyProvider.get());
  }

  /**
   * create only wraps the providers; nothing is resolved until get is called.
   */
  public static FetchConfigUseCase_Factory create(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    return new FetchConfigUseCase_Factory(repositoryProvider, dependencyProvider);
  }

  public static FetchConfigUseCase newInstance(ConfigRepository repository,
      ExceptionHandler dependency) {
    return new FetchConfigUseCase(repository, dependency);
  }
}
