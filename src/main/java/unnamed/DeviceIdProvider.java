package unnamed;

import android.content.Context;

import network.ApiResponse;
import network.BaseService;
import vn.galvalix.vtvgotv.model.account.code.param.AccountGenCodeParamModel;

/**
 * Asks the server for this device's account key (MainActivity caches it in the key file).
 */
public class DeviceIdProvider extends BaseService {
    private static DeviceIdProvider instance;

    private DeviceIdProvider(Context context) {
        super(context);
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context);
        }
        return instance;
    }

    /** POST api/app/v2GenCode: the new key is the reply's result. */
    public ApiResponse<String> fetchId() throws Exception {
        return post("api/app/v2GenCode", new AccountGenCodeParamModel(), String.class);
    }
}
