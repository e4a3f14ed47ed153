/*
 * Keeps a queue of device commands and matches the lines a device sends back against it. onTick
 * runs on each timer step. It sends the next item when none is current, counts down and resends on
 * a period, and settles items whose reply never came; timed-out ACK items are reported over HTTP.
 * onReceivedLine normalises each line, feeds it to the NTRIP source table and passes it to the
 * DeviceCommandBase parser when the active command type accepts it. It then checks the line
 * against the head of commandQueue, posts mount-point, scan-list or activation events and
 * completes the item. doSend writes the command with a line ending, and on a demo connection
 * completes it with no reply.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripSourceTable;

import app.device.control.EventDispatcher;
import app.device.control.EventMessages;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CommandResponseHandler extends CommandSender {

    /**
     * Created lazily by getInstance and shared by every caller, including the thread doSend starts
     * on demo connections.
     */
    private static CommandResponseHandler instance = null;

    public static CommandResponseHandler getInstance() {
        if (instance == null)
            instance = new CommandResponseHandler();

        return instance;
    }

    @Override
    public boolean startSending() {
        // DeviceCommand2 is marked started only when the base class accepted the start, so a
        // refused start leaves it untouched.
        if (super.startSending()) {
            DeviceCommand2.getInstance().markStarted();
            return true;
        }
        return false;
    }

    @Override
    public void addItems(List<CommandItem> items) {
        // With a DEBUG connection the items are dropped and nothing is queued, so onTick has
        // nothing to send.
        if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.DEBUG) {
            return;
        }
        super.addItems(items);
    }

    @Override
    public void onTick(){
        // Ticks before a successful startSending do nothing, and queued items stay where they are.
        if(!this.started){
            return;
        }

        // With no current item the next queued one is sent, and its countdown begins on a later
        // tick.
        if(this.currentItem == null){
            sendItem(peekNext());
            return;
        }

        // Any exception in the tick is caught here and ends only this tick.
        try {
            // waitMode drops by one each tick further down; once it is below zero no reply came in
            // time and the item is settled here.
            if(this.currentItem.waitMode < 0){

                // A timed-out @GECNMB item shows the connection-failure message and stops sending,
                // but it is not completed, so it stays current.
                if(this.currentItem.responseHeader.equals("@GECNMB")){
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);

                    if(listener != null){
                        listener.onStateChanged(SendState.STATE_SEND_STOP, this.currentItem.description);
                    }
                    return;
                }

                // ACK headers have the form ACK,<id>,<text>; on timeout the id is reported with
                // cmdStatus 2, the status a reply containing ,error also gets in onReceivedLine.
                if(this.currentItem.responseHeader.indexOf("ACK,") == 0){


                    JSONObject jsonFeed = new JSONObject();
                    try {
                        // If the header cannot be split or the id is not a number, the exception
                        // is caught and the partly filled object is still posted.
                        DelimitedRecord delimitedRecord = new DelimitedRecord();
                        delimitedRecord.split(this.currentItem.responseHeader, ",");

                        jsonFeed.put("deviceName", DeviceCommandBase.getInstance().deviceInfo.serial);
                        jsonFeed.put("cmdID", delimitedRecord.getInt(1));
                        jsonFeed.put("cmdStatus", 2);
                    } catch (Exception e) {
                    }

                    MediaType JSON = MediaType.get("application/json; charset=utf-8");
                    RequestBody requestBody = RequestBody.create(JSON, jsonFeed.toString());

                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:11212/android/user/commandDone")
                            .post(requestBody)
                            .addHeader("Content-Type", "application/json")
                            .build();

                    OkHttpClient okHttpClient = new OkHttpClient();
                    // The post runs on the HTTP client's own threads, so the tick does not wait
                    // for the server.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                        }
                    });
                }

                // A timed-out mount-point request still posts a mount-point-list event, with false
                // where an arrived list posts true.
                if(!this.currentItem.description.isEmpty() && this.currentItem.description.equalsIgnoreCase(AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point))){
                    EventDispatcher.postMountPointList(false);
                }

                // Every timed-out item other than @GECNMB is completed, so the queue moves on.
                this.completeCurrent();
            }
            else if(this.currentItem.responseHeader.equalsIgnoreCase("NAK")){
                // A header of exactly NAK, in any case, needs no reply, so the item completes on
                // the first tick after it is sent.
                completeCurrent();
            }
            else {
                // Example: with waitMode 10 and sendMode 3, resends happen at 9, 6 and 3, each
                // only if more than 1000 ms have passed since lastSendTime; the count then runs to
                // -1 and the next tick times out.
                --this.currentItem.waitMode;
                // The resend period is sendMode when it is 1 to 9999 and 3 above that; a sendMode
                // of 0 or less never resends.
                if(this.currentItem.sendMode > 0 && this.currentItem.waitMode > 0
                        && this.currentItem.waitMode % ((this.currentItem.sendMode > 0 && this.currentItem.sendMode <=9999) ? this.currentItem.sendMode : 3 )== 0
                        && System.currentTimeMillis() - this.lastSendTime > 1000 ){
                    sendItem(this.currentItem);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void replaceItems(List<CommandItem> items)
    {
        // Same DEBUG guard as addItems: the queue is left as it was.
        if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.DEBUG)
        {
            return;
        }

        super.replaceItems(items);
    }

    @Override
    protected void doSend(CommandItem item){
        try {
            // expectedResponse holds the command text itself, not the responseHeader that
            // onReceivedLine compares lines against.
            this.expectedResponse = item.command;

            // An empty command writes nothing to the connection.
            if(expectedResponse.length() > 0){

                String command = item.command;

                // Every command except +++ gets a CRLF ending; +++ is written bare.
                if(!command.equals("+++")){
                    command += "\r\n";
                }

                DeviceConnectionManager.getInstance().sendString(command);
            }
        } catch (Exception e) {
        }

        // On a demo connection no device answers, so a new thread completes the current item at
        // once and the queue moves on as if a reply had come.
        if (DeviceConnectionManager.getInstance().getConnectionType().isDemo()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommandResponseHandler.getInstance().completeCurrent();
                }
            }).start();
        }
    }

    public String getSplitField(String strDataFeed, int splitCount, String strSplit){
        if(strDataFeed == null){
            return null;
        }

        // The input is trimmed, then split by the regular expression strSplit; split drops
        // trailing empty fields, so "a,b," at index 2 gives null while "a,b,c" gives "c".
        String strGet = strDataFeed.trim();

        String[] contents = strGet.split(strSplit);
        if(contents.length <= splitCount){
            return null;
        }

        return contents[splitCount];
    }

    /**
     * The '|'-separated entries of a scan-list reply: field 4 without its '*' checksum and its
     * quotes, none for an empty or missing field, and null for the value "19", a result with no
     * list.
     */
    private String[] getScanListEntries(String strTemp){
        // Example: a fifth field of "x|y"*3A is cut at '*' and loses its quotes, leaving x|y,
        // which returns {x, y}.
        String strInformation = getSplitField(strTemp, 4, ",");
        if(strInformation == null) strInformation = "";
        // drop the trailing checksum
        int n = strInformation.indexOf("*");
        if(n != -1)strInformation = strInformation.substring(0, n);

        if(strInformation.equalsIgnoreCase("19")){
            return null;
        }

        if (strInformation.length() > 0
            && strInformation.charAt(0) == '"'
            && strInformation.charAt(strInformation.length() - 1) == '"') {
            strInformation = strInformation.substring(1, strInformation.length() - 1);
        }

        // The pipe is escaped because split takes a regular expression.
        return strInformation.length() > 0 ? strInformation.split("\\|") : new String[0];
    }

    public void onReceivedLine(String strTemp){
        String strUpper;
        // For isSouthRtk models two reply tokens are rewritten, but only when not at the very
        // start of the line, and the line is upper-cased; for other models strUpper keeps the
        // original case, so later checks are case-sensitive.
        if(DeviceConnectionManager.getInstance().getDeviceModel().isSouthRtk())
        {
            if(strTemp.indexOf("DEVICE,CUR_DATALINK") > 0)
            {
                strTemp = strTemp.replace("DEVICE,CUR_DATALINK", "DEVICE.CUR_DATALINK");
            }
            else if(strTemp.indexOf("RADIO.PROTOCOL,OK,SOUT*") > 0)
            {
                strTemp = strTemp.replace("RADIO.PROTOCOL,OK,SOUT*", "RADIO.PROTOCOL,OK,SOUTH*");
            }
            strUpper = strTemp.toUpperCase();
        }
        else
        {
            strUpper = strTemp;
        }

        if(!DeviceConnectionManager.getInstance().getDeviceModel().isSokkiaRtk())
        {
            // Every line goes to the source-table parser, whether it matches anything or not,
            // unless the model is isSokkiaRtk.
            NtripSourceTable.getInstance().parseLine(strTemp);
        }

        // A line goes to the command-type parser when the active type and the line's prefix agree;
        // a type whose prefix test fails is tried against the later branches.
        if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_DO_DAO
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NORTH
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_XSG
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI)
                && strUpper.startsWith("$"))
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
                && (strUpper.startsWith("<") || strUpper.startsWith("#")))
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_MJ
                && (strUpper.startsWith("$") || strUpper.startsWith("AT+")))
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL)
                && (strUpper.startsWith("$") || strUpper.startsWith("@")))
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN)
                && strUpper.startsWith("@"))
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else if(DeviceCommand2.getInstance().getCommandType().isHiTarget())
        {
            // isHiTarget types pass on every line, but only lines starting with '<' go on to the
            // queue matching.
            DeviceCommandBase.getInstance().sendCommand(strTemp);

            if (strTemp.indexOf('<') != 0)
            {
                return;
            }
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS ||
                DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
                && (strUpper.startsWith("+") || strUpper.startsWith("OK") || strUpper.startsWith("ERROR")))
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NMEA_IM19)
        {
            DeviceCommandBase.getInstance().sendCommand(strTemp);

        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
        {
            // INIT: lines are posted as config 0x0100, @SIC,, and @CAR,, lines as config 0, and
            // the rest go to the parser; all three go on to the queue matching.
            if (strTemp.indexOf("INIT:") >= 0)
            {
                EventDispatcher.postConfig(0x0100, strTemp);
            }
            else if (strTemp.indexOf("@SIC,,") < 0 && strTemp.indexOf("@CAR,,") < 0)
            {
                DeviceCommandBase.getInstance().sendCommand(strTemp);
            }
            else
            {
                EventDispatcher.postConfig(0, strTemp);
            }
        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_UNICORE
                || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
        {
            // A #RAWIMUXA line becomes an acceleration event and never reaches the queue. The text
            // after ';' is split on commas, and fields 7, 6 and 5 give x, negated y and z, each
            // multiplied by 2 times the constant and divided by 32767, so a raw 32767 gives twice
            // the constant.
            if (strTemp.indexOf("#RAWIMUXA") == 0)
            {
                DelimitedRecord dr1 = new DelimitedRecord();
                dr1.split(strTemp, ";");
                DelimitedRecord dr2 = new DelimitedRecord();
                dr2.split(dr1.getString(1), ",");

                double x = dr2.getDouble(7) * 2.0 * 9.8016601760651 / 32767.0;
                double y = -dr2.getDouble(6) * 2.0 * 9.8016601760651 / 32767.0;
                double z = dr2.getDouble(5) * 2.0 * 9.8016601760651 / 32767.0;
                EventDispatcher.postAcceleration(x, y, z);
                return;
            }
            else
            {
                DeviceCommandBase.getInstance().sendCommand(strTemp);
            }
        }
        else if(strUpper.startsWith("@GNSS")
                || strUpper.contains("@SIC") || strUpper.contains("@HNKC")
                || strUpper.contains("$GPXXX") || strUpper.contains("SOUTH")
                || strUpper.contains("$PSIC") || strUpper.contains("CONNECT") || strUpper.contains("RE") || strUpper.contains("%get_uhf")
                || strUpper.contains("@GE") || strUpper.contains("<OK") || strUpper.contains("#")) {
            // The generic branch takes any line carrying one of the listed markers; the RE test
            // matches any line with those two letters anywhere.
            DeviceCommandBase.getInstance().sendCommand(strTemp);
        }
        else
        {
            // Lines no branch took are dropped here, except on isSokkiaRtk models, where a line
            // starting with RE still goes on to the queue matching.
            if (!DeviceConnectionManager.getInstance().getDeviceModel().isSokkiaRtk() || !strUpper.startsWith("RE"))
            {
                return;
            }
        }

        // Lines are matched against the head of commandQueue, not against currentItem.
        if (this.commandQueue == null || this.commandQueue.size() <= 0)
        {
            return;
        }


        String strExpectedResponse = this.commandQueue.get(0).responseHeader;
        // An ACK,<id>,<text> head completes only on a line containing <text>; every other line is
        // ignored while it waits.
        if(strExpectedResponse.indexOf("ACK,") == 0){
            DelimitedRecord delimitedRecord = new DelimitedRecord();
            delimitedRecord.split(strExpectedResponse, ",");
            String strContent = delimitedRecord.getString(2);
            if(strUpper.contains(strContent)){
                JSONObject jsonFeed = new JSONObject();
                try {
                    jsonFeed.put("deviceName", DeviceCommandBase.getInstance().deviceInfo.serial);
                    jsonFeed.put("cmdID", delimitedRecord.getInt(1));
                    // cmdStatus is 2 when ,error appears after the first character and 1
                    // otherwise.
                    jsonFeed.put("cmdStatus", (strTemp.indexOf(",error") > 0 ? 2 : 1));
                    byte[] uby_Data = strTemp.getBytes();
                    byte uby_CheckData = 0;
                    // Every byte after the first is XORed and the result is appended as two hex
                    // digits: for $AB it is 0x41 ^ 0x42 = 0x03, giving $AB*03.
                    for (int i = 1; i < uby_Data.length; i++) {
                        uby_CheckData ^= uby_Data[i] & 0xff;    // 异或信息域，计算检验
                    }
                    jsonFeed.put("cmdResult", TextFormat.format2("%s*%02X", strTemp, uby_CheckData));
                } catch (Exception e) {
                }

                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                RequestBody requestBody = RequestBody.create(JSON, jsonFeed.toString());

                Request request = new Request.Builder()
                        .url("http://203.0.113.10:11212/android/user/commandDone")
                        .post(requestBody)
                        .addHeader("Content-Type", "application/json")
                        .build();

                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                    }
                });

                completeCurrent();
                return;
            }
            return;
        }

        if(strExpectedResponse.equals("@GECNMB") && strUpper.contains(strExpectedResponse)){
            // @GECNMB completes on its reply only when bit 0x08 of getMaxChannels() is set (0x0C,
            // for example) or the connection is a demo; otherwise it waits for onTick's timeout.
            if((DeviceCommandBase.getInstance().getMaxChannels() & 0x08) > 0 || DeviceConnectionManager.getInstance().getConnectionType().isDemo()){
                completeCurrent();
            }
            return;
        }

        // A line without the head's header is not its reply, unless that header contains NAK; in
        // that case any line that gets this far completes the item.
        if(!strUpper.contains(strExpectedResponse) && !strExpectedResponse.contains("NAK")) {
            // A registration reply carrying ERROR stops the sender and posts activation failed,
            // but leaves the item in the queue.
            if((strUpper.contains("@GNSS,SET,DEVICE.REGI") || strUpper.contains("#SET,REGISTER,") || strUpper.contains("#SET,FUNCTION,") || strUpper.contains("#SET,FEATURE_CODE,")
                    || strUpper.contains("@SIC,,SET,DEVICE.REGI,") || strUpper.contains("@HNKC,,SET,DEVICE.REGI,"))
                    && strUpper.contains("ERROR")) {
                if(listener != null){
                    listener.onStateChanged(SendState.STATE_SEND_STOP, "");
                }

                EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
            }
            else if(strUpper.contains("Wrong register code number")){
                if (listener != null) {
                    listener.onStateChanged(SendState.STATE_SEND_STOP, "");
                }

                EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
            }
            else if(strUpper.contains("ENDSOURCETABLE") && strExpectedResponse.contains("@GNSS,GET,NETWORK.MOUNTPOINTLIST")){
                // The end of a source table counts as the reply to a pending mount-point list
                // request.
                EventDispatcher.postMountPointList(true);
                completeCurrent();
            }
            // Any other line that does not match is ignored.
            return;
        }

        // From here the line contains the expected header; each branch posts its result and then
        // falls through to completeCurrent at the end.
        if(strUpper.contains("@GNSS,GET,NETWORK.MOUNTPOINTLIST")){
            // For TYPE_COMMAND_ALPHA the list is neither parsed nor posted, yet the item still
            // completes.
            if(DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALPHA){
                NtripSourceTable.getInstance().parseSourceTable(strTemp);

                EventDispatcher.postMountPointList(true);
            }
        } else if(strUpper.contains("@GNSS,GET,DEVICE.WIFI.SCANLIST")){
            String[] contents = getScanListEntries(strTemp);
            // A scan result of 19 returns without completing the item, here and in the Bluetooth
            // branch.
            if(contents == null){
                return;
            }
            EventDispatcher.postFileList(contents);
        }
        else if(strUpper.contains("@GNSS,GET,DEVICE.BLUETOOTH.SCANLIST,OK")){
            String[] contents = getScanListEntries(strTemp);
            if(contents == null){
                return;
            }
            String[] strings_Name = new String[contents.length];
            String[] strings_MAC = new String[contents.length];
            for (int i = 0; i < contents.length; i++) {
                // Each Bluetooth entry is name,mac; field 0 fills the name array and field 1 the
                // MAC array at the same index.
                String[] strings_Info = contents[i].split(",");
                strings_Name[i] = strings_Info[0];
                strings_MAC[i] = strings_Info[1];
            }
            EventDispatcher.postLayerList(strings_Name, strings_MAC);
        }
        else if(strUpper.contains("@GEAN010E")){
            // An OK after the start of the line means success; without one the sender stops,
            // failure is posted and the item is not completed.
            int n = strUpper.indexOf("OK");
            if(n <= 0) {
                if(listener != null){
                    listener.onStateChanged(SendState.STATE_SEND_STOP, "");
                }

                EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
                return;
            }
            else{
                EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
            }
        }
        else if(strUpper.contains("SET,DEVICE.REGI") || strUpper.contains("#SET,REGISTER,") || strUpper.contains("#SET,FUNCTION,") || strUpper.contains("#SET,FEATURE_CODE,")){
            EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
        }
        else if(strUpper.contains("@DEV_REGISTER")){
            // Registration succeeds when ,1 appears anywhere in the line.
            EventDispatcher.postTarget(( strUpper.contains(",1") ? EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS : EventMessages.ActivationCode.CODE_ACTIVATION_FAILED ));
        }

        // Every matching branch that did not return ends here, completing the head item.
        completeCurrent();
    }


    // The names the setting and laser screens use for the same queue operations.

    public void addCommands(List<CommandItem> items) {
        // Goes through the addItems override, so a DEBUG connection discards these items too.
        addItems(items);
    }

    public void addCommandList(List<CommandItem> items) {
        addItems(items);
    }

    public void sendCommands(List<CommandItem> items) {
        addItems(items);
    }

    public void setCommands(List<CommandItem> items) {
        // Goes through the replaceItems override, so the DEBUG guard applies.
        replaceItems(items);
    }

    public void setCommandList(List<CommandItem> items) {
        replaceItems(items);
    }

    public boolean start() {
        // Goes through the override, so a successful start also marks DeviceCommand2 started.
        return startSending();
    }

    public int getCount() {
        return getQueueSize();
    }

    public int getPendingCount() {
        // Returns the same whole-queue size as getCount.
        return getQueueSize();
    }
}
