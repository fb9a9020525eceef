// Stands in for the Tencent location SDK's TencentLocationManager (the real one needs a native library): a plain device
// that reports, on the given looper and then every interval, the position set by the system properties
// villagepost.latitude / villagepost.longitude (default: Xiamen, 24.4798 / 118.0894), taken as already in the asked system.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private static TencentLocationManager instance;
    private final Map<TencentLocationListener, Handler> handlers = new HashMap<>();

    /**
     * The context is ignored here, while the SDK's manager uses it to set itself up.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
    }

    /**
     * Returns nothing, while the SDK's method returns an int error code, 0 on success.
     */
    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Handler handler = new Handler(looper);
        handlers.put(listener, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(new Fix(Double.parseDouble(System.getProperty("villagepost.latitude", "24.4798")),
                        Double.parseDouble(System.getProperty("villagepost.longitude", "118.0894"))), TencentLocation.ERROR_OK, "");
                if (handlers.get(listener) == handler) handler.postDelayed(this, request.interval);
            }
        });
    }

    public void removeUpdates(TencentLocationListener listener) {
        Handler handler = handlers.remove(listener);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private static class Fix implements TencentLocation {
        private final double latitude, longitude;

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() { return latitude; }

        @Override
        public double getLongitude() { return longitude; }
    }
}
