package com.qx.wz.magic.receiver;

import com.qx.wz.magic.receiver.bean.BaseStation;
import com.qx.wz.magic.receiver.bean.CmdResult;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.magic.receiver.bean.GnssRtcm;
import com.qx.wz.magic.receiver.bean.Imu;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;
import com.qx.wz.magic.receiver.bean.Record;

/**
 * Receives the parsed receiver replies that QxReceiver hands out, one method per bean kind.
 */
public interface ReceiverListener {

    void BaseStationDataChanged(BaseStation baseStation);

    void CommandDataChanged(String data, int length);

    void DeviceDataChanged(Device device);

    void GnssDataChanged(Gnss gnss);

    void GnssRtcmDataChanged(GnssRtcm gnssRtcm);

    void ImuChanged(Imu imu);

    void IonoinhiDataChanged(Ionoinhi ionoinhi);

    void LinkDataChanged(Link link);

    void OccrDataChanged(Occr occr);

    void OtaDataChanged(Ota ota);

    void OtsDataChanged(Ots ots);

    void RecordDataChanged(Record record);

    void onNmeaDataChanged(String data);

    void onNoHandleDataChanged(CmdResult cmdResult);

    /**
     * Raw reply text; listeners that do not need it leave it alone.
     */
    default void RawDataChanged(String raw) {
    }
}
