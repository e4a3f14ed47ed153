package com.qx.wz.nlp.bean;

/**
 * Reply of the geolocation service: code (0 is success), message and the position found.
 */
public class NetResultBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NetResultBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    /**
     * Latitude and longitude in degrees, altitude in m, accuracy in m, speed in m/s, time in ms.
     */
    public static class DataBean {
        private double lat;
        private double lon;
        private double alt;
        private float accuracy;
        private float speed;
        private long timestamp;
        private String address;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public double getAlt() {
            return alt;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public float getSpeed() {
            return speed;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "DataBean{lat=" + lat + ", lon=" + lon + ", alt=" + alt + ", accuracy=" + accuracy
                    + ", speed=" + speed + ", timestamp=" + timestamp + ", address='" + address + "'}";
        }
    }
}
