package com.melvilor.device.command;

import com.melvilor.device.ntrip.NtripConnectType;

import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * The GEO receivers' reply parser. Their replies are the "@GNSS,GET|SET,key,OK,value" lines that
 * AlphaDeviceProtocol parses (the GEO and Alpha command sets send the same commands), so this is
 * that parser under the GEO parse type, with the receiver's model name (DEVICE.INFO.MODEL, which
 * the connection manager checks for the GEO parse type) and the NTRIP connect types a model
 * offers.
 */
public class GnssReceiverCommandHandler extends AlphaDeviceProtocol
{
    /** The NTRIP connect types the receiver offers, as "|"-separated NtripConnectType names; empty: the parser's own. */
    protected String ntripTypeNames = "";

    @Override
    public ParseType getParseType()
    {
        return ParseType.PARSE_TYPE_GEO;
    }

    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode)
    {
        if (ntripTypeNames.isEmpty())
        {
            return super.getNtripTypes(mode);
        }

        ArrayList<NtripConnectType> list = new ArrayList<>();
        for (String name : ntripTypeNames.split("\\|"))
        {
            list.add(NtripConnectType.valueOf(name));
        }
        return list;
    }

    @Override
    public void sendCommand(String strLine)
    {
        if (strLine.indexOf(",DEVICE.INFO.MODEL,") > 0)
        {
            parseModel(strLine);
        }

        super.sendCommand(strLine);
    }

    /**
     * "@GNSS,GET,DEVICE.INFO.MODEL,OK,model": the model name is field 4; an invalid field changes
     * nothing.
     */
    protected boolean parseModel(final String modelText)
    {
        String text = splitField(modelText, 4, ",");
        if (!isValidText(text))
        {
            return false;
        }

        deviceInfo.deviceModelName = text;
        return true;
    }
}
