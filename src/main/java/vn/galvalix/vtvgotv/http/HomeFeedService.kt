/*
 * Fetches the app's home page with one blocking POST and turns the raw JSON reply into a HomeApp
 * holding optional banners and an ordered list of mixed content rows. fetchHomePage builds the
 * body with the base class's buildRequestJson and sends it through the Retrofit HomeApi. It checks
 * the reply's "code", then maps each "data" entry by its "type" to a model object. A "continue"
 * row is filled from the local Room video cache rather than from the reply. One shared instance is
 * handed out by getInstance.
 */
package vn.galvalix.vtvgotv.http

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.ApiException
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import network.ApiConfig
import network.BaseService
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import vn.galvalix.vtvgotv.model.home.DigitalChannel
import vn.galvalix.vtvgotv.model.home.HomeApp
import vn.galvalix.vtvgotv.model.home.HomeParamModel
import vn.galvalix.vtvgotv.model.home.ResumePlaylist
import vn.galvalix.vtvgotv.model.home.VTVChannel
import vn.galvalix.vtvgotv.model.home.VodChannel
import vn.galvalix.vtvgotv.model.home.VodDigitalChannel
import vn.galvalix.vtvgotv.model.room.AppDatabase
import vn.galvalix.vtvgotv.model.vod.services.Banner

class HomeFeedService private constructor(context: Context) : BaseService(context) {
    // Retrofit instance
    private val retrofit: Retrofit = Retrofit.Builder()
        .client(httpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    // Retrofit service
    private val api: HomeApi = retrofit.create(HomeApi::class.java)

    interface HomeApi {
        @POST("api/app/v2GetAppHomePage")
        fun postHomePage(@Body body: RequestBody): Call<String>
    }

    /**
     * Runs the call with execute(), so it blocks the calling thread. It returns null when Retrofit
     * gives no body, as for an unsuccessful HTTP status, and otherwise returns a HomeApp or throws
     * an Exception wrapping the cause.
     */
    fun fetchHomePage(paramModel: HomeParamModel): HomeApp? {
        val jsonHome = buildRequestJson(paramModel, "api/app/v2GetAppHomePage")
        val requestBody = jsonHome.toRequestBody(ApiConfig.mediaType)
        try {
            api.postHomePage(requestBody).execute().body()?.let { rawData ->
                val jsonObject = JSONObject(rawData)
                // Only code 200 yields content; any other code throws ApiException carrying the
                // server's "message", which the catch below rewraps.
                return if (jsonObject.getInt("code") == 200) {
                    val content = HomeApp()
                    val result = jsonObject.getJSONObject("result")

                    // Banners are optional: a missing "banners" key throws JSONException, which is
                    // swallowed, and an empty array is skipped, so in both cases bannerList keeps
                    // its default.
                    try {
                        val arrayBanner = result.getJSONArray("banners")
                        if (arrayBanner.length() > 0) {
                            val itemType = object : TypeToken<List<Banner>>() {}.type
                            content.bannerList =
                                Gson().fromJson<List<Banner>>(arrayBanner.toString(), itemType)
                        }
                    } catch (_: JSONException) {
                    }

                    // Unlike banners, "data" is required: if it is missing, getJSONArray throws
                    // into the generic catch, which logs and rethrows. An empty array leaves
                    // contentList unset.
                    val data = result.getJSONArray("data")
                    if (data.length() > 0) {
                        val dataList = arrayListOf<Any>()
                        for (j in 0 until data.length()) {
                            val dataItem = data.getJSONObject(j)
                            // An entry whose type matches no branch is skipped without error, and
                            // dataList keeps the server's order for the rest.
                            val type = dataItem.getString("type")
                            when (type) {
                                "continue" -> {
                                    // The resume row's contents come from the video DAO's
                                    // getAll(20), not from the reply. It is added only when that
                                    // returns something, so the row is dropped when the cache is
                                    // empty.
                                    val resume = ResumePlaylist()
                                    resume.cacheVideos =
                                        AppDatabase.getAppDatabase(contextRef!!.get()).daoVideo().getAll(20)
                                    if (resume.cacheVideos?.isNotEmpty() == true) {
                                        dataList.add(resume)
                                    }
                                }

                                "live_channel" -> {
                                    // Each channel branch deserializes the entry's nested "data"
                                    // object with Gson into its own model class.
                                    val channel =
                                        Gson().fromJson(dataItem.getJSONObject("data").toString(), VTVChannel::class.java)
                                    dataList.add(channel)
                                }

                                "digital_channel" -> {
                                    val digitalChannel = Gson().fromJson(dataItem.getJSONObject("data").toString(), DigitalChannel::class.java)
                                    dataList.add(digitalChannel)
                                }

                                "vod_digital" -> {
                                    val vodDigitalChannel = Gson().fromJson(dataItem.getJSONObject("data").toString(), VodDigitalChannel::class.java)
                                    dataList.add(vodDigitalChannel)
                                }

                                "vod" -> {
                                    val vodChannel =
                                        Gson().fromJson(dataItem.getJSONObject("data").toString(), VodChannel::class.java)
                                    dataList.add(vodChannel)
                                }
                            }
                        }
                        content.contentList = dataList
                    }
                    content
                } else {
                    throw ApiException(jsonObject.getString("message"))
                }
            }
            // Reached only when the response body is null.
            return null
        } catch (e: ApiException) {
            // An ApiException is not logged here but is still wrapped, so callers always receive a
            // plain Exception whose cause is the ApiException.
            throw Exception(e)
        } catch (e: Exception) {
            // Network, parse and missing-key failures are logged with code "000" and this path
            // before being rethrown.
            logApiError("000", "api/app/v2GetAppHomePage", e)
            throw Exception(e)
        }
    }

    companion object {
        private var instance: HomeFeedService? = null

        /**
         * Creates the instance on the first call only; the context passed on later calls is
         * ignored.
         */
        fun getInstance(context: Context): HomeFeedService {
            if (instance == null) {
                instance = HomeFeedService(context)
            }

            return instance!!
        }
    }
}
