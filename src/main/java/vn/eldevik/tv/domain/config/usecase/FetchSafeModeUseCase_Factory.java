/*
 * Builds FetchSafeModeUseCase for dependency injection. The factory keeps a ConfigRepository
 * provider and an ExceptionHandler provider, and each get call resolves them and passes the
 * results to newInstance, returning a new use case every time.
 */
package vn.eldevik.tv.domain.config.usecase;

import javax.inject.Provider;

import dagger.internal.Factory;

import exception.ExceptionHandler;

import vn.eldevik.tv.domain.config.repository.ConfigRepository;

public final class FetchSafeModeUseCase_Factory implements Factory<FetchSafeModeUseCase> {
  private final Provider<ConfigRepository> repositoryProvider;

  private final Provider<ExceptionHandler> dependencyProvider;

  public FetchSafeModeUseCase_Factory(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public FetchSafeModeUseCase get() {
    // Nothing is memoized here; any sharing of instances depends on what the providers return.
    return newInstance(repositoryProvider.get(), dependencyProvider.get());
  }

  public static FetchSafeModeUseCase_Factory create(Provider<ConfigRepository> repositoryProvider,
      Provider<ExceptionHandler> dependencyProvider) {
    return new FetchSafeModeUseCase_Factory(repositoryProvider, dependencyProvider);
  }

  /**
   * This constructs the use case directly from resolved dependencies.
   */
  public static FetchSafeModeUseCase newInstance(ConfigRepository repository,
      ExceptionHandler dependency) {
    return new FetchSafeModeUseCase(repository, dependency);
  }
}
