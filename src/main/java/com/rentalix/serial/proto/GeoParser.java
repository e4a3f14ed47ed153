/*
 * Answers text request lines of the form %R1Q,id[,trId]:params. parse cuts the incoming byte
 * stream into lines ended by CR and keeps any unfinished tail for the next call. handle checks a
 * line against the pattern, splits it into id, transaction id and parameters, runs the matching
 * entry from Commands and formats the result as a %R1P reply line. Ids that Commands does not know
 * get a not-implemented reply, and a line that fails the pattern or throws returns null.
 */
package com.rentalix.serial.proto;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.command.Command;
import com.rentalix.serial.command.Commands;
import com.rentalix.serial.command.InvalidCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class GeoParser extends BaseProtoParser {
    //%R1Q,0:824875
    static Pattern pattern = Pattern.compile("%R1Q,\\d+(,\\d+)?:((-?\\d+(\\.\\d+)?,?)|(\"\\w+\",?))*");
    static InvalidCommand invalidCommand = new InvalidCommand();

    /**
     * Appends each element after the %R1P prefix, with ':' before the element at index 2 and ','
     * before every other one; ["0","0","0","12.5"] gives %R1P,0,0:0,12.5 followed by CR LF, and a
     * null list gives %R1P,0,0:2.
     */
    public byte[] buildSendBytes(List<String> bytes) {
        StringBuilder sb = new StringBuilder("%R1P");
        if (bytes != null) {

            for (int i = 0; i < bytes.size(); i++) {
                if (i == 2) {
                    sb.append(":");
                } else {
                    sb.append(",");
                }
                sb.append(bytes.get(i));
            }
        } else {
            sb.append(",0,0:");
            sb.append(2);
        }
        sb.append("\r\n");
        return sb.toString().getBytes();
    }

    /**
     * Splits at the first ':'; the header's second comma field is the id, and an optional third is
     * the transaction id, which stays 0 when absent. %R1Q,0:824875 gives id 0, transaction 0 and
     * parameters [824875]; empty fields, such as after a trailing comma, are dropped.
     */
    public ParserResult getCommandAndParas(String str) {
        String[] s1 = str.substring(0, str.indexOf(":")).split(",");
        String[] paras = str.substring(str.indexOf(":")).replaceFirst(":", "").split(",");
        int rpcId = Integer.parseInt(s1[1]);
        int reqID = 0;
        if (s1.length == 3) {
            reqID = Integer.parseInt(s1[2]);
        }
        List<String> list = new ArrayList<>();
        for (String para : paras) {
            if (!para.isEmpty()) {
                list.add(para);
            }
        }
        ParserResult result = new ParserResult();
        result.rpcId = rpcId;
        result.trId = reqID;
        result.paras = list;
        return result;

    }

    @Override
    public byte[] handle(String command) {
        return handlerCommand(command);
    }

    public byte[] handlerCommand(String str) {
        byte[] sendBytes = null;
        if (isValidCommand(str)) {
            try {
                ParserResult parserResult = getCommandAndParas(str);
                ResponseList responseList;
                if (!Commands.isContain(parserResult.rpcId)) {
                    //不存在的命令
                    responseList = ResponseList.notImpl();
                } else {
                    Command command = Commands.getCommand(parserResult.rpcId);
                    Response response = Commands.executeCommand(command, parserResult.paras);
                    //获取到AIDL实体类后的处理
                    if (response.data != null) {
                        responseList = command.buildResponseList(response);
                    } else {
                        // A response with no data is answered with only its error code.
                        responseList = ResponseList.create(response.errorCode);
                    }
                }
                // Copies the request's transaction id into the reply.
                responseList.setTrd(parserResult.trId);
                sendBytes = buildSendBytes(responseList.toList());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sendBytes;
    }

    public boolean isValidCommand(String str) {
        // Uses find, so the pattern may match anywhere in the line, not only at its start.
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else return false;
    }

    ReadEndString readEndString = new ReadEndString();

    @NotNull
    @Override
    public List<String> parse(byte[] data, int length) {
        return readEndString.putBytes(data, length);
    }

    public static class CharParseStateMachine {
        CharState state = CharState.Start;

        /**
         * CR gives End, LF gives Start, and any other character gives Loading.
         */
        public CharState nextChar(char c) {
            if (c == '\r') {
                state = CharState.End;
            } else if (c == '\n') {
                state = CharState.Start;
            } else {
                if (state == CharState.End) {
                    state = CharState.Start;
                }
                state = CharState.Loading;
            }
            return state;
        }
    }

    enum CharState {
        Start, Loading, End
    }

    public class ReadEndString {
        char[] cacheNotParseBytes = new char[1024];
        int cacheLen = 0;

        /**
         * Puts the cached tail from the previous call in front of the new bytes. Only CR emits a
         * line, and LF clears the buffer, so text followed by LF with no CR first is discarded.
         * The bytes A B CR LF C return [AB] and cache C. A length of -1 returns an empty list and
         * leaves the cache unchanged.
         */
        public List<String> putBytes(byte[] data, int length) {
            if (length == -1) {
                return new ArrayList<>();
            }
            byte[] bf = new byte[cacheLen + length];
            if (cacheLen > 0) {
                for (int i = 0; i < cacheLen; i++) {
                    bf[i] = (byte) cacheNotParseBytes[i];
                }
            }
            System.arraycopy(data, 0, bf, cacheLen, length);
            List<String> list = new ArrayList<>();
            StringBuffer strBuff = new StringBuffer();
            CharParseStateMachine machine = new CharParseStateMachine();
            for (int i = 0; i < bf.length; i++) {
                char c = (char) bf[i];
                CharState state = machine.nextChar(c);
                if (state == CharState.End) {
                    String s = strBuff.toString();
                    strBuff = new StringBuffer();
                    if (!s.isEmpty()) {
                        list.add(s);
                    }
                } else if (state == CharState.Start) {
                    strBuff = new StringBuffer();
                }
                if (bf[i] != 13 && bf[i] != 10) {
                    strBuff.append(c);
                }

            }
            int len = strBuff.length();
            // A tail of 1024 characters or more is dropped rather than cached, since the cache
            // array cannot hold it.
            if (len > 0 && len < cacheNotParseBytes.length) {
                cacheLen = len;
                strBuff.getChars(0, len, cacheNotParseBytes, 0);
            } else {
                cacheLen = 0;
            }
            return list;
        }

    }

    public class ParserResult {
        int rpcId;
        int trId;
        List<String> paras;
    }

}
