/*
 * Turns a serial byte stream into text lines and classifies each line. ReadEndString prepends the
 * tail left by the previous call, cuts lines at '\r' and keeps any unterminated tail for the next
 * call. handle then searches a line for any ATRspEnum value with one static regex and, for +IND
 * lines, swaps in a BluetoothConstant code picked by GAPEnum substrings. The regex is shared by
 * all instances, but each ATParser owns its tail buffer, so one parser serves one stream.
 */
package com.rentalix.bluetooth.base.proto;

import static com.rentalix.bluetooth.base.BluetoothConstant.COMMAND_CONNECTED;
import static com.rentalix.bluetooth.base.BluetoothConstant.COMMAND_DISCONNECTED;
import static com.rentalix.bluetooth.base.BluetoothConstant.COMMAND_ENTER_THROUGHPUT_MODE;
import static com.rentalix.bluetooth.base.BluetoothConstant.COMMAND_EXIT_THROUGHPUT_MODE;
import static com.rentalix.bluetooth.base.BluetoothConstant.COMMAND_SEARCH_RESULT;
import static com.rentalix.bluetooth.base.BluetoothConstant.COMMAND_SPPCONNECTED;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ATParser {

    /**
     * Built once at class load from every ATRspEnum value, NONE included, so a line holding the
     * text "NONE" also counts as a command.
     */
    static Pattern pattern = Pattern.compile(buildPatternStr());
    /**
     * Holds the unterminated tail between parse calls, so it belongs to this parser's stream
     * alone.
     */
    private ReadEndString readEndString = new ReadEndString();


    /**
     * Produces an alternation of every response value. Each value is quoted, so all of its
     * characters match literally.
     */
    private static String buildPatternStr() {
        StringBuilder patternStr = new StringBuilder();
        patternStr.append("(");
        ATRspEnum[] rspEnums = ATRspEnum.values();
        for (int i = 0; i < rspEnums.length; i++) {
            String rspValueStr = rspEnums[i].getValue();
            // The whole value is quoted so regex-special characters anywhere in it match literally.
            rspValueStr = Pattern.quote(rspValueStr);
            patternStr.append(rspValueStr);
            if (i != rspEnums.length - 1) {
                patternStr.append("|");
            }
        }
        patternStr.append(")");
        return patternStr.toString();
    }

    /**
     * find() looks for a token anywhere in the text rather than matching the whole line, so
     * "x+OKy" is valid.
     */
    public static boolean isValidCommand(String content) {
        return pattern.matcher(content).find();
    }

    public ParserResult getCommandAndParas(String cmdStr) {
        ParserResult parserResult = new ParserResult();
        Matcher matcher = pattern.matcher(cmdStr);
        // The leftmost match wins, and at one position the alternatives are tried in enum order,
        // so for "+OK+A" the group is "+OK", not "OK+".
        if (matcher.find()) {
            parserResult.isCommand = true;
            String atCmdStr = matcher.group();
            // The group is always one of the quoted values, so this lookup finds its own enum;
            // NONE comes back only for a literal "NONE".
            ATRspEnum atRspEnum = strConvertATRspEnum(atCmdStr);
            // By default the code is the matched token and the content is the full line; only the
            // IND case below replaces them.
            parserResult.rspCode = atRspEnum.getValue();
            parserResult.content = cmdStr;
            switch (atRspEnum) {
                case IND:
                    // The substring tests run in this order and the first hit wins; a +IND line
                    // matching none of them keeps rspCode "+IND".
                    if (cmdStr.contains(GAPEnum.RESULT.getValue())) {
                        //解析SPP扫描的结果
                        parserResult.rspCode = COMMAND_SEARCH_RESULT;
                        // Content becomes everything after the first colon, so "+IND=RESULT:AA,BB"
                        // gives "AA,BB"; without a colon the full line stays.
                        int symbolIndex = cmdStr.indexOf(":");
                        if (symbolIndex != -1) {
                            parserResult.content = cmdStr.substring(symbolIndex + 1);
                        }
                    } else if (cmdStr.contains(GAPEnum.CONNECTED.getValue())) {
                        //SPP连接成功
                        parserResult.rspCode = COMMAND_CONNECTED;
                    } else if (cmdStr.contains(GAPEnum.DISCONNECTED.getValue())) {
                        //SPP连接断开
                        parserResult.rspCode = COMMAND_DISCONNECTED;
                    } else if (cmdStr.contains(GAPEnum.SPPCONNECTED.getValue())) {
                        //SPP连接成功
                        parserResult.rspCode = COMMAND_SPPCONNECTED;
                    } else if (cmdStr.contains(GAPEnum.ENTERTHROUGHPUTMODE.getValue())) {
                        //进入透传模式
                        parserResult.rspCode = COMMAND_ENTER_THROUGHPUT_MODE;
                    } else if (cmdStr.contains(GAPEnum.EXITTHROUGHPUTMODE.getValue())) {
                        //退出透传模式
                        parserResult.rspCode = COMMAND_EXIT_THROUGHPUT_MODE;
                    }
                    break;
            }
        }
        return parserResult;
    }

    public ParserResult handle(String content) {
        return handlerResponse(content);
    }

    /**
     * A non-matching line gives isCommand false, rspCode null and the raw text as content; a
     * matching line is searched a second time in getCommandAndParas.
     */
    public ParserResult handlerResponse(String value) {
        ParserResult parserResult = new ParserResult();
        if (isValidCommand(value)) {
            //是合法的命令，同时返回命令和参数
            parserResult = getCommandAndParas(value);
        } else {
            //不是合法的命令
            parserResult.content = value;
        }
        return parserResult;
    }

    /**
     * read is the count of valid bytes in valueBytes; -1 returns an empty list and leaves the
     * cached tail as is.
     */
    public List<String> parse(byte[] valueBytes, int read) {
        return readEndString.putBytes(valueBytes, read);
    }


    /**
     * Exact, case-sensitive comparison in declaration order; no match returns NONE.
     */
    public ATRspEnum strConvertATRspEnum(String value) {
        for (ATRspEnum atRspEnum : ATRspEnum.values()) {
            if (atRspEnum.getValue().equals(value)) {
                return atRspEnum;
            }
        }
        return ATRspEnum.NONE;
    }

    public class ParserResult {
        public boolean isCommand;
        public String rspCode;
        public String content;

        @Override
        public String toString() {
            return "ParserResult{" +
                    "isCommand=" + isCommand +
                    ", rspCode='" + rspCode + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Declaration order is the order of alternatives in the regex, which decides which token wins
     * at one position.
     */
    public enum ATRspEnum {
        OK("+OK"),
        ERR("+ERR"),
        INQUIRY("INQUIRY"),  //扫描情况
        IND("+IND"),  //返回值以+IND开头
        NONE("NONE"),
        OK_XT("OK+"),
        ERR_XT("ERR+");
        private String value;

        ATRspEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum GAPEnum {
        RESULT("RESULT"),  //扫描结果
        NONE("NONE"),
        SPPCONNECTED("SPPCONNECTED"), //连接成功
        CONNECTED("SPPLONGRANGECONNECTED"), //连接成功
        DISCONNECTED("SPPLONGRANGEDISCONNECTED"), //连接断开
        ENTERTHROUGHPUTMODE("Enter Throughput mode"), //进入透传模式
        EXITTHROUGHPUTMODE("Exit Throughput mode"), //退出透传模式
        XT_CONNECTED("OK+CONNECTED"), //连接成功
        XT_DISCONNECTED("OK+DISCONNECTED"), //连接断开
        XT_ENSEND("OK+ENSEND"),  //透传回复
        XT_GET_NAME("OK+NAME="),    //获取本地名称
        XT_RX("OK+RX"),     //有数据回复
        XT_ACNS("OK+ACNS"), //进入透传或者退出透传
        XT_RESET("OK+RESET");        //重置
        private String value;

        GAPEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum CharState {
        Start,  //换行之后，开始新的一条数据
        Loading, //正在读取数据
        End //遇到回车，一条数据结束
    }

    /**
     * The returned state depends only on the current char: '\r' gives End, '\n' gives Start, and
     * anything else gives Loading.
     */
    public static class CharParseStateMachine {
        CharState state = CharState.Start;

        public CharState nextChar(char c) {
            if (c == '\r') {
                //回车代表一条数据结束
                state = CharState.End;
            } else if (c == '\n') {
                //换行后回到start状态，代表另外一条数据要load了
                state = CharState.Start;
            } else {
                //这里就是正常的数据状态了，load即可
                state = CharState.Loading;
            }
            return state;
        }
    }

    public class ReadEndString {
        /**
         * 10 * 1024 = 10240 bytes; a tail must be shorter than this to be kept.
         */
        byte[] cacheNotParseBytes = new byte[1024 * 10];
        int cacheLen = 0;

        public List<String> putBytes(byte[] bytes, int read) {
            if (read == -1) {
                return new ArrayList<>();
            }

            // The merged buffer is the cached tail followed by the first read bytes of the input;
            // with tail "AB" and input "C\r", it is "ABC\r".
            int unParseLen = cacheLen + read;
            byte[] unParseBytes = new byte[unParseLen];
            if (cacheLen > 0) {
                for (int index = 0; index < cacheLen; index++) {
                    unParseBytes[index] = cacheNotParseBytes[index];
                }
            }
            System.arraycopy(bytes, 0, unParseBytes, cacheLen, read);
            List<String> strings = new ArrayList<>();
            List<Byte> lineBytes = new ArrayList<>();


            CharParseStateMachine charParseStateMachine = new CharParseStateMachine();
            for (int index = 0; index < unParseLen; index++) {
                byte bt = unParseBytes[index];
                CharState charState = charParseStateMachine.nextChar((char) bt);
                // A '\r' closes the line and an empty line is skipped, so "\r\r" adds nothing;
                // "OK\r\nAB" yields ["OK"] and leaves "AB" as the tail.
                if (charState == CharState.End) {
                    if (!lineBytes.isEmpty()) {
                        byte[] line = new byte[lineBytes.size()];
                        for (int lineIndex = 0; lineIndex < lineBytes.size(); lineIndex++) {
                            line[lineIndex] = lineBytes.get(lineIndex);
                        }
                        // '\r' and '\n' never appear inside a multi-byte UTF-8 sequence, so
                        // cutting at them never splits a character.
                        strings.add(new String(line, StandardCharsets.UTF_8));
                    }
                    lineBytes = new ArrayList<>();
                } else if (charState == CharState.Start) {
                    // A '\n' drops the bytes gathered since the last '\r', so "AB\nCD\r" yields
                    // only ["CD"].
                    lineBytes = new ArrayList<>();
                }
                if (bt != '\r' && bt != '\n') {
                    lineBytes.add(bt);
                }
            }

            // 未以回车结束的剩余数据留到下一次解析
            cacheLen = lineBytes.size();
            // A tail of 10240 bytes or more is discarded entirely and cacheLen is reset to 0.
            if (cacheLen > 0 && cacheLen < cacheNotParseBytes.length) {
                for (int index = 0; index < cacheLen; index++) {
                    cacheNotParseBytes[index] = lineBytes.get(index);
                }
            } else {
                cacheLen = 0;
            }
            return strings;
        }

    }
}
