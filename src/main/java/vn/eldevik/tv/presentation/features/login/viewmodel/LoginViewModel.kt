package vn.eldevik.tv.presentation.features.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.launch
import lb.Callback
import dispatcher.AppCoroutineDispatcher
import result.ApiResult
import vn.eldevik.tv.domain.media.usecase.FetchTokenCodeUseCase
import vn.eldevik.tv.domain.media.usecase.FetchUserInfoUseCase
import vn.eldevik.tv.presentation.AuthCode

class LoginViewModel(
    private val fetchUserInfoUseCase: FetchUserInfoUseCase,
    private val fetchTokenCodeUseCase: FetchTokenCodeUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher
) :
    ViewModel() {

    /**
     * Detaches the token callback that fetchTokenCode handed to the use case.
     */
    fun clearTokenCallback() {
        fetchTokenCodeUseCase.removeTokenCallback()
    }

    /**
     * callback runs only on success; a failure is only logged, so callback never fires.
     * tokenCallback goes to the use case unchanged and may be null.
     */
    fun fetchTokenCode(callback: Callback<AuthCode>, tokenCallback: Callback<String>?) {
        viewModelScope.launch {
            when(val result = fetchTokenCodeUseCase.invoke(tokenCallback)) {
                is ApiResult.Success -> {
                    val data = result.data
                    Logger.d("fetchAuthCode: $data")
                    callback.accept(data)
                }
                is ApiResult.Error -> Logger.e(result.error, "fetchAuthCode")
            }
        }
    }
}
