/*
 * Runs one NTRIP client connection loop on a worker thread that the constructor starts; the thread
 * idles until start() and exits for good after stop(). While started and the network is up,
 * processNtrip opens a TCP socket (optionally bound to an Android Network), sends a source-table
 * or mountpoint request chosen by the protocol string, and classifies the caster's first reply. It
 * then strips the response header and passes every later chunk of bytes to the callback as an
 * NtripSnippet. Caller threads share the socket streams with the worker: sendGGA writes position
 * sentences, and bindNtripSocket and stop close the socket to force a reconnect or an exit. Status
 * codes go through onStatusBack, which drops a code equal to the last one delivered.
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
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;
import com.qx.wz.xutils.network.NetworkManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Map;

/**
 * Acts as the Runnable for its own worker thread, and as the listener that getParam serves for
 * error codes passed as Integer.
 */
public class NtripAlgorithm implements ConditionsTrueDo.ConditionsTrueListener<Integer>, Runnable {

    /**
     * Protocol values compared in processNtrip; any other value opens a raw TCP connection and
     * sends no request.
     */
    public static final String NTRIP_SOURCETABLE = "ntripsourcetable";
    public static final String NTRIP_RTCM_STD = "rtcm_std";
    /**
     * Status moves from CREATED to STARTED to STOPPED; STOPPED ends the run loop, so a later
     * start() has no thread to act on.
     */
    public static final int RUNNING_STATUS_CREATED = 1;
    public static final int RUNNING_STATUS_STARTED = 2;
    public static final int RUNNING_STATUS_STOPPED = 3;
    private static final String TAG = "NtripAlgorithm";
    /**
     * Only the first 25 bytes of the caster's first reply are compared against these prefixes.
     */
    private static final String NTRIP_ICY_200_OK = "ICY 200 OK";
    private static final String NTRIP_SOURCETABLE_200_OK = "SOURCETABLE 200 OK";
    private static final String NTRIP_UNAUTHORIZED = "HTTP/1.0 401 Unauthorized";
    private static final String NTRIP_UNAUTHORIZED_2 = "HTTP 401 Unauthorized";
    private static final String NTRIP_UNAUTHORIZED_3 = "HTTP/1.1 401 Unauthorized";
    /**
     * Volatile because start and stop write it on caller threads while the worker polls it.
     */
    private volatile int mRunningStatus = RUNNING_STATUS_CREATED;
    private double initLat = 0;
    private double initLon = 0;
    private WzNtripSetting mWzNtripSetting;
    private NtripChangedCallback mWzRtcmChangedCallback;
    /**
     * Replaced on each connection by processNtrip and set back to null in its finally block;
     * bindNtripSocket and stop close them from other threads.
     */
    private Socket nsocket = null;
    private InputStream nis = null;
    private OutputStream nos = null;

    private ConditionsTrueDo<Integer> mConditions;

    private Context mApplicationContext;

    private String nProtocol = NTRIP_SOURCETABLE;
    /**
     * Set after a GGA write succeeds and cleared when a write fails or the read loop reports a
     * request failure; the loop's timeout check only applies while it is true.
     */
    private volatile boolean isSendGGA = false;
    /**
     * Starts at -1 so the first status code is delivered unless that code is itself -1.
     */
    private int mLastFlag = -1;

    NetworkManager mNetworkManager;

    private Network network;

    private Map<String, Object> extrasMap;
    private LinkProperties linkProperties;

    /**
     * When true, doBindSocket connects only if a Network is present and the API level is 21 or
     * higher.
     */
    boolean isForceBindNetWork;

    /**
     * Delegates with latitude and longitude both 0.
     */
    public NtripAlgorithm(Context context, WzNtripSetting setting) {
        this(context, setting, 0, 0);
    }

    /**
     * Starts the worker thread at once; it sleeps in one-second steps until start() is called.
     */
    public NtripAlgorithm(Context context, WzNtripSetting setting, double lat, double lon) {

        mApplicationContext = context.getApplicationContext();

        mWzNtripSetting = setting;
        setProtocol(setting.getRequestProtocol());

        initLat = lat;
        initLon = lon;

        // Registers this object as the listener; setChangedCallback later sets this helper's flag
        // to true.
        mConditions = new ConditionsTrueDo<>(this);

        NetworkManager.init(context);
        mNetworkManager = NetworkManager.getIntance();

        new Thread(this).start();
    }

    /**
     * Assigns network and isForceBindNetWork before the thread starts, so the first connection
     * already sees them.
     */
    public NtripAlgorithm(Context context, WzNtripSetting setting, double lat, double lon, Network network, boolean isForceBindNetWork) {

        this.network = network;
        this.isForceBindNetWork = isForceBindNetWork;
        mApplicationContext = context.getApplicationContext();

        mWzNtripSetting = setting;
        setProtocol(setting.getRequestProtocol());

        initLat = lat;
        initLon = lon;

        mConditions = new ConditionsTrueDo<>(this);

        NetworkManager.init(context);
        mNetworkManager = NetworkManager.getIntance();

        new Thread(this).start();

        PLog.dd(TAG, "intial" + "   " + "network " + network + "   " + "forceBindNetWork " + isForceBindNetWork);
    }

    /**
     * Android's CRLF flag makes the encoded text end in "\r\n", and that ending is the only line
     * terminator the Authorization header gets in prepareReqPramasStd.
     */
    private String ToBase64(String pwd) {
        return Base64.encodeToString(pwd.getBytes(), Base64.CRLF);
    }

    /**
     * Binding has to happen before connect. In force mode with no network or an old API level, the
     * method returns without connecting, and processNtrip then reports
     * QXWZ_STATUS_NTRIP_REQUEST_FAIL. Outside force mode it binds when it can and always connects,
     * with a 10 000 ms timeout.
     */
    private void doBindSocket(SocketAddress sockaddr) throws IOException {
        int apiVersion = Build.VERSION.SDK_INT;
        if (isForceBindNetWork) {
            if (ObjectUtil.nonNull(network)) {
                // Network.bindSocket(Socket) exists only from API 21, hence the version check.
                if (apiVersion >= 21) {
                    network.bindSocket(nsocket);
                    PLog.dd("bindNtripSocket", "wf_bindSocket 22 network = " + network + "  success ");
                    PLog.dd("bindNtripSocket", "Ntrip nsocket1 sockaddr = " + sockaddr);
                    BLogger.d("NtripAlgorithm ntrip-bindSocket-forceNetWork-hasNetWork - connect");
                    nsocket.connect(sockaddr, 10000);
                } else {
                    BLogger.d("NtripAlgorithm ntirp-bindSocket-forceNetwork-ver low - no connect");
                }
            } else {
                BLogger.d("NtripAlgorithm ntrip-bindSocket-forceNetwork-noNetWork - no connect");
            }
        } else {
            if (ObjectUtil.nonNull(network)) {
                if (apiVersion >= 21) {
                    network.bindSocket(nsocket);
                    PLog.dd("bindNtripSocket", "wf_bindSocket 22 network = " + network + "  success ");
                    BLogger.d("NtripAlgorithm ntrip-bindSocket-hasNetWork");
                } else {
                    BLogger.d("NtripAlgorithm ntrip-bindSocket-ver low");
                }
            } else {
                BLogger.d("NtripAlgorithm ntrip-bindSocket-noNetWork");
            }
            PLog.dd("bindNtripSocket", "Ntrip nsocket1 sockaddr = " + sockaddr);
            BLogger.d("NtripAlgorithm ntrip-socket connect");
            nsocket.connect(sockaddr, 10000);
        }
    }

    /**
     * Swallows callback exceptions so a failing consumer cannot end the read loop.
     */
    private void onCallBack(NtripSnippet snippet) {
        if (mWzRtcmChangedCallback != null) {
            try {
                mWzRtcmChangedCallback.onRtcmDatachanged(snippet);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delivers a code only when it differs from the last delivered one. For example, repeated
     * QXWZ_STATUS_NETWORK_UNAVAILABLE reports every 500 ms reach the callback once. mLastFlag
     * changes only while a callback is set.
     */
    private void onStatusBack(int code, String message) {
        if (mWzRtcmChangedCallback != null && mLastFlag != code) {
            mLastFlag = code;
            try {
                mWzRtcmChangedCallback.onStatusChanged(code, message);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles one connection from connect to close and returns when the read loop breaks; run()
     * then waits 500 ms and calls it again while the status is still STARTED.
     */
    private void processNtrip() throws Exception {
        try {
            boolean bFoundHeadEnd;
            long lastDataTag = 0;
            // InetSocketAddress resolves the host name here, when it is constructed.
            SocketAddress sockaddr = new InetSocketAddress(mWzNtripSetting.getHost(), mWzNtripSetting.getPort());
            PLog.d(TAG, "HOST : " + mWzNtripSetting.getHost() + "  Port : " + mWzNtripSetting.getPort() + "  " + mWzNtripSetting.getUser() + "  ******");
            // Create a TCP socket
            nsocket = new Socket();
            PLog.w("bindNtripSocket", "wf_bindSocket 11 network = " + network + "   " + isForceBindNetWork + "   " + (Build.VERSION.SDK_INT >= 21));
            doBindSocket(sockaddr);
            PLog.i(TAG, "Ntrip nsocket2 = " + nsocket.toString());
            if (nsocket.isConnected()) {
                // A read that waits 20 s throws a timeout, which the loop counts in countReadOut
                // and retries.
                nsocket.setSoTimeout(20 * 1000);
                nis = nsocket.getInputStream();
                nos = nsocket.getOutputStream();

                PLog.i(TAG, "nProtocol : " + nProtocol);
                // The protocol is read on every connection, so setProtocol affects the next
                // connect.
                if (NTRIP_SOURCETABLE.equals(getProtocol())) {
                    prepareReqPramasSourceTable();
                } else if (NTRIP_RTCM_STD.equals(getProtocol())) {
                    prepareReqPramasStd();
                } else {
                    PLog.i(TAG, "This is a raw TCP/IP connection");
                }

                // The same buffer is reused for every read, so each snippet gets its own copy
                // before the next read overwrites the bytes.
                byte[] buf = new byte[4096];
                bFoundHeadEnd = false;
                int ret;
                long curTag = lastDataTag;
                int countReadOut = 0;
                // Makes sure only the first chunk received is checked for a status line.
                boolean bCheck401 = true;
                while (mRunningStatus != RUNNING_STATUS_STOPPED) {
                    try {
                        ret = -1;
                        curTag = System.currentTimeMillis() - lastDataTag;
                        // Counts as a failure only after at least one read and a sent GGA. It
                        // fires when 150 000 ms (1500*100) pass since the last read, or when the
                        // header is done and more than 6 reads in a row failed. With the 20 s
                        // timeout, seven timeouts take about 140 s. The check runs only when a
                        // read returns or throws.
                        if (lastDataTag != 0 && isSendGGA && ((curTag > 1500 * 100) || (bFoundHeadEnd && countReadOut > 6))) {
                            isSendGGA = false;
                            WzNtripCode errorCode = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                            onStatusBack(errorCode.getCode(), errorCode.getMessage());
                            break;
                        }
                        // Blocks for up to 20 s; stop() or bindNtripSocket closing the socket
                        // makes it throw early.
                        ret = nis.read(buf, 0, 4096);

                        PLog.d(TAG, "Rtmc read " + "================");
                        lastDataTag = System.currentTimeMillis();
                    } catch (Exception ex1) {
                        // A closed socket means stop or rebind, so the loop ends; other
                        // exceptions, mostly timeouts, are retried.
                        if (nsocket.isClosed() || nsocket.isOutputShutdown()) {
                            break;
                        }
                        /*非致命性的错误，重试*/
                        countReadOut++;
                        continue;
                    }

                    // -1 means the caster closed the stream.
                    if (ret < 0) {
                        break;
                    }
                    if (ret > 0) {

                        /**
                         * if we didn't find the end of the header, search again
                         */
                        if (bFoundHeadEnd == false) {

                            /**
                             * first line from caster?
                             */
                            if (bCheck401) {
                                // The whole first chunk, decoded with the default charset, becomes
                                // the source-table message, so at most the 4096 bytes from that
                                // one read are reported.
                                String source = new String(buf, 0, ret);
                                PLog.i(TAG, "Ntrip received first line: " + source);
                                // Caps the status prefix at min(25, ret) bytes.
                                int endIndex = 25;
                                if ((25) > ret) {
                                    endIndex = ret;
                                }
                                String msg = new String(buf, 0, endIndex);
                                bCheck401 = false;
                                PLog.i(TAG, "Ntrip received status: " + msg);


                                // A 401 reply gives AUTH_FAIL and ends the connection; SOURCETABLE
                                // 200 OK reports the table text and ends it; ICY 200 OK gives
                                // AUTH_OK and reading goes on; anything else gives NO_ICY_OK and
                                // ends it. Raw TCP connections go through the same check.
                                if (msg.startsWith(NTRIP_UNAUTHORIZED) || msg.startsWith(NTRIP_UNAUTHORIZED_2) || msg.startsWith(NTRIP_UNAUTHORIZED_3)) {
                                    WzNtripCode errorCode = WzNtripCode.QXWZ_STATUS_NTRIP_AUTH_FAIL;
                                    onStatusBack(errorCode.getCode(), NTRIP_UNAUTHORIZED);
                                    break;
                                } else if (msg.startsWith(NTRIP_SOURCETABLE_200_OK)) {
                                    WzNtripCode errorCode = WzNtripCode.QXWZ_STATUS_NTRIP_SOURCETABLE_OK;
                                    onStatusBack(errorCode.getCode(), source);
                                    break;
                                } else if (msg.startsWith(NTRIP_ICY_200_OK)) {
                                    // Only this branch keeps the connection open for data.
                                    WzNtripCode errorCode = WzNtripCode.QXWZ_STATUS_NTRIP_AUTH_OK;
                                    onStatusBack(errorCode.getCode(), NTRIP_ICY_200_OK);
                                    bCheck401 = false;
                                } else {
                                    WzNtripCode errorCode = WzNtripCode.QXWZ_STATUS_NTRIP_NO_ICY_OK;
                                    onStatusBack(errorCode.getCode(), "NO NTRIP_ICY_200_OK");
                                    break;
                                }
                            }

                            /**
                             * search header end
                             */
                            for (int i = 0; i < ret - 3; i++) {
                                // Looks for CR LF CR LF (13 10 13 10); stopping at ret - 3 keeps i
                                // + 3 inside the chunk. For example, if the chunk holds "ICY 200
                                // OK" plus a match at index 10 and ret is 114, i becomes 14 and
                                // 100 bytes are forwarded.
                                if (buf[i] == 13 && buf[i + 1] == 10 && buf[i + 2] == 13 && buf[i + 3] == 10) {

                                    /**
                                     * copy remaining data from buffer
                                     * nBytes will send to decoder
                                     */
                                    i += 4;
                                    // When the header ends exactly at the chunk's end, nothing is
                                    // forwarded from this chunk.
                                    if (i < ret) {
                                        try {
                                            int nBytes = ret - i;
                                            byte[] subBuf = new byte[nBytes];
                                            System.arraycopy(buf, i, subBuf, 0, nBytes);
                                            onCallBack(new NtripSnippet(subBuf, 0, nBytes));
                                        } catch (Exception ex2) {

                                        }
                                    }
                                    break;
                                }
                            }
                            // the first response block is treated as the whole header
                            bFoundHeadEnd = true;

                        } else {/*decode*/

                            // Send received bytes to the decoder
                            byte[] subBuf1 = new byte[ret];

                            // Forwards a copy of exactly the ret bytes read.
                            System.arraycopy(buf, 0, subBuf1, 0, ret);
                            onCallBack(new NtripSnippet(subBuf1, 0, subBuf1.length));

                        }
                    }
                    // Reached after every read that did not throw, so countReadOut counts
                    // consecutive failed reads only.
                    countReadOut = 0;
                }
            } else {
                // Reached only when doBindSocket skipped the connect in force mode.
                WzNtripCode code = WzNtripCode.QXWZ_STATUS_NTRIP_REQUEST_FAIL;
                onStatusBack(code.getCode(), code.getMessage());
            }
        } finally {
            // Nulling the fields makes sendGga return early until the next connection opens new
            // streams.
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
            } catch (Exception e) {
            }
        }
    }

    /**
     * Forwards only NtripRunError, wrapped in a WzException that carries its code; other codes and
     * calls with no callback are dropped.
     */
    void error(NtripErrorCode errorCode, String msg, Throwable throwable) {
        if (mWzRtcmChangedCallback != null && errorCode == NtripErrorCode.NtripRunError) {
            WzException e = new WzException(errorCode.getCode(), msg, throwable);
            mWzRtcmChangedCallback.onErrorChanged(msg, e);
        }
    }

    /**
     * Takes one copy of nos so a concurrent close that nulls the field cannot change the stream
     * partway through the method.
     */
    private void sendGga(String ggastr) {
        // A null stream means no connection is open; the sentence is dropped and isSendGGA is left
        // as it is.
        OutputStream os = nos;
        if (os == null) {
            return;
        }
        try {
            if (mWzRtcmChangedCallback != null) {
                mWzRtcmChangedCallback.getGGA(ggastr);
            }
            // Only IOException is caught, so an exception thrown by getGGA reaches the caller and
            // the write is skipped.
            os.write(ggastr.getBytes());
            os.flush();
            isSendGGA = true;
        } catch (IOException e) {
            isSendGGA = false;
        }
    }

    /**
     * Stores the network for the next connection and closes the current streams and socket. The
     * worker's pending read then fails, the loop ends, and run() reconnects through the new
     * network. linkProperties and extrasMap are only stored.
     */
    public void bindNtripSocket(Network network1, LinkProperties linkProperties1, Map<String, Object> extrasMap) {
        network = network1;
        linkProperties = linkProperties1;
        this.extrasMap = extrasMap;
        PLog.w("bindNtripSocket", "wf_bindSocket ###bindNtripSocket## 00 network = " + network1);
        // Each close is attempted on its own, so a failure on one stream still lets the others
        // close.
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

    public boolean getSendGGAStatus() {
        return isSendGGA;
    }

    /**
     * Requests the caster's source table without a mountpoint or credentials. It needs nos to be
     * open, which processNtrip arranges before calling it.
     */
    public void prepareReqPramasSourceTable() {
        /**
         * Build request string parameter List
         */
        StringBuilder requestPrams = new StringBuilder("GET / HTTP/1.0\r\n");
        requestPrams.append("User-Agent: NTRIP GNSSInternetRadio/" + "1.4.10" + "\r\n");
        requestPrams.append("Accept: */*\r\n");
        requestPrams.append("Connection: close\r\n");
        requestPrams.append("\r\n");
        PLog.i(TAG, "Ntrip pramas 4= " + requestPrams.toString());

        try {
            // On a write failure, closing the socket makes the next read throw, see a closed
            // socket and end the loop.
            nos.write(requestPrams.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            closeSocketQuietly();
        }
    }

    public void prepareReqPramasStd() {
        /**
         * Build request string parameter List
         */
        StringBuilder requestPrams = new StringBuilder("GET /" + mWzNtripSetting.getMountPoint() + " HTTP/1.0\r\n");
        requestPrams.append("User-Agent: NTRIP GNSSInternetRadio/" + "1.4.10" + "\r\n");
        requestPrams.append("Accept: */*\r\n");
        requestPrams.append("Connection: close\r\n");
        PLog.i(TAG, "Ntrip pramas mWzNtripSetting.getUser()= " + mWzNtripSetting.getUser());
        // Sends Basic credentials only when the user is not blank, as base64 of "user:password".
        if (StringUtil.isNotBlank(mWzNtripSetting.getUser())) {
            requestPrams.append("Authorization: Basic " + ToBase64(mWzNtripSetting.getUser() + ":" + mWzNtripSetting.getPassword()));
        }
        // The blank line that ends the request header.
        requestPrams.append("\r\n");
        // credentials are masked in the log
        PLog.i(TAG, "Ntrip pramas 4= " + requestPrams.toString().replaceAll("(?s)Authorization: Basic .*", "Authorization: Basic ***"));

        try {
            nos.write(requestPrams.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            closeSocketQuietly();
        }
    }

    /**
     * Closes only the socket and leaves the fields set; the read loop notices the closed socket
     * and exits, and its finally block clears the fields.
     */
    private void closeSocketQuietly() {
        Socket s = nsocket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Keeps processNtrip running while STARTED, retrying 500 ms after each connection ends or the
     * network is unavailable, and polling every second before start(). Exceptions are absorbed
     * with a 500 ms pause, so only stop() ends the thread.
     */
    @Override
    public void run() {
        while (mRunningStatus != RUNNING_STATUS_STOPPED) {

            try {
                if (mRunningStatus == RUNNING_STATUS_STARTED) {
                    if (mNetworkManager.isNetworkAvailable()) {
                        processNtrip();
                    } else {
                        WzNtripCode code = WzNtripCode.QXWZ_STATUS_NETWORK_UNAVAILABLE;
                        onStatusBack(code.getCode(), code.getMessage());
                    }
                    // Delays the reconnect after a connection ends, normally or not.
                    Thread.sleep(500);
                } else {
                    Thread.sleep(1000);
                }
            } catch (IOException e) {
                WzUtils.sleepInMillis(500);
            } catch (Exception e) {
                WzUtils.sleepInMillis(500);
            }
        }
        PLog.i(TAG, "WzOutLocationChipDiffAlgorithm stopped!");
    }

    /**
     * Adds the CRLF line ending, so callers pass the sentence without a terminator.
     */
    public void sendGGA(String ggastr) {
        sendGga(ggastr + "\r\n");
    }

    /**
     * A null callback is ignored and any existing callback is kept.
     */
    public void setChangedCallback(NtripChangedCallback callback) {
        if (callback != null) {
            mWzRtcmChangedCallback = callback;
            mConditions.setFlag(true);
        }
    }

    /**
     * Used from the next connection on.
     */
    public void setProtocol(String protocol) {
        nProtocol = protocol;
    }

    /**
     * Null is ignored; host, port and credentials are read again on the next connection.
     */
    public void setWzNtripSetting(WzNtripSetting setting) {
        if (setting != null) {
            mWzNtripSetting = setting;
        }
    }

    /**
     * The worker notices the change within about one second.
     */
    public void start() {
        mRunningStatus = RUNNING_STATUS_STARTED;
    }

    /**
     * Closing the socket unblocks a pending read so the worker can exit; the thread cannot be
     * restarted afterwards.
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

    /**
     * Passes the code through onStatusBack with a null message, so it is also dropped when it
     * repeats the last code.
     */
    @Override
    public void getParam(Integer errorCode) {
        onStatusBack(errorCode, null);
    }
}
