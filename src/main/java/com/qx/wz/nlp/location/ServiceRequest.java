package com.qx.wz.nlp.location;

/**
 * One location request of a listener: the provider, how often (interval, fastest interval in
 * ms) and how far apart (smallest displacement in m) fixes are wanted, how many (numUpdates) and
 * until when (expireAt, elapsed-realtime ms).
 */
public class ServiceRequest {
    private String provider;
    private long interval = 1000;
    private long fastestInterval = 1000;
    private float smallestDisplacement;
    private int numUpdates = Integer.MAX_VALUE;
    private long expireAt = Long.MAX_VALUE;
    public RequestOptions requestOptions;

    public ServiceRequest() {
    }

    public ServiceRequest(ServiceRequest src) {
        this.provider = src.provider;
        this.interval = src.interval;
        this.fastestInterval = src.fastestInterval;
        this.smallestDisplacement = src.smallestDisplacement;
        this.numUpdates = src.numUpdates;
        this.expireAt = src.expireAt;
        this.requestOptions = src.requestOptions;
    }

    /**
     * A request for the provider every minTime ms and minDistance m; a single shot asks for one
     * fix only.
     */
    public static ServiceRequest createFromServiceProvider(String provider, long minTime, float minDistance,
            RequestOptions options, boolean singleShot) {
        if (minTime < 0) {
            minTime = 0;
        }
        if (minDistance < 0) {
            minDistance = 0;
        }
        ServiceRequest request = new ServiceRequest();
        request.provider = provider;
        request.interval = minTime;
        request.fastestInterval = minTime;
        request.smallestDisplacement = minDistance;
        if (singleShot) {
            request.numUpdates = 1;
        }
        request.requestOptions = options;
        return request;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public void setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
    }

    /**
     * One fix has been delivered; a request that reaches 0 is done.
     */
    public void decrementNumUpdates() {
        if (numUpdates != Integer.MAX_VALUE) {
            numUpdates--;
        }
        if (numUpdates < 0) {
            numUpdates = 0;
        }
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    @Override
    public String toString() {
        return "ServiceRequest{provider=" + provider + ", interval=" + interval + ", fastestInterval=" + fastestInterval
                + ", smallestDisplacement=" + smallestDisplacement + ", numUpdates=" + numUpdates + ", expireAt=" + expireAt + '}';
    }
}
