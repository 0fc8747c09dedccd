package network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import common.ApiException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vn.galvalix.vtvgotv.utils.DataField;

/**
 * Base of the galvalix API clients: the HTTP client, the base URL (ApiConfig) and the request JSON
 * built from a parameter model's {@link DataField} fields.
 */
public class BaseService {
    protected final WeakReference<Context> contextRef;
    protected final OkHttpClient httpClient;
    protected final String baseUrl;
    protected final Gson gson = new Gson();

    public BaseService(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        baseUrl = ApiConfig.baseUrl(context);
        httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * The request body for api: each DataField field of paramModel under its originalName (its own
     * name when none is given), as a number for INT and LONG, else as text; null fields are left out.
     */
    protected String buildRequestJson(Object paramModel, String api) {
        JsonObject json = new JsonObject();
        for (Class<?> c = paramModel.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                DataField data = field.getAnnotation(DataField.class);
                if (data == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(paramModel);
                    String name = data.originalName().isEmpty() ? field.getName() : data.originalName();
                    if (value == null) {
                        continue;
                    }
                    switch (data.dataType()) {
                        case INT:
                        case LONG:
                            json.addProperty(name, (Number) value);
                            break;
                        default:
                            json.addProperty(name, String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    logApiError("000", api, e);
                }
            }
        }
        return json.toString();
    }

    /** POSTs paramModel to api and returns the reply; a code other than 200 throws ApiException. */
    protected <T> ApiResponse<T> post(String api, Object paramModel, Type resultType) throws Exception {
        Request request = new Request.Builder().url(baseUrl + api)
                .post(RequestBody.create(buildRequestJson(paramModel, api), ApiConfig.mediaType)).build();
        try (Response response = httpClient.newCall(request).execute()) {
            ApiResponse<T> reply = gson.fromJson(response.body().string(),
                    TypeToken.getParameterized(ApiResponse.class, resultType).getType());
            if (reply.getCode() != 200) {
                throw new ApiException(reply.getMessage());
            }
            return reply;
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            logApiError("000", api, e);
            throw e;
        }
    }

    protected void logApiError(String code, String api, Exception e) {
        Log.e("BaseService", code + " " + api + ": " + e, e);
    }
}
