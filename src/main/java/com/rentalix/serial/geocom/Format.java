/*
 * Turns Request and Reply objects into byte frames of a line-based text protocol. Each frame is a
 * header with a colon, then comma-separated parameters, then a line ending. Requests carry integer
 * parameters; replies carry the return code and %f decimals. A reply takes its transaction number
 * from the Request it answers, so callers pass both. Each method reads only as many parameters as
 * getParaNum() reports and ignores any beyond that count.
 */
package com.rentalix.serial.geocom;

import java.util.Locale;

public class Format {

    /**
     * Output is "%R1Q,<RPC>:" or "%R1Q,<RPC>,<TrID ordinal>:", then the parameters, then CRLF. For
     * example, RPC 5 with kTrID_0 and two parameters 1 and 0 gives "%R1Q,5:1,0\r\n".
     */
    public static byte[] FormatRequest(final Request request) {
        String str = new String("");
        String strRet = ConstEnumTypes.STR_REQUEST_BEGIN;
        String strEnd = ConstEnumTypes.STR_END;
        String strComma = ConstEnumTypes.STR_SEPARATOR_COMMA;
        String strColon = ConstEnumTypes.STR_SEPARATOR_COLON;

        String PR;
        String PRC = new String("");
        int iRPC = request.getRPC();
        Request.TrID kTrID = request.getTrID();
        // Only kTrID_0 leaves out the transaction field; any other TrID writes its ordinal(), so
        // reordering Request.TrID changes the numbers sent.
        switch (kTrID) {
            case kTrID_0:
                PRC = String.format("%s,%d:", strRet, iRPC);
                break;
            default:
                PRC = String.format("%s,%d,%d:", strRet, iRPC, kTrID.ordinal());
                break;
        }
        // Unlike in replies, the first parameter has no leading comma, because the header already
        // ends with the colon.
        switch (request.getParaNum()) {
            case 1:
                PR = String.format("%d", request.getP0());
                break;
            case 2:
                PR = String.format("%d,%d", request.getP0(),request.getP1());
                break;
            case 3:
                PR = String.format("%d,%d,%d", request.getP0(),request.getP1(),request.getP2());
                break;
            case 4:
                PR = String.format("%d,%d,%d,%d", request.getP0(),request.getP1(),request.getP2(),request.getP3());
                break;
            case 5:
                PR = String.format("%d,%d,%d,%d,%d", request.getP0(),request.getP1(),request.getP2(),request.getP3(),request.getP4());
                break;
            case 6:
                PR = String.format("%d,%d,%d,%d,%d,%d", request.getP0(),request.getP1(),request.getP2(),request.getP3(),request.getP4(),request.getP5());
                break;
            case 7:
                PR = String.format("%d,%d,%d,%d,%d,%d,%d", request.getP0(),request.getP1(),request.getP2(),request.getP3(),request.getP4(),request.getP5(),request.getP6());
                break;
            case 8:
                PR = String.format("%d,%d,%d,%d,%d,%d,%d,%d", request.getP0(),request.getP1(),request.getP2(),request.getP3(),request.getP4(),request.getP5(),request.getP6(),request.getP7());
                break;
            // A count of 0, a negative count, or a count above 8 sends only the header and the
            // line ending.
            default:
                PR = new String("");
                break;
        }
        // The order is header, parameters, terminator; with no parameters the colon is followed
        // directly by CRLF, as in "%R1Q,5:\r\n".
        return str.concat(PRC).concat(PR).concat(strEnd).getBytes();
    }

    /**
     * Builds "%R1P,0,<TrID ordinal>:<RC>", then one ",%f" per parameter, then CRLF. For example,
     * TrID ordinal 0, RC 0 and parameters 1.5 and 0.25 give "%R1P,0,0:0,1.500000,0.250000\r\n".
     */
    public static byte[] FormatReply(final Request request,final Reply reply){
        String str = new String("");
        String strRet = ConstEnumTypes.STR_REPLY_BEGIN;
        String strEnd = ConstEnumTypes.STR_END;
        String strComma = ConstEnumTypes.STR_SEPARATOR_COMMA;
        String strColon = ConstEnumTypes.STR_SEPARATOR_COLON;

        String PR;
        String PRC = new String("");
        // The reply header's RPC field is always written as 0; the request's RPC is not used here.
        int iRPC = 0;
        Request.TrID kTrID = request.getTrID();
        int iRC = reply.getRC();
        // Unlike FormatRequest, the transaction ordinal is written even for kTrID_0, so the header
        // always holds three numbers.
        PRC = String.format("%s,%d,%d:%d", strRet, iRPC, kTrID.ordinal(), iRC);

        // Each parameter carries its own leading comma, because the return code already follows
        // the colon.
        switch (reply.getParaNum()) {
            case 1:
                // %f writes six decimals in the root locale, so the decimal mark is always a
                // point and never collides with the separator.
                PR = String.format(Locale.ROOT, ",%f", reply.getP0());
                break;
            case 2:
                PR = String.format(Locale.ROOT, ",%f,%f", reply.getP0(),reply.getP1());
                break;
            case 3:
                PR = String.format(Locale.ROOT, ",%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2());
                break;
            case 4:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3());
                break;
            case 5:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4());
                break;
            case 6:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5());
                break;
            case 7:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5(),reply.getP6());
                break;
            case 8:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5(),reply.getP6(),reply.getP7());
                break;
            case 9:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5(),reply.getP6(),reply.getP7(),reply.getP8());
                break;
            // A count outside 1 to 9 leaves only the header and return code, for example
            // "%R1P,0,0:0\r\n" for RC 0 at ordinal 0.
            default:
                PR = new String("");
                break;
        }
        return str.concat(PRC).concat(PR).concat(strEnd).getBytes();
    }
    /**
     * Produces the same header and parameter text as FormatReply but ends with a lone LF instead
     * of STR_END, so the frame is one byte shorter.
     */
    public static byte[] FormatReply2(final Request request,final Reply reply){
        String str = new String("");
        String strRet = ConstEnumTypes.STR_REPLY_BEGIN;
        String strComma = ConstEnumTypes.STR_SEPARATOR_COMMA;
        String strColon = ConstEnumTypes.STR_SEPARATOR_COLON;

        String PR;
        String PRC = new String("");
        int iRPC = 0;
        Request.TrID kTrID = request.getTrID();
        int iRC = reply.getRC();
        PRC = String.format("%s,%d,%d:%d", strRet, iRPC, kTrID.ordinal(), iRC);

        switch (reply.getParaNum()) {
            case 1:
                PR = String.format(Locale.ROOT, ",%f", reply.getP0());
                break;
            case 2:
                PR = String.format(Locale.ROOT, ",%f,%f", reply.getP0(),reply.getP1());
                break;
            case 3:
                PR = String.format(Locale.ROOT, ",%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2());
                break;
            case 4:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3());
                break;
            case 5:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4());
                break;
            case 6:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5());
                break;
            case 7:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5(),reply.getP6());
                break;
            case 8:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5(),reply.getP6(),reply.getP7());
                break;
            case 9:
                PR = String.format(Locale.ROOT, ",%f,%f,%f,%f,%f,%f,%f,%f,%f", reply.getP0(),reply.getP1(),reply.getP2(),reply.getP3(),reply.getP4(),reply.getP5(),reply.getP6(),reply.getP7(),reply.getP8());
                break;
            default:
                PR = new String("");
                break;
        }
        // The literal "\n" replaces STR_END here, and that is the only difference from
        // FormatReply.
        return str.concat(PRC).concat(PR).concat("\n").getBytes();
    }


}
