/*
 * Requests a login code through the token use case and passes a successful code to the caller's
 * callback. A second callback goes into the use case, and clearTokenCallback asks that same use
 * case to remove its token callback.
 */
package vn.eldevik.tv.presentation.features.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.launch
import account.LoginCode
import callback.ResultCallback
import dispatcher.AppCoroutineDispatcher
import result.ApiResult
import vn.eldevik.tv.domain.media.usecase.FetchTokenCodeUseCase
import vn.eldevik.tv.domain.media.usecase.FetchUserInfoUseCase

class LoginViewModel(
    private val fetchUserInfoUseCase: FetchUserInfoUseCase,
    private val fetchTokenCodeUseCase: FetchTokenCodeUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher
) :
    ViewModel() {

    fun clearTokenCallback() {
        fetchTokenCodeUseCase.removeTokenCallback()
    }

    /**
     * callback runs only on success; a failure is only logged, so callback never fires.
     * tokenCallback goes to the use case unchanged.
     */
    fun fetchTokenCode(callback: ResultCallback<LoginCode>, tokenCallback: ResultCallback<LoginCode?>) {
        // The launch is tied to viewModelScope, so clearing the ViewModel cancels the request, and
        // then callback never runs.
        viewModelScope.launch {
            when(val result = fetchTokenCodeUseCase.invoke(tokenCallback)) {
                is ApiResult.Success -> {
                    val data = result.data
                    Logger.debug("fetchAuthCode: $data")
                    callback.accept(data)
                }
                is ApiResult.Error -> Logger.logError(result.exception, "fetchAuthCode")
            }
        }
    }
}
