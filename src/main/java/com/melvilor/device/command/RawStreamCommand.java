/*
 * Acts as a pass-through handler that writes no device commands of its own. encodeCommand takes
 * outgoing bytes into an internal buffer and returns an empty array, and readPending later drains
 * that buffer in chunks of bounded size. hasData, readPending and clearInputBuffer all work on
 * that same buffer, so a caller polls hasData, calls readPending and copies the result before
 * reading again. Every command builder returns an empty list; getStartCommands and
 * getRadioFrequencyCommands also act on shared singletons.
 */
package com.melvilor.device.command;

import java.util.ArrayList;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.control.EventDispatcher;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.location.LocationHelper;
import com.melvilor.software.settings.SoftwareSettings;

public class RawStreamCommand extends CommandBase {

    /**
     * Collects everything passed to encodeCommand until readPending or clearInputBuffer removes it.
     */
    protected ByteBufferReader buffer = new ByteBufferReader();
    /**
     * Reused across readPending calls. It is reallocated whenever its length differs from the
     * count read, so its length always equals the count actually read.
     */
    private byte[] outBuffer = null;

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_HI_TARGET_SDK;
    }

    public ArrayList<CommandItem> getStartCommands2() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getCommands(final String strBestPosition) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // Called only for its side effect; the empty-string result is discarded and the start list
        // stays empty.
        releaseLocation();

        return commands;
    }


    @Override
    public ArrayList<CommandItem> getConnectCommands(final NtripConfig ntripConfig, final ThreeFieldSetting baseCoord, final CommandContext commandContext) {
        return new ArrayList<>();
    }

    /**
     * Nothing is ever written back: the bytes are queued for readPending and a zero-length array
     * is returned. A count of zero or less leaves the buffer unchanged, so nCount 0 with any
     * outData appends nothing.
     */
    @Override
    public byte[] encodeCommand(final byte[] outData, final int nCount) {
        if (nCount > 0) {
            buffer.append(outData, nCount);
        }

        return new byte[0];
    }

    public String releaseLocation() {
        LocationHelper.release();
        return "";
    }


    @Override
    public ArrayList<CommandItem> getStaticCommands(final RadioConfig radioConfig) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        final String telegram = radioConfig.pin;
        final int rtk_mode = radioConfig.group;
        final int rtk_output_rate = radioConfig.frequency;
        radioConfig.antenna.getHeight();
        final int gps_thres = radioConfig.timeout;
        final int glonass_thres = radioConfig.reconnectTimes;

        return commands;
    }

    public boolean hasData() {
        return buffer.available() > 0;
    }

    // reads at most maxLength bytes (1000 when maxLength is not positive) into a reused buffer
    public byte[] readPending(final int maxLength) {
        // With 2500 bytes buffered, maxLength 0 reads 1000 and leaves 1500, while maxLength 300
        // reads 300; when nothing is buffered the result is null, not an empty array.
        if (buffer.available() > 0) {
            int count = buffer.available();
            if (maxLength <= 0) {
                count = Math.min(count, 1000);
            } else {
                count = Math.min(count, maxLength);
            }

            if (this.outBuffer == null || this.outBuffer.length != count) {
                this.outBuffer = new byte[count];
            }

            buffer.readBytes(this.outBuffer, count);

            // The returned array is exactly count bytes long, but its contents may change on the
            // next call, so the caller must copy the data before reading again.
            return this.outBuffer;
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<CommandItem> getOptionCommands(final OptionFlags optionFlags) {
        return new ArrayList<>();
    }


    @Override
    public ArrayList<CommandItem> getStopRecordingCommands() {
        return new ArrayList<>();
    }


    @Override
    public ArrayList<CommandItem> getRoverCommands(final AntennaHeightSettings antennaHeight, final RadioSettings radioSettings) {
        return new ArrayList<>();
    }


    @Override
    public ArrayList<CommandItem> getBaseCommands(final BaseSettings baseSettings, final RadioSettings radioSettings) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(final RadioConfig2 radioConfig) {
        ArrayList<CommandItem> commands = new ArrayList<>();

        // The same formatted string is parsed into the shared handler's connection protocol
        // settings and then stored as the software default and saved, before the connected event
        // is posted; no command bytes are produced, so the returned list is empty.
        String strFrequency = radioConfig.formatFrequencies();
        DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(strFrequency);
        SoftwareSettings.getInstance().setDefaultFrequencyString(strFrequency);
        SoftwareSettings.getInstance().saveConfig();
        EventDispatcher.postConnected();

        return commands;
    }


    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public boolean hasBasePdopLimit() {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay() {
        return false;
    }


    @Override
    public boolean isEnabledT() {
        return false;
    }


    /**
     * Of the three flags only K is enabled for this handler.
     */
    @Override
    public boolean isEnabledK() {
        return true;
    }


    @Override
    public boolean isEnabledH() {
        return false;
    }

    @Override
    public void clearInputBuffer() {
        // Drops everything queued by encodeCommand, after which hasData reports false and
        // readPending returns null until encodeCommand appends new bytes.
        buffer.reset();
    }
}
