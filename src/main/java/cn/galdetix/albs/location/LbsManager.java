/*
 * Wraps LocationManager in a singleton that serves one listener at a time. startLocation ends any
 * earlier session and asks every enabled provider except passive for updates. It hands the newest
 * last known fix to deliver straight away. With no fix, it either posts ERROR_NO_PROVIDER or arms
 * a 15-second timeout that reports ERROR_TIMEOUT unless a fix arrived first. deliver looks up the
 * address on a new thread, then posts the result to the main thread, but only if the same listener
 * is still registered. stopLocation removes the updates, the pending posts and the listener.
 */
package cn.galdetix.albs.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Location through Android's LocationManager. startLocation delivers the newest last known fix
 * at once and then every update of the enabled providers, on the main thread, until
 * stopLocation. With no fix at all the listener gets a location whose error code is not 0.
 */
public class LbsManager {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_PROVIDER = 12;// no provider enabled / no permission
    public static final int ERROR_TIMEOUT = 13;// no fix in time
    /**
     * The timeout in milliseconds (15 s). It is armed only when no last known fix exists and at
     * least one provider is enabled.
     */
    private static final long TIMEOUT = 15000;
    /**
     * The singleton holds only the application context, as set in the constructor, which is what
     * the suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private static LbsManager instance;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Listener calls are posted through this main-looper handler, so stopLocation can drop them
     * all with one removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLocationListener listener;
    /**
     * Set by deliver and cleared by startLocation; the timeout reports an error only while it is
     * still false.
     */
    private boolean located;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = () -> {
        if (!located) error(ERROR_TIMEOUT);
    };

    public interface OnLocationListener {
        void onLocationChanged(LbsLocation location);
    }

    /**
     * One position: errorCode 0 means a fix with coordinates and address.
     */
    public static class LbsLocation {
        private final int errorCode;
        private final String address;
        private final double longitude;
        private final double latitude;

        LbsLocation(int errorCode, String address, double longitude, double latitude) {
            this.errorCode = errorCode;
            this.address = address;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getAddress() {
            return address;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }

    private LbsManager(Context context) {
        // Stores the application context so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so two first calls cannot build two instances; only the first caller's context
     * is ever used.
     */
    public static synchronized LbsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LbsManager(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void startLocation(OnLocationListener listener) {
        // Stopping first means a repeated start does not leave the old registration, timeout or
        // posted results meant for the previous listener.
        stopLocation();
        this.listener = listener;
        located = false;
        try {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime; for example, a GPS fix at 1000 and a
                // network fix at 5000 give the network fix.
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                // The passive provider still supplies a last known fix, but no updates are
                // requested from it.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    // Asks for updates at most every 2000 ms with no minimum distance, delivered
                    // on the main looper.
                    locationManager.requestLocationUpdates(provider, 2000, 0, locationListener, Looper.getMainLooper());
                }
            }
            if (last != null) {
                deliver(last);
            } else if (locationManager.getProviders(true).isEmpty()) {
                // Providers are queried again here; an empty list means none are enabled. The
                // error is posted, not called, so the listener sees it after startLocation
                // returns.
                handler.post(() -> error(ERROR_NO_PROVIDER));
            } else {
                // The timeout is removed when stopLocation runs, and it does nothing once deliver
                // has set located.
                handler.postDelayed(timeout, TIMEOUT);
            }
        } catch (SecurityException e) {
            // A missing location permission throws SecurityException and is reported with the same
            // code as having no provider.
            handler.post(() -> error(ERROR_NO_PROVIDER));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(locationListener);
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void error(int code) {
        // An error location has an empty address and 0,0 coordinates, so callers must check
        // getErrorCode before using them.
        if (listener != null) listener.onLocationChanged(new LbsLocation(code, "", 0, 0));
    }

    // the address is looked up off the main thread, then the location goes to the listener
    private void deliver(Location location) {
        // Set before the lookup thread starts, so a timeout that fires during the geocoder call
        // stays silent.
        located = true;
        // Keeps the listener current at delivery; the check inside the post drops results for a
        // listener that stop or start has since replaced.
        OnLocationListener l = listener;
        new Thread(() -> {
            String address = getAddress(location);
            handler.post(() -> {
                if (l == listener && l != null) {
                    l.onLocationChanged(new LbsLocation(ERROR_NONE, address, location.getLongitude(), location.getLatitude()));
                }
            });
        }).start();
    }

    // first address line of the Geocoder, else the coordinates
    private String getAddress(Location location) {
        try {
            // Asks the Geocoder for at most one address. A failed lookup, such as an IOException
            // with no network, is caught below.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                return list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to longitude then latitude, each with six decimals. Locale.US keeps the
        // decimal point a '.', giving for example 116.397128,39.916527.
        return String.format(Locale.US, "%.6f,%.6f", location.getLongitude(), location.getLatitude());
    }
}
