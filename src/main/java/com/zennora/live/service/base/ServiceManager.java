package com.zennora.live.service.base;

import com.tellatia.base.event.EventDispatcher;
import com.tellatia.base.event.EventHandler;
import com.tellatia.entity.base.Location;
import com.tellatia.entity.event.Event;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务管理
 */
public class ServiceManager implements EventHandler {

    private static Retrofit retrofit;

    private static final ServiceManager ourInstance = new ServiceManager();

    /**
     * The system property "tellatia.server.url", read once when this manager is made, points the
     * app at another server (the stand-in on this machine); without it the given address stays.
     */
    private String BASE_URL = System.getProperty("tellatia.server.url", "https://main.example");

    private EventDispatcher eventDispatcher;

    private String token;

    private double x;

    private double y;

    private String city;

    private String clientId;

    /**
     * These header values are used until a setter or a location event replaces them. The defaults
     * send x and y as "31.0" and "121.0".
     */
    private ServiceManager () {
        token = "";
        x = 31;
        y = 121;
        city = "";
        clientId = "";
        eventDispatcher = EventDispatcher.getInstance();
        // 3: 位置更新事件
        eventDispatcher.addListener(3, this);
    }

    /**
     * 获取服务接口
     * @param serviceClass Service
     * @param <T> 泛型
     * @return 接口
     */
    public static <T> T getService(Class<T> serviceClass) {
        // The Retrofit instance is built lazily on first use.
        if (retrofit == null) {
            instance().initRetrofit();
        }
        // The returned proxy stays bound to this Retrofit. Services fetched before a rebuild keep
        // the old headers and URL.
        return retrofit.create(serviceClass);
    }

    /**
     * Order matters here: BaseTypeConverterFactory must come first, because it accepts every type
     * and delegates the rest to Gson.
     */
    private synchronized void initRetrofit() {
        retrofit = new Retrofit.Builder()
                                  .baseUrl(BASE_URL)
                                  .client(ClientFactory.get(token, x, y, city, clientId))
                                  .addConverterFactory(new BaseTypeConverterFactory())
                                  .addConverterFactory(GsonConverterFactory.create())
                                  // answers on the main thread, as Retrofit does on a device (it only
                                  // detects Android by java.vm.name, which a JVM host does not set)
                                  .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                                  .build();
    }

    public static ServiceManager instance() {
        return ourInstance;
    }

    public final String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public void onEvent(Event event) {
        if (event.getType() == 3) {
            // The data of a type 3 event must be a Location, or this cast throws.
            Location location = (Location) event.getData();

            this.x = location.getX();
            this.y = location.getY();
            this.city = location.getCity();
            // A rebuild is needed because the new position and city go out as headers baked into
            // the client.
            initRetrofit();
        }
    }

    /**
     * 更新基础uri地址
     * @param baseUrl 地址
     */
    public void resetBaseUrl(String baseUrl) {
        this.BASE_URL = baseUrl;
        initRetrofit();
    }

    public void setBaseUrl(String baseUrl) {
        // This does not rebuild, so the new URL takes effect only at the next rebuild.
        this.BASE_URL = baseUrl;
    }

    /**
     * 设置client
     * @param clientId client
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
        initRetrofit();
    }

    /**
     * 设置token
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
        initRetrofit();
    }
}
