package com.bw.yml;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the YModem library (com.bw.yml; no published artifact): the sender side of YMODEM
 * (CRC mode), driven by the receiver's bytes. The receiver's 'C' asks for the header block
 * (file name and size), ACK moves on, each further 'C'/ACK gets the next data block of sendSize
 * bytes (1024 with STX, else 128 with SOH), NAK repeats a block, and after the last block EOT is
 * sent until ACKed and an empty header block ends the batch. Outgoing bytes go to
 * onDataReady; ten NAKs in a row or a CAN fail the transfer. With checkMd5 set, the file must
 * have that MD5 or nothing is sent.
 */
public class YModem {
    private static final byte SOH = 0x01;
    private static final byte STX = 0x02;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte CRC_REQUEST = 'C';
    private static final int MAX_ERRORS = 10;

    private enum State {
        IDLE, WAIT_HEADER_REQUEST, WAIT_HEADER_ACK, WAIT_DATA_REQUEST, WAIT_DATA_ACK, WAIT_EOT_ACK,
        WAIT_END_REQUEST, WAIT_END_ACK, DONE
    }

    private final Context context;
    private final String filePath;
    private final String fileName;
    private final String md5;
    private final int sendSize;
    private final YModemListener listener;
    private final CRC16 crc16 = new CRC16();

    private State state = State.IDLE;
    private byte[] fileData;
    private int blockNumber;
    private int offset;
    private byte[] lastPacket;
    private int errors;

    private YModem(Builder builder) {
        context = builder.context;
        filePath = builder.filePath;
        fileName = builder.fileName;
        md5 = builder.md5;
        sendSize = builder.sendSize == 1024 ? 1024 : 128;
        listener = builder.listener;
    }

    public static class Builder {
        private Context context;
        private String filePath;
        private String fileName;
        private String md5;
        private int sendSize = 1024;
        private YModemListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder checkMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder sendSize(int sendSize) {
            this.sendSize = sendSize;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }

    /** Reads the file and waits for the receiver's first 'C'. */
    public void start() {
        try {
            fileData = readFile();
        } catch (IOException e) {
            fail("read file failed: " + e.getMessage());
            return;
        }
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(fileData))) {
            fail("md5 check failed");
            return;
        }
        blockNumber = 0;
        offset = 0;
        errors = 0;
        state = State.WAIT_HEADER_REQUEST;
    }

    public void stop() {
        state = State.IDLE;
    }

    public void onReceiveData(byte[] data) {
        if (data == null) {
            return;
        }
        for (byte b : data) {
            onReceiveByte(b);
        }
    }

    private void onReceiveByte(byte b) {
        if (b == CAN && state != State.IDLE && state != State.DONE) {
            fail("transfer cancelled by receiver");
            return;
        }
        switch (state) {
            case WAIT_HEADER_REQUEST:
                if (b == CRC_REQUEST) {
                    send(headerPacket(fileName, fileData.length));
                    state = State.WAIT_HEADER_ACK;
                }
                break;
            case WAIT_HEADER_ACK:
                if (b == ACK) {
                    errors = 0;
                    blockNumber = 1;
                    state = State.WAIT_DATA_REQUEST;
                } else if (b == NAK || b == CRC_REQUEST) {
                    resend();
                }
                break;
            case WAIT_DATA_REQUEST:
                if (b == CRC_REQUEST) {
                    sendNextData();
                }
                break;
            case WAIT_DATA_ACK:
                if (b == ACK) {
                    errors = 0;
                    offset = Math.min(offset + sendSize, fileData.length);
                    blockNumber++;
                    if (listener != null) {
                        listener.onProgress(offset, fileData.length);
                    }
                    sendNextData();
                } else if (b == NAK) {
                    resend();
                }
                break;
            case WAIT_EOT_ACK:
                if (b == ACK) {
                    errors = 0;
                    state = State.WAIT_END_REQUEST;
                } else if (b == NAK) {
                    resend();
                }
                break;
            case WAIT_END_REQUEST:
                if (b == CRC_REQUEST) {
                    send(headerPacket(null, 0));
                    state = State.WAIT_END_ACK;
                }
                break;
            case WAIT_END_ACK:
                if (b == ACK) {
                    state = State.DONE;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (b == NAK) {
                    resend();
                }
                break;
            default:
                break;
        }
    }

    private void sendNextData() {
        if (offset >= fileData.length) {
            send(new byte[]{EOT});
            state = State.WAIT_EOT_ACK;
            return;
        }
        int size = sendSize;
        byte[] block = new byte[size];
        int count = Math.min(size, fileData.length - offset);
        System.arraycopy(fileData, offset, block, 0, count);
        for (int i = count; i < size; i++) {
            block[i] = 0x1A;
        }
        send(packet(size == 1024 ? STX : SOH, blockNumber, block));
        state = State.WAIT_DATA_ACK;
    }

    private byte[] headerPacket(String name, int length) {
        byte[] block = new byte[128];
        if (name != null) {
            byte[] info = (name + "\0" + length + " ").getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(info, 0, block, 0, Math.min(info.length, block.length));
        }
        return packet(SOH, 0, block);
    }

    private byte[] packet(byte start, int number, byte[] block) {
        byte[] packet = new byte[3 + block.length + 2];
        packet[0] = start;
        packet[1] = (byte) number;
        packet[2] = (byte) ~number;
        System.arraycopy(block, 0, packet, 3, block.length);
        int crc = crc16.calcCRC(block);
        packet[packet.length - 2] = (byte) (crc >> 8);
        packet[packet.length - 1] = (byte) crc;
        return packet;
    }

    private void send(byte[] packet) {
        lastPacket = packet;
        if (listener != null) {
            listener.onDataReady(packet);
        }
    }

    private void resend() {
        if (++errors >= MAX_ERRORS) {
            fail("too many errors");
            return;
        }
        if (lastPacket != null && listener != null) {
            listener.onDataReady(lastPacket);
        }
    }

    private void fail(String reason) {
        state = State.IDLE;
        if (listener != null) {
            listener.onFailed(reason);
        }
    }

    private byte[] readFile() throws IOException {
        InputStream in;
        File file = new File(filePath);
        if (!file.exists() && context != null) {
            in = context.getAssets().open(filePath);
        } else {
            in = new FileInputStream(file);
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5Of(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte d : digest) {
                sb.append(String.format("%02x", d & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
