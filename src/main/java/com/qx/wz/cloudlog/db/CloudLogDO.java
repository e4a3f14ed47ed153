/*
 * Holds one row of the cloudLog table: its autoincrement id and its JSON text.
 */
package com.qx.wz.cloudlog.db;

public class CloudLogDO {

    private long id;
    private String jsonValue;

    public CloudLogDO() {
    }

    /**
     * The id is what deleteCloudLogs uses as a range bound.
     */
    public CloudLogDO(long id, String jsonValue) {
        this.id = id;
        this.jsonValue = jsonValue;
    }

    public long getId() {
        return id;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    @Override
    public String toString() {
        return "CloudLogDO{" +
                "id=" + id +
                ", jsonValue='" + jsonValue + '\'' +
                '}';
    }
}
