/*
 * Splits a stream of serial bytes into complete response lines and classifies each line. `parse`
 * hands each chunk to the inner `ReadEndString` buffer, which carries the bytes that do not yet
 * form a line over to the next call, so each instance must be fed one stream in order.
 * `getCommandAndParas` then looks for a known response code anywhere in a line. For OK_XT lines it
 * splits the line into code and content, maps connect and disconnect markers to fixed codes, and
 * turns RX lines into plain payload text.
 */
package com.rentalix.bluetooth.base.proto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * XT协议特有业务处理
 */
public class XTParser extends ATParser {
    /**
     * Built once when the class loads, as one alternation of every ATRspEnum value; the leftmost
     * match in a line wins, and at the same position the value listed first wins.
     */
    static Pattern pattern = Pattern.compile(buildPatternStr());
    private ReadEndString readEndString = new ReadEndString();


    private static String buildPatternStr() {
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        ATRspEnum[] enums = ATRspEnum.values();
        for (int i = 0; i < enums.length; i++) {
            //把原本在正则表达式中有特殊意义的字符转义为无特殊意义的字符的方法
            sb.append(Pattern.quote(enums[i].getValue()));
            if (i != enums.length - 1) {
                sb.append("|");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Matches "OK+" anywhere in the string, not only at the start; a null command throws
     * NullPointerException.
     */
    public static boolean isValidCommand(String command) {
        if (command.contains("OK+")) {
            return true;
        }
        return false;
    }


    private ParserResult parseCodeAndContent(ParserResult ret, String command) {
        try {
            // The limit of 2 splits only at the first '=', so "OK+RX=1,2,a=b" gives code "OK+RX"
            // and content "1,2,a=b"; a line with no '=' becomes the code with empty content.
            String[] results = command.split("=", 2);
            if (results.length > 0) {
                ret.rspCode = results[0];
                if (results.length > 1) {
                    ret.content = results[1];
                } else {
                    ret.content = "";
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 解析接收到的RKDATA数据：OK+RX=1,2,完整内容 时返回完整内容部分
     *
     * @param command 命令
     */
    public static byte[] parseRkData(String command) {
        try {
            // Payload is whatever follows the second comma: "OK+RX=1,5,hello" has commas at 7 and
            // 9 and yields the bytes of "hello". With fewer than two commas, the whole command is
            // returned as bytes.
            if (command != null && command.startsWith("OK+RX=")) {
                int commaIndex = command.indexOf(",");
                int commaIndex2 = command.indexOf(",", commaIndex + 1);
                if (commaIndex < 0 || commaIndex2 < 0) {
                    return command.getBytes(StandardCharsets.UTF_8);
                } else {
                    return command.substring(commaIndex2 + 1).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                // Lines that are not RX pass through whole, and null gives an empty array.
                return command != null ? command.getBytes(StandardCharsets.UTF_8) : new byte[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return command.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Override
    public ParserResult getCommandAndParas(String command) {
        ParserResult ret = new ParserResult();
        // find() searches the whole line, so a code after leading noise still counts; when nothing
        // matches, ret is returned as freshly constructed.
        Matcher matcher = pattern.matcher(command);
        if (matcher.find()) {
            ret.isCommand = true;
            ATRspEnum atRspEnum = strConvertATRspEnum(matcher.group());
            ret.rspCode = atRspEnum.getValue();
            ret.content = command;
            switch (atRspEnum) {
                case OK_XT:
                    // Replaces the rspCode and content set just above with the text before and
                    // after the first '='.
                    ret = parseCodeAndContent(ret, command);
                    // The markers are tested in this order and the first one found decides; a
                    // later match is ignored.
                    if (command.contains(GAPEnum.XT_CONNECTED.getValue())) {
                        ret.rspCode = "SPPLONGRANGECONNECTED";
                    } else if (command.contains(GAPEnum.XT_DISCONNECTED.getValue())) {
                        ret.rspCode = "SPPLONGRANGEDISCONNECTED";
                    } else if (command.contains(GAPEnum.XT_RX.getValue())) {
                        // RX lines carry received data, so they are not reported as commands.
                        ret.isCommand = false;
                        int commaIndex = command.indexOf(",");
                        int commaIndex2 = command.indexOf(",", commaIndex + 1);
                        if (commaIndex != -1 && commaIndex2 != -1) {
                            //OK+RX=1,2,完整数据
                            ret.content = command.substring(commaIndex2 + 1).replaceAll("OK\\+RX=\\d+,\\d+,", "");
                            if (ret.content.contains("AT+")) {
                                // Cuts the payload at the first "AT+", so "abcAT+X" gives "abc".
                                int index = ret.content.indexOf("AT+");
                                if (index != -1) {
                                    ret.content = ret.content.substring(0, index);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    public List<String> parse(byte[] bytes, int read) {
        // The buffer keeps its unfinished bytes between calls, so a line split across two reads
        // comes out on the second call.
        return readEndString.putBytes(bytes, read);
    }

    /**
     * 处理发现协议转换成透传数据    只要不是发送命令返回的就是透传数据
     * 返回值为完整协议
     */
    public class ReadEndString {
        /**
         * Holds the bytes left unfinished after the last call; cacheLen counts how many of them
         * are valid. A tail of 10240 bytes or more is not kept.
         */
        byte[] cacheNotParseBytes = new byte[10240];
        int cacheLen = 0;


        public List<String> putBytes(byte[] read, int readLen) {
            // A length of -1 means nothing was read; the cache stays as it is for the next call.
            if (readLen == -1) {
                //没有读到内容
                return new ArrayList<>();
            }
            // Cached bytes go first, so a line that started in an earlier chunk is rebuilt in
            // order.
            int len = cacheLen + readLen;
            byte[] tempBytes = new byte[len];
            if (cacheLen > 0) {
                for (int i = 0; i < cacheLen; i++) {
                    tempBytes[i] = cacheNotParseBytes[i];
                }
            }
            //缓存没解析的数据
            System.arraycopy(read, 0, tempBytes, cacheLen, readLen);
            String headString2 = new String(tempBytes, StandardCharsets.UTF_8);
            List<String> result = new ArrayList<>();
            List<Byte> dataCacheList = new ArrayList<>();
            List<Byte> wouldCacheList2 = new ArrayList<>();
            // A new state machine is made on each call, so the cached bytes are replayed through
            // it from the start.
            CharParseStateMachine parseStateMachine = new CharParseStateMachine();//定义状态机
            for (int i = 0; i < len; i++) {
                byte b = tempBytes[i];
                CharState stringState = parseStateMachine.nextChar((char) b);
                // On End, the bytes gathered since the last Start (without CR or LF), prefixed by
                // any text held back from an earlier SEND line, make up one line. The byte that
                // signalled End is not part of that line; if it is not CR or LF, it starts the
                // next list.
                if (stringState == CharState.End) {
                    //end,整条命令已结束，根据已有的dataCacheList进行处理
                    if (dataCacheList.isEmpty()) {
                        //没有得到数据
                    } else {
                        int wouldCacheList2Len = wouldCacheList2.size();
                        byte[] dataBytess = new byte[wouldCacheList2Len + dataCacheList.size()];
                        for (int i1 = 0; i1 < wouldCacheList2Len; i1++) {
                            dataBytess[i1] = wouldCacheList2.get(i1);
                        }
                        for (int i1 = 0; i1 < dataCacheList.size(); i1++) {
                            dataBytess[wouldCacheList2Len + i1] = dataCacheList.get(i1);
                        }
                        wouldCacheList2.clear();
                        String s = new String(dataBytess, StandardCharsets.UTF_8);
                        // A line holding a SEND reply is split: only the reply, e.g.
                        // "OK+SEND=1,5", is emitted, and any other text in it is held back to
                        // prefix the next line. So "OK+SEND=1,5hello" emits the reply and keeps
                        // "hello".
                        Matcher matcher = Pattern.compile("OK\\+SEND=\\d+,\\d+(?:\\r\\n|\\n\\r|\\r|\\n)?").matcher(s);
                        if (matcher.find()) {
                            //字符串是匹配上了OK+Send=x,y
                            String group = matcher.group();
                            result.add(group);
                            String dataStr = s.replaceAll("OK\\+SEND=\\d+,\\d+(?:\\r\\n|\\n\\r|\\r|\\n)?", "");
                            if (!dataStr.isEmpty()) {
                                byte[] dataByte = dataStr.getBytes(StandardCharsets.UTF_8);
                                for (byte o : dataByte) {
                                    wouldCacheList2.add(o);
                                }
                            }
                        } else {
                            // Any other line is emitted whole.
                            result.add(s);
                        }
                    }
                    //新的一条命令整，重新开始
                    dataCacheList = new ArrayList<>();
                } else if (stringState == CharState.Start) {
                    // A Start state discards the bytes gathered so far, so stray bytes before a
                    // line begins are dropped.
                    dataCacheList = new ArrayList<>();
                }
                // CR and LF are never stored, so emitted lines carry no line breaks.
                if (b == '\r' || b == '\n') {

                } else {
                    dataCacheList.add(b);
                }
            }
            // Held-back text goes in front of the unfinished bytes so that it is replayed first on
            // the next call; if it reaches the cache size, it is dropped.
            if (wouldCacheList2.size() > 0 && wouldCacheList2.size() < cacheNotParseBytes.length) {
                dataCacheList.addAll(0, wouldCacheList2);
            }


            //将没有解析的字节记录下来，下一次进行处理
            if (dataCacheList.size() > 0 && dataCacheList.size() < cacheNotParseBytes.length) {
                cacheLen = dataCacheList.size();
                for (int i = 0; i < cacheLen; i++) {
                    cacheNotParseBytes[i] = dataCacheList.get(i);
                }
            } else {
                cacheLen = 0;
            }

            return result;
        }

    }
}
