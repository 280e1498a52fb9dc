/*
 * Holds one analytics record whose fields Gson maps to short JSON keys: names, device, app and
 * campaign details, network type, a timestamp, a user identity and a set of events. The no-arg
 * constructor keeps the string defaults, leaves timestamp at 0 and leaves identity and events
 * null. The copy constructor duplicates another payload, and each setter replaces a single field.
 */
package app.model.feed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Set;

public class AnalyticsPayload {

    @SerializedName("name")
    public String name = "";
    @SerializedName("sc")
    public String scope = "";
    @SerializedName("md")
    public String model = "";

    @SerializedName("sess")
    public String sessionId = "dummy_seller_session_id";
    @SerializedName("app_v")
    public String appVersion = "";
    @SerializedName("os_v")
    public String osVersion = "";

    @SerializedName("src")
    public String source = "";
    @SerializedName("med")
    public String medium = "";
    @SerializedName("camp")
    public String campaign = "";
    @SerializedName("device_type")
    public String deviceType = "";

    @SerializedName("network_type")
    public String networkType = "";

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("db")
    public UserIdentity identity;

    @SerializedName("ev")
    public Set<Event> events;

    @SerializedName("n_p")
    public String notifyPreference = "";


    public AnalyticsPayload() {
    }

    /**
     * Copies every field. The strings and the identity object are shared with the source, but
     * events gets its own synchronized set, so adding to or removing from one set leaves the other
     * unchanged. The source's events must not be null: the HashSet constructor throws
     * NullPointerException on null, and only ConcurrentModificationException is caught here.
     */
    public AnalyticsPayload(AnalyticsPayload payload) {
        this.name = payload.name;
        this.scope = payload.scope;
        this.model = payload.model;
        this.sessionId = payload.sessionId;
        this.appVersion = payload.appVersion;
        this.osVersion = payload.osVersion;
        this.source = payload.source;
        this.medium = payload.medium;
        this.campaign = payload.campaign;
        this.deviceType = payload.deviceType;
        this.networkType = payload.networkType;
        this.timestamp = payload.timestamp;
        this.identity = payload.identity;
        // If the source set changes during the copy, events stays null and the exception is passed
        // to FirebaseCrashlytics.
        try {
            this.events = Collections
                    .synchronizedSet(new HashSet<>(payload.events));
        } catch (ConcurrentModificationException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        this.notifyPreference = payload.notifyPreference;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stores the given set as is, without the copy and synchronized wrapper the copy constructor
     * adds, so the caller and this payload hold the same set instance.
     */
    public void setEvents(Set<Event> events) {
        this.events = events;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }


}
