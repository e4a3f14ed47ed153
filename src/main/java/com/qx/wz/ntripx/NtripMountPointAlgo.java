/*
 * Fetches an NTRIP caster's source table over a raw TCP socket and hands the parsed mount points
 * to a listener. Each constructor starts a worker thread running run(), which idles until start()
 * and then calls processMountPoint, pausing 500 ms between attempts while the network is
 * available. processMountPoint connects, optionally binding the socket to a Network, sends a GET /
 * request and reads chunks until ENDSOURCETABLE, an auth error, end of stream or a stall timeout.
 * Every outcome goes through onStatusBack, which drops a code equal to the previous one and calls
 * stop() once a non-empty list is parsed. The socket and stream fields are shared between the
 * worker and callers: stop() and bindNtripSocket close them from outside, which ends a blocked
 * read.
 */
package com.qx.wz.ntripx;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.util.Base64;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.ConditionsTrueDo;
import com.qx.wz.common.WzUtils;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.parser.GGAParser;
import com.qx.wz.parser.util.Position;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;
import com.qx.wz.xutils.network.NetworkManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NtripMountPointAlgo implements ConditionsTrueDo.ConditionsTrueListener<Integer>, Runnable {

    /**
     * Default value of nProtocol; the protocol is stored and logged but does not change the
     * request that is sent.
     */
    public static final String NTRIP_SOURCETABLE = "ntripsourcetable";
    /**
     * run() sleeps in 1 s steps while CREATED and works while STARTED; STOPPED ends run(), so a
     * later start() has no thread left to act on.
     */
    public static final int RUNNING_STATUS_CREATED = 1;
    public static final int RUNNING_STATUS_STARTED = 2;
    public static final int RUNNING_STATUS_STOPPED = 3;
    private static final String TAG = "NtripMountPointAlgo";
    private static final String NTRIP_ICY_200_OK = "ICY 200 OK";
    private static final String NTRIP_SOURCETABLE_200_OK = "SOURCETABLE 200 OK";
    /**
     * The three 401 prefixes and ERROR are matched against at most the first 25 bytes of each
     * chunk, which all map to the auth-fail code.
     */
    private static final String NTRIP_UNAUTHORIZED = "HTTP/1.0 401 Unauthorized";
    private static final String NTRIP_UNAUTHORIZED_3 = "HTTP/1.1 401 Unauthorized";
    private static final String NTRIP_UNAUTHORIZED_2 = "HTTP 401 Unauthorized";
    private static final String NTRIP_ERROR = "ERROR";
    private static final String NTRIP_SOURCETABLE_END = "ENDSOURCETABLE";
    /**
     * Shared by every instance; sendGga(lat, lon) overwrites its position and reads it back under
     * the class lock.
     */
    private static GGAParser parser = new GGAParser("$GPGGA,000001,3100.0000,N,12100.0000,E,1,8,1,0,M,-32,M,3,0*4B");
    private Network network;
    private LinkProperties linkProperties;
    private Map<String, Object> extrasMap;
    NetworkManager mNetworkManager;
    /**
     * When true, the socket connects only if network is non-null on API 21 or newer; otherwise it
     * stays unconnected and the attempt is reported as a request failure.
     */
    boolean isForceBindNetWork;
    /**
     * Volatile because start() and stop() write it from caller threads while the worker thread
     * reads it.
     */
    private volatile int mRunningStatus = RUNNING_STATUS_CREATED;
    /**
     * Collects source-table text across reads, starting with the chunk that holds the SOURCETABLE
     * 200 OK header; null when no table is in progress.
     */
    private StringBuffer mountPointStrBuffer;
    private Socket nsocket = null;
    private InputStream nis = null;
    private OutputStream nos = null;
    private String nProtocol = NTRIP_SOURCETABLE;
    private NtripMountPointListener mNtripMountPointListener;
    private WzNtripSetting mWzNtripSetting;
    private ConditionsTrueDo<Integer> mConditions;
    private double initLat;
    private double initLon;
    private Context mApplicationContext;
    /**
     * True after a GGA write succeeds, false after a failed write or a stall timeout; the 150 s
     * stall check in processMountPoint only applies while it is true.
     */
    private volatile boolean isSendGGA = false;
    /**
     * Last code passed to onStatusBack; a repeat of the same code is dropped, so a failure that
     * recurs every 500 ms is reported once until another code comes in.
     */
    private int mLastFlag = -1;

    /**
     * Same as the next constructor with position 0, 0.
     */
    public NtripMountPointAlgo(Context context, WzNtripSetting wzNtripSetting, NtripMountPointListener mNtripMountPointListener) {
        this(context, wzNtripSetting, 0, 0, mNtripMountPointListener);
    }

    /**
     * The worker thread starts here but does nothing until start() moves the status to STARTED.
     */
    public NtripMountPointAlgo(Context context, WzNtripSetting wzNtripSetting, double initLat, double initLon, NtripMountPointListener ntripMountPointListener) {
        this.mApplicationContext = context.getApplicationContext();
        this.mWzNtripSetting = wzNtripSetting;
        mNtripMountPointListener = ntripMountPointListener;
        setProtocol(wzNtripSetting.getRequestProtocol());
        this.initLat = initLat;
        this.initLon = initLon;

        // getParam receives the Integer this helper delivers and forwards it to onStatusBack as a
        // status code.
        mConditions = new ConditionsTrueDo<>(this);
        NetworkManager.init(context);
        mNetworkManager = NetworkManager.getIntance();
        (new Thread(this)).start();
    }

    /**
     * Variant used by NtripMountPointManagerImpl; network and isForceBindNetWork decide in
     * doBindSocket whether the socket is bound before it connects.
     */
    public NtripMountPointAlgo(Context context, WzNtripSetting mWzNtripSetting, double initLat, double initLon, Network network, boolean isForceBindNetWork, NtripMountPointListener mNtripMountPointListener) {
        this.network = network;
        this.isForceBindNetWork = isForceBindNetWork;
        this.mApplicationContext = context.getApplicationContext();
        this.mWzNtripSetting = mWzNtripSetting;
        this.mNtripMountPointListener = mNtripMountPointListener;
        setProtocol(mWzNtripSetting.getRequestProtocol());
        this.initLat = initLat;
        this.initLon = initLon;
        this.mConditions = new ConditionsTrueDo<Integer>(this);
        NetworkManager.init(context);
        mNetworkManager = NetworkManager.getIntance();
        (new Thread(this)).start();
    }

    private String ToBase64(String s) {
        return Base64.encodeToString(s.getBytes(), 4);
    }

    /**
     * Connects nsocket with a 10 s timeout, binding it to network first when that is non-null and
     * the API is 21 or newer. In forced mode a missing network or an older API skips the connect
     * as well, which processMountPoint then sees as an unconnected socket.
     */
    private void doBindSocket(SocketAddress socketAddress) throws IOException {
        int v = Build.VERSION.SDK_INT;
        if (isForceBindNetWork) {
            if (ObjectUtil.nonNull(network) && v >= Build.VERSION_CODES.LOLLIPOP) {
                network.bindSocket(nsocket);
                BLogger.d("get mountpoint - bindSocket1 network = " + network.toString());
                PLog.w(TAG, "Ntrip nsocket1 sockaddr = " + socketAddress);
                BLogger.d("get mountpoint - connect");
                nsocket.connect(socketAddress, 10000);
            }
        } else {
            if (ObjectUtil.nonNull(network) && v >= Build.VERSION_CODES.LOLLIPOP) {
                network.bindSocket(nsocket);
                BLogger.d("get mountpoint - bindSocket2 network = " + network.toString());
            }
            PLog.w(TAG, "Ntrip nsocket1 sockaddr = " + socketAddress);
            BLogger.d("get mountpoint - connect");
            nsocket.connect(socketAddress, 10000);
        }
    }

    /**
     * Splits the table on CRLF and each line on ';'; only lines with at least 17 fields become
     * mount points, so header and short lines are skipped. Fields 17 and 18 are optional. Entries
     * are keyed by mount point name, so a later line with the same name replaces an earlier one,
     * blank names are dropped and the result follows HashMap order, not table order.
     */
    private List<NtripMountPoint> getMountPoints(String sourceTable) {
        Map<String, NtripMountPoint> map = new HashMap<>();
        List<NtripMountPoint> mountPointList = new ArrayList<NtripMountPoint>();
        String s_strs[] = sourceTable.split("\\r\\n");

        PLog.w(TAG, "getMountPoints s_strs: " + Arrays.toString(s_strs));
        for (int i = 0; i < s_strs.length; i++) {
            String m_strs[] = s_strs[i].split(";");
            if (m_strs != null && m_strs.length >= 17) {
                NtripMountPoint mountPoint = new NtripMountPoint();
                mountPoint.setType(m_strs[0]);
                mountPoint.setMountpoint(m_strs[1]);
                mountPoint.setIdentifier(m_strs[2]);
                mountPoint.setDiffFormat(m_strs[3]);
                mountPoint.setFormatDetails(m_strs[4]);
                mountPoint.setCarrierData(m_strs[5]);
                mountPoint.setSystem(m_strs[6]);
                mountPoint.setNet(m_strs[7]);
                mountPoint.setCountry(m_strs[8]);
                mountPoint.setLat(m_strs[9]);
                mountPoint.setLon(m_strs[10]);
                mountPoint.setNeedNmea(m_strs[11]);
                mountPoint.setBaseType(m_strs[12]);
                mountPoint.setSoftware(m_strs[13]);
                mountPoint.setCompression(m_strs[14]);
                mountPoint.setAuthentication(m_strs[15]);
                mountPoint.setFee(m_strs[16]);
                if (m_strs.length > 17) {
                    mountPoint.setBitrate(m_strs[17]);
                }
                if (m_strs.length > 18) {
                    mountPoint.setMisc(m_strs[18]);
                }
                map.put(mountPoint.getMountpoint(), mountPoint);
                PLog.w(TAG, "getMountPoints mountPoint: " + mountPoint.toString());
            }
            PLog.w(TAG, "getMountPoints m_strs: " + Arrays.toString(m_strs));
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (StringUtil.isNotBlank(key)) {
                mountPointList.add(map.get(key));
            }
        }
        return mountPointList;
    }

    /**
     * Reports nothing without a listener. mLastFlag is updated before the callbacks, so a repeat
     * is dropped even if the listener threw. For SOURCETABLE_OK with non-blank text the list goes
     * to onSourceTableChanaged, even when it is empty, before onStatusChanged; exceptions from the
     * listener are swallowed.
     */
    private void onStatusBack(int flag, String status) {
        BLogger.d("get mountpoint end: status=" + flag);
        if (mNtripMountPointListener == null) {
            return;
        }
        if (mLastFlag == flag) {
            return;
        }
        mLastFlag = flag;
        try {
            if (flag == WzNtripCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK.getCode() && StringUtil.isNotBlank(status)) {
                List<NtripMountPoint> mountPointList = getMountPoints(status);
                // A non-empty list ends the worker: stop() closes the socket, and the read loop
                // breaks right after this call returns.
                if (CollectionUtil.notEmpty(mountPointList) && mountPointList.size() > 0) {
                    stop();
                }
                mNtripMountPointListener.onSourceTableChanaged(mountPointList);
            }
            mNtripMountPointListener.onStatusChanged(flag, status);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Runs one connection from connect to close. Host and port are read from mWzNtripSetting on
     * each call, so a new setting takes effect on the next attempt.
     */
    private void processMountPoint() throws Exception {
        try {
            SocketAddress ntripSocketAddress = new InetSocketAddress(mWzNtripSetting.getHost(), mWzNtripSetting.getPort());
            nsocket = new Socket();
            PLog.w(TAG, "wf_bindSocket processMountPoint network = " + network + "   " + isForceBindNetWork + "   " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
            doBindSocket(ntripSocketAddress);

            PLog.i(TAG, "Ntrip processMountPoint nsocket2 = " + nsocket.toString());
            // Only an unconnected socket left by forced binding gets here; a failed connect throws
            // instead and is reported by run().
            if (!nsocket.isConnected()) {
                WzNtripCode wzNtripCode = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                onStatusBack(wzNtripCode.getCode(), wzNtripCode.getMessage());
                return;
            }
            // Reads block for at most 20 s; a timeout lands in the inner catch and the loop reads
            // again while the socket stays open.
            nsocket.setSoTimeout(20000);
            nis = nsocket.getInputStream();
            nos = nsocket.getOutputStream();

            PLog.i(TAG, "processMountPoint nProtocol : " + nProtocol);
            prepareReqPramasSourceTable();
            byte[] buffer = new byte[4096];
            int size = 0;
            long readCredFTime = 0;
            while (mRunningStatus != RUNNING_STATUS_STOPPED) {
                try {
                    size = 0;
                    long times = System.currentTimeMillis() - readCredFTime;
                    // readCredFTime marks the last read that returned, not timed-out reads.
                    // Example: after a GGA is sent and reads then time out every 20 s, the eighth
                    // timeout puts the gap at 160 s, above 150 s, and the attempt fails.
                    if( readCredFTime != 0 && isSendGGA && times > 2.5 * 60 * 1000) { //超过150秒未收到数据,结束本次连接
                        isSendGGA = false; // 超时时要将isSendGGA设为假
                        WzNtripCode wzNtripCode = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                        onStatusBack(wzNtripCode.getCode(), wzNtripCode.getMessage());
                        break;
                    }
                    size = nis.read(buffer, 0, buffer.length);
                    PLog.d(TAG, "Rtmc read ================");
                    readCredFTime = System.currentTimeMillis();
                    // End of stream ends this attempt; run() then waits 500 ms and connects again.
                    if (size < 0) {
                        break;
                    } else if (size > 0) {
                        String firstLine = new String(buffer, 0, size);
                        PLog.i(TAG, "Ntrip received first line: " + firstLine);
                        // At most 25 bytes are compared; "HTTP/1.0 401 Unauthorized" is exactly 25
                        // characters long.
                        int secondIndex = (25 <= size) ? 25 : size;
                        String status = new String(buffer, 0, secondIndex);
                        BLogger.d("get mountpoint - Ntrip received status: " + status);
                        if (status.startsWith(NTRIP_UNAUTHORIZED) || status.startsWith(NTRIP_UNAUTHORIZED_2) || status.startsWith(NTRIP_ERROR) || status.startsWith(NTRIP_UNAUTHORIZED_3)) {
                            onStatusBack(WzNtripCode.QXWZ_STATUS_NTRIP_AUTH_FAIL.getCode(), NTRIP_UNAUTHORIZED);
                            break;
                        } else if (status.startsWith(NTRIP_SOURCETABLE_200_OK)) {
                            // The header chunk itself is appended too; its lines have too few
                            // fields and getMountPoints skips them.
                            mountPointStrBuffer = new StringBuffer();
                        }
                        // The end marker may arrive in the same chunk as the header, or later,
                        // or split across chunks, so the search starts just far enough back in
                        // the buffer to catch a split marker. Without a buffer the chunk is
                        // searched alone and dropped if it holds no marker.
                        StringBuffer table = ObjectUtil.nonNull(mountPointStrBuffer) ? mountPointStrBuffer : new StringBuffer();
                        // Example: with 100 characters already buffered and a 14-character marker,
                        // the search starts at 87, so a marker whose first 13 characters ended the
                        // previous chunk is still found.
                        int from = Math.max(0, table.length() - NTRIP_SOURCETABLE_END.length() + 1);
                        table.append(firstLine);
                        int end = table.indexOf(NTRIP_SOURCETABLE_END, from);
                        if (end >= 0) {
                            // Only the text before the marker is kept, once.
                            table.setLength(end);
                            PLog.i(TAG, "Ntrip END_SOURCETABLE " + table.toString());
                            onStatusBack(WzNtripCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK.getCode(), table.toString());
                            // Cleared so a later header starts a fresh table rather than appending
                            // to this one.
                            mountPointStrBuffer = null;
                            break;
                        }
                    }
                } catch (Exception e2) {
                    // Copied to a local because another thread may null the field. Errors such as
                    // read timeouts keep the loop going; it ends once stop() or bindNtripSocket
                    // has closed the socket.
                    Socket socket = nsocket;
                    if (socket == null || socket.isClosed() || socket.isOutputShutdown()) {
                        break;
                    }
                }
            }
        } finally {
            // Streams and socket are closed and nulled on every exit path, so the next attempt in
            // run() starts from a new socket; a failure while closing is reported as a request
            // failure.
            try {
                if (nis != null) {
                    nis.close();
                    nis = null;
                }
                if (nos != null) {
                    nos.close();
                    nos = null;
                }
                if (nsocket != null) {
                    nsocket.close();
                    nsocket = null;
                }
            } catch (Exception localException3) {
                WzNtripCode wzNtripCode = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                onStatusBack(wzNtripCode.getCode(), wzNtripCode.getMessage());
            }
        }
    }

    /**
     * Stores the network for the next connection and closes the current streams and socket, which
     * makes the blocked read fail and the read loop exit; while STARTED, run() reconnects after
     * 500 ms with the new network. linkProperties and extrasMap are only stored.
     */
    public void bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> extrasMap) {
        this.network = network;
        this.linkProperties = linkProperties;
        this.extrasMap = extrasMap;
        PLog.w("bindNtripSocket", "wf_bindSocket ###bindNtripSocket## 00 network = " + network);
        if (nis != null) {
            try {
                nis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            nis = null;
        }
        if (nos != null) {
            try {
                nos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            nos = null;
        }
        if (nsocket != null) {
            try {
                nsocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            nsocket = null;
        }
    }

    public String getProtocol() {
        return nProtocol;
    }

    public void setProtocol(String protocol) {
        nProtocol = protocol;
    }

    public boolean getSendGGAStatus() {
        return isSendGGA;
    }

    /**
     * Sends an HTTP/1.0 GET for the root path with no credentials, the request a caster answers
     * with its source table.
     */
    public void prepareReqPramasSourceTable() {
        StringBuilder reqPramas = new StringBuilder();
        reqPramas.append("GET / HTTP/1.0\r\n");
        reqPramas.append("User-Agent: NTRIP GNSSInternetRadio/1.4.10\r\n");
        reqPramas.append("Accept: */*\r\n");
        reqPramas.append("Connection: close\r\n");
        reqPramas.append("\r\n");
        BLogger.d("get mountpoint - send source table request");
        PLog.i(TAG, "Ntrip pramas 4= " + reqPramas.toString());

        try {
            // Must run after nos is set; a write failure closes the socket, which ends the read
            // loop.
            nos.write(reqPramas.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Socket socket = nsocket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Appends CRLF to the given sentence and writes it to the open connection.
     */
    public void sendGGA(String GGA) {
        StringBuilder sb = new StringBuilder();
        sb.append(GGA);
        sb.append("\r\n");
        sendGga(sb.toString());
    }

    /**
     * Builds the sentence from the shared parser under the class lock, so two instances cannot
     * interleave setting a position and formatting it.
     */
    public void sendGga(double lat, double lon) {
        StringBuilder sb = new StringBuilder();
        synchronized (NtripMountPointAlgo.class) {
            parser.setPosition(new Position(lat, lon));
            sb.append(parser.toString());
        }
        sb.append("\r\n");
        sendGga(sb.toString());
    }

    /**
     * Reads nos once because another thread may null it; without an open connection nothing is
     * written and isSendGGA is left unchanged.
     */
    private void sendGga(String GGA) {
        OutputStream os = nos;
        if (os == null) {
            return;
        }
        try {
            os.write(GGA.getBytes());
            os.flush();
            isSendGGA = true;
        } catch (IOException e) {
            isSendGGA = false;
        }
    }

    /**
     * Exceptions from an attempt, such as a failed connect, are reported as a request failure
     * followed by a 500 ms pause, and the loop goes on until STOPPED.
     */
    @Override
    public void run() {
        while (mRunningStatus != RUNNING_STATUS_STOPPED) {
            try {
                if (mRunningStatus == RUNNING_STATUS_STARTED) {
                    if (mNetworkManager.isNetworkAvailable()) {
                        processMountPoint();
                    } else {
                        WzNtripCode wzNtripCode = WzNtripCode.QXWZ_STATUS_NETWORK_UNAVAILABLE;
                        onStatusBack(wzNtripCode.getCode(), wzNtripCode.getMessage());
                    }
                    Thread.sleep(500);
                } else {
                    Thread.sleep(1000);
                }
            } catch (IOException e) {
                WzNtripCode wzNtripCode = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                onStatusBack(wzNtripCode.getCode(), wzNtripCode.getMessage());
                WzUtils.sleepInMillis(500);
            } catch (Exception e) {
                WzNtripCode wsCode = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                onStatusBack(wsCode.getCode(), wsCode.getMessage());
                WzUtils.sleepInMillis(500);
            }
        }
        PLog.i(TAG, "NtripMountPointAlgo stopped!");
    }

    /**
     * A null listener is ignored; otherwise the listener is replaced and the condition helper's
     * flag is set.
     */
    public void setChangedCallback(NtripMountPointListener ntripMountPointListener) {
        if (null != ntripMountPointListener) {
            this.mNtripMountPointListener = ntripMountPointListener;
            mConditions.setFlag(true);
        }
    }

    /**
     * Null is ignored; a new setting is used from the next connection on.
     */
    public void setWzNtripSetting(WzNtripSetting wzNtripSetting) {
        if (wzNtripSetting != null) {
            this.mWzNtripSetting = wzNtripSetting;
        }
    }

    public void start() {
        mRunningStatus = RUNNING_STATUS_STARTED;
    }


    /**
     * Closing the socket unblocks a pending read so the worker can see STOPPED; the streams are
     * closed by the worker's finally block.
     */
    public void stop() throws WzException {
        mRunningStatus = RUNNING_STATUS_STOPPED;
        if (nsocket != null) {
            try {
                nsocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getParam(Integer errorCode) {
        onStatusBack(errorCode, null);
    }
}
