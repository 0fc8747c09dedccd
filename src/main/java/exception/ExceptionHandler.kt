package exception

import com.squareup.moshi.Moshi
import java.io.IOException
import retrofit2.HttpException
import vn.eldevik.tv.core.remote.RemoteDataNotFoundException
import vn.eldevik.tv.core.remote.RemoteErrorMessageJsonAdapter
import vn.eldevik.tv.core.remote.RemoteUnknownException

/**
 * Turns a failed remote call into the exception the use cases hand on: a 404 becomes
 * RemoteDataNotFoundException, another HTTP error RemoteUnknownException with the server's message,
 * a network failure stays as it is.
 */
class ExceptionHandler(moshi: Moshi) {
    private val errorAdapter = RemoteErrorMessageJsonAdapter(moshi)

    fun handle(exception: Exception): Throwable = when (exception) {
        is HttpException -> {
            val message = try {
                exception.response()?.errorBody()?.string()?.let { errorAdapter.fromJson(it)?.message }
            } catch (e: IOException) {
                null
            } ?: exception.message()
            if (exception.code() == 404) RemoteDataNotFoundException(message) else RemoteUnknownException(message)
        }
        is IOException -> exception
        else -> RemoteUnknownException(exception.message)
    }
}
