/*
 * Holds an update response made of a code string, a message and a list of QxDataBean entries, and
 * converts it into the device library's Device.Ota.Update. getUpdate copies the code and message,
 * then rebuilds the list entry by entry, so the result holds DataBean objects rather than
 * QxDataBean references.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class QxUpdate {

    private String codes;
    private String msg;
    private List<QxDataBean> data;

    public String getCodes() {
        return codes;
    }

    public String getMsg() {
        return msg;
    }

    public List<QxDataBean> getData() {
        return data;
    }

    /**
     * A null data list leaves the result's data unset, while an empty list gives an empty list;
     * entries keep their order, so three entries in produce three DataBean objects in the same
     * positions.
     */
    public Device.Ota.Update getUpdate(){
        Device.Ota.Update update = new Device.Ota.Update();
        update.setCode(codes);
        update.setMsg(msg);
        if(data!=null){
            // Sized to data.size() because exactly one DataBean is added per entry.
            List<Device.Ota.Update.DataBean> dataBeanList = new ArrayList<>(data.size());
            for(QxDataBean qxDataBean : data){
                Device.Ota.Update.DataBean dataBean = new Device.Ota.Update.DataBean();
                dataBean.setPackageId(qxDataBean.getPackageId());
                dataBean.setType(qxDataBean.getType());
                dataBean.setVersion(qxDataBean.getVersion());
                dataBean.setVersionDesc(qxDataBean.getVersionDesc());
                dataBean.setChecksum(qxDataBean.getChecksum());
                dataBean.setSize(qxDataBean.getSize());
                dataBean.setUrl(qxDataBean.getUrl());
                dataBean.setForceUpdate(qxDataBean.isForceUpdate());
                dataBean.setUnitCode(qxDataBean.getUnitCode());
                dataBeanList.add(dataBean);
            }
            update.setData(dataBeanList);
        }
        return update;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setData(List<QxDataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // The label reads code, although the field is named codes.
        return "Update{code='" + this.codes + '\'' + ", msg='" + this.msg + '\'' + ", data=" + this.data + '}';
    }
}
