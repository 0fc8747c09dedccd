/*
 * Builds the app's shared objects from one Application and gives ViewModels their dependencies.
 * One Moshi, two Retrofit instances over the service client's base URL and OkHttp client, one
 * preferences file and the media database feed the config, media and premium repositories. Each
 * repository is built lazily on first read and then shared. viewModelFactory holds one initializer
 * per ViewModel class, and each run builds new use cases over those shared repositories, the
 * tracker and the dispatchers.
 */
package vn.eldevik.tv.di

import android.app.Application
import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dispatcher.AppCoroutineDispatcher
import exception.ExceptionHandler
import java.util.Date
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create
import service.ServiceClient
import tracker.VTVTracker
import viewmodel.SplashViewModel
import vn.eldevik.tv.data.common.moshi.MediaMoshiAdapter
import vn.eldevik.tv.data.common.moshi.WireNameMoshiAdapter
import vn.eldevik.tv.data.config.ConfigRepositoryImpl
import vn.eldevik.tv.data.media.MediaRepositoryImpl
import vn.eldevik.tv.data.media.cache.database.MediaDatabase
import vn.eldevik.tv.data.premium.PremiumRepositoryImpl
import vn.eldevik.tv.domain.config.repository.ConfigRepository
import vn.eldevik.tv.domain.config.usecase.FetchAdsSplashUseCase_Factory
import vn.eldevik.tv.domain.config.usecase.FetchAppVersionAndSafeModeUseCase_Factory
import vn.eldevik.tv.domain.config.usecase.FetchConfigUseCase_Factory
import vn.eldevik.tv.domain.config.usecase.FetchNativeAdsSplashUseCase_Factory
import vn.eldevik.tv.domain.media.repository.MediaRepository
import vn.eldevik.tv.domain.media.usecase.FetchStreamFailOverUseCase
import vn.eldevik.tv.domain.media.usecase.FetchTokenCodeUseCase
import vn.eldevik.tv.domain.media.usecase.FetchUserInfoUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.repository.PremiumRepository
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase
import vn.eldevik.tv.presentation.HostViewModel
import vn.eldevik.tv.presentation.MenuStateMachine
import vn.eldevik.tv.presentation.features.login.viewmodel.LoginViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import common.VtvGoRecommendManager
import vn.eldevik.tv.domain.media.usecase.FetchHomeFeedUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaByChannelIdUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaInfoUseCase
import vn.eldevik.tv.presentation.features.home.viewmodel.HomeViewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import viewmodel.WatchedMediaViewModel
import vn.eldevik.tv.domain.media.usecase.FetchMediaByCatIdUseCase
import vn.eldevik.tv.domain.media.usecase.FetchSearchSuggestionUseCase
import vn.eldevik.tv.domain.media.usecase.FetchWatchedMediaUseCase
import vn.eldevik.tv.domain.media.usecase.SearchMediaUseCase
import vn.eldevik.tv.domain.premium.usecase.activate.ActivateCodeUseCase
import vn.eldevik.tv.presentation.features.content.viewmodel.ContentViewModel
import vn.eldevik.tv.presentation.features.premium.viewmodel.PremiumViewModel
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchViewModel
import okhttp3.OkHttpClient
import vn.eldevik.tv.domain.config.usecase.FetchSafeModeUseCase_Factory
import vn.eldevik.tv.domain.config.usecase.IsShowSpotlightUseCase
import vn.eldevik.tv.domain.config.usecase.SaveUsedSpotlightUseCase
import vn.eldevik.tv.domain.media.usecase.FetchEpgUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaStreamUrlUseCase
import vn.eldevik.tv.domain.media.usecase.FetchRelatedMediaUseCase
import vn.eldevik.tv.domain.media.usecase.SaveMediaUseCase
import vn.eldevik.tv.presentation.features.player.viewmodel.PlayerViewModel
import vn.eldevik.tv.presentation.features.safemode.viewmodel.SafeModePlayerViewModel

/**
 * The program's dependency wiring, made once by the Application: the service client's HTTP stack,
 * the repositories over it, the use cases (through their factories) and the ViewModels.
 */
class AppContainer(private val application: Application) {
    /**
     * Adapters added with add are tried in order before the one added with addLast, so the two
     * custom adapters and the RFC 3339 Date adapter win over the reflective Kotlin factory, which
     * handles the remaining Kotlin classes.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(MediaMoshiAdapter)
        .add(WireNameMoshiAdapter)
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * Both Retrofit instances share the base URL and OkHttp client and differ only in their
     * converter: this Moshi one backs the config and media services, and the Gson one below backs
     * only the premium service. Each is built the first time a repository needs it.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(ServiceClient.baseUrl).client(ServiceClient.okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }
    private val gsonRetrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(ServiceClient.baseUrl).client(ServiceClient.okHttpClient)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }
    /**
     * One private preferences file, passed to all three repositories.
     */
    private val preferences = application.getSharedPreferences("eldevik", Context.MODE_PRIVATE)
    /**
     * getDatabase is called only when the media repository is first built; its media and history
     * DAOs both come from this one database object.
     */
    private val database by lazy { MediaDatabase.getDatabase(application) }

    /**
     * The dispatchers and the exception handler are built with the container, not lazily, and the
     * same instances go to every use case and ViewModel below that takes them.
     */
    val dispatchers = AppCoroutineDispatcher()
    /**
     * Gets the same Moshi instance as the Retrofit converter, so anything it parses uses the same
     * adapters.
     */
    val exceptionHandler = ExceptionHandler(moshi)
    /**
     * retrofit.create() infers the service interface from the constructor parameter's type. The
     * repository is made on first read and reused by every use case built below.
     */
    val configRepository: ConfigRepository by lazy { ConfigRepositoryImpl(retrofit.create(), preferences) }
    val mediaRepository: MediaRepository by lazy {
        MediaRepositoryImpl(retrofit.create(), database.mediaDao(), database.historyDao(), preferences)
    }
    /**
     * The premium service goes through the Gson-converting Retrofit, so its models are read by
     * Gson, not by the Moshi adapters above.
     */
    val premiumRepository: PremiumRepository by lazy { PremiumRepositoryImpl(gsonRetrofit.create(), preferences) }
    private val vtvTracker by lazy {
        // The tracking address is the base URL string with track appended, with no separator
        // added; the tracker shares the service client's OkHttp client and the container's Moshi.
        VTVTracker(ServiceClient.okHttpClient, ServiceClient.baseUrl + "track", moshi, ServiceClient.version)
    }

    /** The players' own client for their streams. */
    val playerHttpClient: OkHttpClient by lazy { OkHttpClient() }

    /**
     * Built on first use, which is when the first HomeViewModel is created.
     */
    private val recommendManager by lazy { VtvGoRecommendManager(application) }

    /**
     * The generated use-case factories take javax.inject Providers. These wrap the container's
     * properties, so reading configRepository, and therefore building it, waits until a factory's
     * get() runs inside an initializer.
     */
    private val configRepositoryProvider = Provider { configRepository }
    private val exceptionHandlerProvider = Provider { exceptionHandler }

    /**
     * Maps each ViewModel class to its initializer; requesting a class with no initializer throws
     * IllegalArgumentException. An initializer runs each time the factory creates that ViewModel,
     * so each ViewModel gets its own use-case objects.
     */
    val viewModelFactory = viewModelFactory {
        initializer {
            // Each Factory.create(...).get() call builds its config use case at once with this
            // container's config repository and exception handler; the other use cases are
            // constructed directly.
            HostViewModel(
                application,
                MenuStateMachine(),
                FetchConfigUseCase_Factory.create(configRepositoryProvider, exceptionHandlerProvider).get(),
                FetchUserInfoUseCase(mediaRepository, exceptionHandler),
                FetchAppVersionAndSafeModeUseCase_Factory.create(configRepositoryProvider, exceptionHandlerProvider).get(),
                FetchAdsSplashUseCase_Factory.create(configRepositoryProvider, exceptionHandlerProvider).get(),
                FetchNativeAdsSplashUseCase_Factory.create(configRepositoryProvider, exceptionHandlerProvider).get(),
                FetchStreamFailOverUseCase(mediaRepository, exceptionHandler),
                PremiumStatusUseCase(premiumRepository),
                VTVTrackUseCase(vtvTracker, dispatchers),
                dispatchers
            )
        }
        // SplashViewModel takes no dependencies; registering it lets the factory create it at all.
        initializer { SplashViewModel() }
        initializer {
            HomeViewModel(
                application,
                createSavedStateHandle(),
                dispatchers,
                FetchMediaByChannelIdUseCase(mediaRepository, exceptionHandler),
                FetchHomeFeedUseCase(mediaRepository, exceptionHandler),
                FetchMediaInfoUseCase(mediaRepository, exceptionHandler),
                recommendManager,
                PremiumStatusUseCase(premiumRepository),
                VTVTrackUseCase(vtvTracker, dispatchers)
            )
        }
        initializer {
            ContentViewModel(
                application,
                createSavedStateHandle(),
                FetchMediaByCatIdUseCase(mediaRepository, exceptionHandler),
                VTVTrackUseCase(vtvTracker, dispatchers),
                PremiumStatusUseCase(premiumRepository)
            )
        }
        initializer {
            SearchViewModel(
                application,
                createSavedStateHandle(),
                SearchMediaUseCase(mediaRepository, exceptionHandler),
                FetchSearchSuggestionUseCase(mediaRepository, exceptionHandler),
                VTVTrackUseCase(vtvTracker, dispatchers),
                PremiumStatusUseCase(premiumRepository),
                dispatchers
            )
        }
        initializer {
            PremiumViewModel(
                application,
                FetchUserInfoUseCase(mediaRepository, exceptionHandler),
                ActivateCodeUseCase(premiumRepository, exceptionHandler),
                PremiumStatusUseCase(premiumRepository),
                VTVTrackUseCase(vtvTracker, dispatchers),
                dispatchers
            )
        }
        initializer {
            WatchedMediaViewModel(createSavedStateHandle(), FetchWatchedMediaUseCase(mediaRepository, exceptionHandler), dispatchers)
        }
        initializer {
            // Its SaveMediaUseCase and the watched history's FetchWatchedMediaUseCase share one
            // mediaRepository instance, and through it one database.
            PlayerViewModel(
                application,
                createSavedStateHandle(),
                FetchEpgUseCase(mediaRepository, exceptionHandler),
                FetchRelatedMediaUseCase(mediaRepository, exceptionHandler),
                FetchMediaInfoUseCase(mediaRepository, exceptionHandler),
                FetchMediaStreamUrlUseCase(mediaRepository, exceptionHandler),
                SaveMediaUseCase(mediaRepository, exceptionHandler),
                IsShowSpotlightUseCase(configRepository),
                SaveUsedSpotlightUseCase(configRepository),
                PremiumStatusUseCase(premiumRepository),
                VTVTrackUseCase(vtvTracker, dispatchers),
                dispatchers
            )
        }
        initializer {
            SafeModePlayerViewModel(
                application,
                createSavedStateHandle(),
                FetchMediaInfoUseCase(mediaRepository, exceptionHandler),
                IsShowSpotlightUseCase(configRepository),
                SaveUsedSpotlightUseCase(configRepository),
                FetchSafeModeUseCase_Factory.create(configRepositoryProvider, exceptionHandlerProvider).get(),
                PremiumStatusUseCase(premiumRepository),
                FetchStreamFailOverUseCase(mediaRepository, exceptionHandler),
                VTVTrackUseCase(vtvTracker, dispatchers),
                dispatchers
            )
        }
        initializer {
            LoginViewModel(
                FetchUserInfoUseCase(mediaRepository, exceptionHandler),
                FetchTokenCodeUseCase(mediaRepository, exceptionHandler),
                dispatchers
            )
        }
    }
}
