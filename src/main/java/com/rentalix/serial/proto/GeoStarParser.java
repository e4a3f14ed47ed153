/*
 * Serves the same %R1Q request lines as GeoParser and adds automatic watch steps for some ids.
 * setIoDevice reads switch files from the featurePoint folder on external storage that turn on
 * auto watch, feature-point watch and star watch. It also builds the TMC and EDM service clients
 * that these steps call, so it must run before handle. With auto watch on, id 9027 switches the
 * night light by whether the requested angles are near a feature point, and id 2107 may replace
 * its angle reading through a counted ATR step. Feature points come from fp.txt and are reloaded
 * only when that file's modification time changes.
 */
package com.rentalix.serial.proto;

import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.android.aidl.para.TMC;
import com.rentalix.android.lib.IMLibClient;
import com.rentalix.serial.ResponseList;
import com.rentalix.serial.ThreadUtils;
import com.rentalix.serial.Util;
import com.rentalix.serial.command.Command;
import com.rentalix.serial.command.Commands;
import com.rentalix.serial.command.InvalidCommand;
import com.rentalix.serial.communicate.RemoteDeviceAgent;
import com.rentalix.serial.proto.bean.FeaturePoint;
import com.rentalix.serial.proto.bean.HV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class GeoStarParser extends BaseProtoParser {
    //%R1Q,0:824875
    static Pattern pattern = Pattern.compile("%R1Q,\\d+(,\\d+)?:((-?\\d+(\\.\\d+)?,?)|(\"\\w+\",?))*");
    static InvalidCommand invalidCommand = new InvalidCommand();
    //弧度
    double atrSearchAngle = 0.00872664625997164788461845384244;

    /**
     * Read from autoWatchFpSwitch.txt; selects feature-point measuring on 2107 in place of
     * night-light switching on 9027.
     */
    boolean isAutoFpWatch;

    String autoFpWatchFilePath;

    String watchStarFilePath;


    /**
     * Read from autoWatchSwitch.txt; neither the 9027 step nor the 2107 step runs without it.
     */
    boolean isAutoWatch;
    String autoWatchFilePath;
    /**
     * When false, doFeaturePointMeasure resets openAtrCount to 1 on every call, so the seven-count
     * limit never applies.
     */
    boolean isWatchStar;

    ITMCService mITMCService;
    IEDMService mIEdmService;


    /**
     * Checked feature points from the last load of fp.txt; null until the file has been read once.
     */
    List<FeaturePoint> points;
    /**
     * Modification time of fp.txt when points was loaded; the constructor's -1 forces the first
     * load.
     */
    long lastModifiedTime;

    /**
     * In-range reading count used by doFeaturePointMeasure, starting at 1.
     */
    int openAtrCount;

    public GeoStarParser() {
        autoWatchFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "featurePoint" + File.separator + "autoWatchSwitch.txt";
        autoFpWatchFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "featurePoint" + File.separator + "autoWatchFpSwitch.txt";
        watchStarFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "featurePoint" + File.separator + "isWatchStar.txt";
        lastModifiedTime = -1;
        openAtrCount = 1;
    }


    /**
     * Same layout as GeoParser's reply builder, but the line ends with LF only.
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
        sb.append("\n");
        return sb.toString().getBytes();
    }

    /**
     * %R1Q,2107,3:1.2,0.5 gives id 2107, transaction 3 and parameters [1.2, 0.5]; the transaction
     * id is 0 when the header has no third field.
     */
    public ParserResult getCommandAndParas(String str) {
        String[] s1 = str.substring(0, str.indexOf(":")).split(",");
        String[] paras = str.substring(str.indexOf(":")).replaceFirst(":", "").split(",");
        int rpcId = Integer.parseInt(s1[1]);
        int reqID = 0;
        if (s1.length == 3) {
            reqID = Integer.parseInt(s1[2]);
        }
        List<String> list = new ArrayList<String>();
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
                // Unknown ids get a plain success reply, except 50004, which returns null.
                if (!Commands.isContain(parserResult.rpcId)) {
                    //不存在的命令
                    if (parserResult.rpcId == 50004) return null;
                    responseList = ResponseList.success();
                } else {
                    Command command = Commands.getCommand(parserResult.rpcId);
                    Response response = Commands.executeCommand(command, parserResult.paras);
                    // The first two parameters of 9027 are read as horizontal and vertical angles;
                    // with fewer parameters the exception is caught and null is returned.
                    if (parserResult.rpcId == 9027 && isAutoWatch) {
                        if (!isAutoFpWatch) {
                            getFeaturePoints();
                            //夜视照明
                            openOrCLoseNightLight(Util.parseDouble(parserResult.paras.get(0)), Util.parseDouble(parserResult.paras.get(1)), points);
                        } else {
                            // Restarts the ATR count and turns the light off if it is on;
                            // setNightLightOnOff is called only when the state is wrong, so it
                            // acts as a toggle.
                            openAtrCount = 1;
                            if ((boolean) mIEdmService.getNightLightOnOff().data) {
                                mIEdmService.setNightLightOnOff();
                            }
                        }
                    }

                    // Requires both switches; the reloaded points are passed in, and the result
                    // replaces the angle response used for the reply.
                    if (parserResult.rpcId == 2107 && isAutoFpWatch && isAutoWatch) {
                        getFeaturePoints();
                        response = doFeaturePointMeasure(points, response);
                    }


                    //获取到AIDL实体类后的处理
                    if (response.isSuccess()) {
                        if (parserResult.rpcId == 9027 || parserResult.rpcId == 9028) {
                            runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        responseList = command.buildResponseList(response);
                    } else responseList = ResponseList.create(response.errorCode);
                }
                responseList.setTrd(parserResult.trId);
                sendBytes = buildSendBytes(responseList.toList());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sendBytes;
    }

    public boolean isValidCommand(String str) {
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else return false;
    }

    @Override
    public void setIoDevice(RemoteDeviceAgent ioDevice) {
        super.setIoDevice(ioDevice);
        mITMCService = IMLibClient.getInstance().buildClientFunc(ITMCService.class);


        isAutoWatch = isOpen(autoWatchFilePath);

        isAutoFpWatch = isOpen(autoFpWatchFilePath);

        isWatchStar = isOpen(watchStarFilePath);

        mIEdmService = IMLibClient.getInstance().buildClientFunc(IEDMService.class);

    }

    ReadEndString readEndString = new ReadEndString();

    @NotNull
    @Override
    public List<String> parse(byte[] data, int length) {
        return readEndString.putBytes(data, length);
    }

    private void getFeaturePoints() {
        // Loads only when fp.txt exists and its modification time differs from the cached one;
        // otherwise points keeps its old value. Each line is one JSON FeaturePoint, and only
        // non-null entries marked checked are kept.
        String featurePointParh = Environment.getExternalStorageDirectory() + File.separator + "featurePoint" + File.separator + "fp.txt";
        File featurePointFile = new File(featurePointParh);
        Gson gson = new Gson();
        if (featurePointFile.exists() && featurePointFile.lastModified() != lastModifiedTime) {
            List<FeaturePoint> featurePoints = new ArrayList<>();
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(featurePointFile))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    FeaturePoint bean = gson.fromJson(line, FeaturePoint.class);
                    //启用的才加入
                    if (bean != null && bean.isChecked()) {
                        featurePoints.add(bean);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The time and list are stored even after a read error, so a partly read file stays in
            // use until it changes again.
            lastModifiedTime = featurePointFile.lastModified();
            points = featurePoints;
        }
    }

    /**
     * True only when the file exists and its first line, trimmed, is exactly 1; a missing, empty
     * or unreadable file counts as off.
     */
    private boolean isOpen(String filePath) {
        final File file = new File(filePath);
        boolean isOpenAutoWatch = false;
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line = br.readLine();
                isOpenAutoWatch = line != null && "1".equals(line.trim());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (isOpenAutoWatch) {
                return true;
            }

        }
        return false;

    }

    public class ReadEndString {
        char[] cacheNotParseBytes = new char[1024];
        int cacheLen = 0;

        /**
         * Same splitter as GeoParser's: only CR emits a line and LF clears the buffer, so A B CR
         * LF C returns [AB] and keeps C, and a tail of 1024 characters or more is dropped.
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
            if (len > 0 && len < cacheNotParseBytes.length) {
                cacheLen = len;
                strBuff.getChars(0, len, cacheNotParseBytes, 0);
            } else {
                cacheLen = 0;
            }
            return list;
        }

    }

    public static class CharParseStateMachine {
        CharState state = CharState.Start;

        /**
         * A new machine is created for each putBytes call, so its state never carries over between
         * calls.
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

    public class ParserResult {
        int rpcId;
        int trId;
        List<String> paras;
    }

    //进行特征点测量  并打开atr
    private Response<?> doFeaturePointMeasure(List<FeaturePoint> points, Response<?> response) {
        if (response.isSuccess()) {
            TMC.HVAngle hvAngle = (TMC.HVAngle) response.data;
            boolean isInRange = HV.isInRange(hvAngle.dha, hvAngle.dv, points);
            // With star watch off the count is held at 1, so every in-range reading takes the ATR
            // branch.
            if (!isWatchStar) {
                openAtrCount = 1;
            }
            //特征点搜索时才测7次，并且atr量角开启
            if (isInRange) {
                boolean isFisrtInit = false;
                // With star watch on, counts 1 to 6 take the branch and raise the count to 7;
                // after that the count still rises, but the branch is skipped until 9027 handling
                // in feature-point mode resets it.
                if (openAtrCount >= 7) {
                    isFisrtInit = true;
                }
                openAtrCount++;
                //计数未到7时才进行这个操作
                if (!isFisrtInit) {
                    Response openAtrReponse = null;
                    String tip = "正在开启ATR照准";
                    showToast(tip);
                    if (openAtrReponse.isSuccess()) {
                        showToast("ATR照准成功，正在读取角度" + (openAtrCount - 1));
                    } else {
                        openAtrCount--;
                        showToast("ATR照准失败");
                        return null;
                    }
                    // The reply carries this new TMC_MEA_INC reading instead of the reading that
                    // triggered the check.
                    response = mITMCService.getAngle5(TMC.InclinePrg.TMC_MEA_INC);
                }
            } else {
                // Outside the range, a toast warns only when valueInDiffRange holds, and the
                // original reading is returned.
                boolean isValueInRange = HV.valueInDiffRange(hvAngle.dha, hvAngle.dv, points);
                if (isValueInRange) {
                    showToast("距离目标点范围超限");
                }
            }
        } else {
            showToast("读取角度失败");
        }
        return response;

    }

    private void openOrCLoseNightLight(double dha, double dv, List<FeaturePoint> points) {
        // Reads the current state first because setNightLightOnOff takes no argument and is used
        // both to turn the light on and to turn it off.
        if (HV.isInRange(dha, dv, points)) {
            //打开
            boolean isOpen = (boolean) mIEdmService.getNightLightOnOff().data;
            if (!isOpen) {
                mIEdmService.setNightLightOnOff();
            }
        } else {
            //关闭
            boolean isOpen = (boolean) mIEdmService.getNightLightOnOff().data;
            if (isOpen) {
                mIEdmService.setNightLightOnOff();
            }
        }
    }

    /**
     * Posts the toast to the UI thread, so callers on any thread can use it.
     */
    private void showToast(final String infoStr) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ThreadUtils.getAppContext(), infoStr, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
