package com.melvilor.network;

import app.device.control.NetworkEventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileTransferClient extends ProtocolClient {

  /** 文件传输事件监听器 */
  private TransferListener listener4 = null;

  public FileTransferClient() {}

  /** The file server: "file_server_host" (host:port) in the features file points it elsewhere. */
  @Override
  public void initHost() {
    super.initHost();
    DelimitedRecord address = new DelimitedRecord();
    address.split(AppUtils.getAppConfig().getFileServerHost(), ":");
    setServer(address.getString(0), address.getInt(1));
  }

  private boolean hidden = false;

  @Override
  protected int getBufferSize() {
    return 0x1000;
  }

  @Override
  protected boolean onFilePackage(
      MessageCode type, int command, byte[] data, int offset, int length) {
    switch (type) {
      case CODE_DEBUG_PACKAGE:
        {
          int packageSize = ByteUtils.readIntLE(data, offset + 4);
          int packageIndex = ByteUtils.readIntLE(data, offset + 8);
          int packageCount = ByteUtils.readIntLE(data, offset + 12);
          if (packageIndex >= packageCount) {
            if (listener4 != null) {
              listener4.onProgress(
                  String.format(
                      "download(%d) 总时间: %.2f 秒",
                      1 << (command & 7),
                      (System.currentTimeMillis() - startTime) * 0.001),
                  100);
            }
            close();
            break;
          }

          if (listener4 != null) {
            listener4.onProgress("", packageIndex * 100 / packageCount);
          }

          // 分批发送时只在最后一包应答
          if ((command & 8) != 0 && packageIndex + 1 != packageCount) {
            break;
          }

          byte[] buf = new byte[16];
          ByteUtils.writeIntLE(packageSize, buf, 4);
          ByteUtils.writeIntLE(packageIndex, buf, 8);
          ByteUtils.writeIntLE(packageCount, buf, 12);
          sendPacket(MessageCode.CODE_DEBUG_PACKAGE_BACK, command & 7, buf);
          break;
        }
      case CODE_DEBUG_PACKAGE_BACK:
        {
          int sendCount = command & 7;
          int sendCountTotal = 1 << sendCount;
          int packageSize = ByteUtils.readIntLE(data, offset + 4);
          int packageIndex = ByteUtils.readIntLE(data, offset + 8);
          int packageCount = ByteUtils.readIntLE(data, offset + 12);
          if (packageIndex >= packageCount) {
            if (listener4 != null) {
              listener4.onProgress(
                  String.format(
                      "upload(%d) 总时间: %.2f 秒",
                      sendCountTotal,
                      (System.currentTimeMillis() - startTime) * 0.001),
                  100);
            }
            close();
            break;
          }

          if (listener4 != null) {
            listener4.onProgress("", packageIndex * 100 / packageCount);
          }

          for (int i = 0; i < sendCountTotal; i++) {
            byte[] buf = new byte[(packageSize << 8) - 32 + 16];
            ByteUtils.writeIntLE(sendCountTotal, buf, 0);
            ByteUtils.writeIntLE(packageSize, buf, 4);
            ByteUtils.writeIntLE(packageIndex + i + 1, buf, 8);
            ByteUtils.writeIntLE(packageCount, buf, 12);
            sendPacket(
                MessageCode.CODE_DEBUG_PACKAGE,
                (i + 1 != sendCountTotal) ? (command | 8) : sendCount,
                buf);
          }
          break;
        }
      case CODE_FILE_PACKAGE:
        if (localPath.length() <= 0) {
          return true;
        }

        long totalSize = ByteUtils.readLongLE(data, offset + 0);
        long pos = ByteUtils.readLongLE(data, offset + 8);

        int dataLength = length - 16;
        synchronized (FILE_LOCK) {
          try {
            // 追加写入临时文件
            File file = new File(localPath + ".temp");

            FileOutputStream outStream = null;
            try {
              outStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            }
            if (file.length() == pos) {
              pos += dataLength;
              outStream.write(data, offset + 16, dataLength);
            } else {
              pos = file.length();
            }

            outStream.close();
          } catch (Exception e) {
          }
        }

        int status = 0; // 传输状态  0:未完成  1:完成  2:校验失败
        byte[] packData1 = new byte[16];

        if (totalSize == pos)
        {
          status = 1;

          synchronized (FILE_LOCK) {
            try {
              // 重命名文件
              File file = new File(localPath);
              if (file.exists()) {
                file.delete();
              }

              file = new File(localPath + ".temp");
              file.renameTo(new File(localPath));
            } catch (Exception e) {
            }

            String sMD5 = computeMd5(localPath);
            if (!sMD5.equals(expectedMd5)) {
              try {
                File file = new File(localPath);
                if (file.exists()) {
                  file.delete();
                }
              } catch (Exception e) {
              }

              pos = 0;
              status = 2;
            } else {
              if (listener4 != null) {
                listener4.onCompleted(localPath, fileName);
              }
              localPath = "";
            }
          }
        }

        if (listener4 != null) {
          listener4.onProgress(fileName, (int) (100 * pos / totalSize));
        }

        if ((command & 8) == 0 || status != 0) {
          ByteUtils.writeIntLE(status, packData1, 0);
          ByteUtils.writeIntLE(64, packData1, 4);
          ByteUtils.writeLongLE(pos, packData1, 8);
          sendPacket(MessageCode.CODE_FILE_PACKAGE_BACK, command & 7, packData1);
        }

        return true;
      case CODE_FILE_PACKAGE_BACK:
        if (localPath.length() <= 0) {
          return true;
        }

        int status1 = ByteUtils.readIntLE(data, offset + 0);
        int packageSize = ByteUtils.readIntLE(data, offset + 4);

        if (status1 == 1) {
          if (listener4 != null) {
            listener4.onProgress(fileName, 100);
            listener4.onCompleted(localPath, fileName);
          }
          localPath = "";
        } else if (status1 == 0) {
          long[] fileSize = new long[1];
          long pos1 = ByteUtils.readLongLE(data, offset + 8);

          int sendCount = command & 7;
          int sendCountTotal = 1 << sendCount;

          List<byte[]> packData = readBlocks(localPath, (packageSize << 8) - 32, pos1, sendCountTotal, fileSize);
          for (int i = 0; i < packData.size(); i++) {
            pos1 += packData.get(i).length - 16;
            sendPacket(MessageCode.CODE_FILE_PACKAGE, (i + 1 != packData.size()) ? (command | 8) : sendCount, packData.get(i));
          }

          if (listener4 != null) {
            listener4.onProgress(fileName, (int) (100 * pos1 / fileSize[0]));
          }
        } else if (status1 == 2) // retry
        {
          if (listener4 != null) {
            listener4.onProgress(fileName, 0);
          }

          long[] nFileSize = new long[1];
          byte[] packData =
              readBlock(
                  localPath,
                  (packageSize << 8) - 32,
                  0,
                  nFileSize);
          if (packData != null) {
            sendPacket(MessageCode.CODE_FILE_PACKAGE, command & 7, packData);
          }
        } else if (status1 == 3) // cancel
        {
          if (listener4 != null) {
            listener4.onError(ResultCode.ERROR_FILE_TRANSFER_ABORT);
          }
          localPath = "";
        }

        return true;
      default:
        break;
    }
    return false;
  }

  @Override
  protected boolean onMessage(MessageCode messCode, String message) {

    if ((messCode == MessageCode.CODE_MESS_VERSION_GET_BACK)
        || (messCode == MessageCode.CODE_MESS_VERSION_DOWNLOAD_BACK)
        || (messCode == MessageCode.CODE_MESS_ADVERT_DOWNLOAD_BACK)) {
      return false;
    } else if (messCode == MessageCode.CODE_FILE_LIST_BACK) {
      NetworkEventDispatcher.postText(message);
      return true;
    }

    fieldParser.split(message, "\\|");

    ResultCode resultCode = ResultCode.fromCode(fieldParser.getInt(0));
    if (resultCode != ResultCode.SUCCESS) {
      if (messCode == MessageCode.CODE_FILE_DOWNLOAD_BACK) {
        if (listener4 != null) {
          listener4.onError(resultCode);
        }
      }
      return true;
    }

    switch (messCode) {
      case CODE_FILE_UPLOAD_BACK:
        // 服务器要求发送文件
        if (listener4 != null) {
          listener4.onProgress(fileName, 0);
        }

        long[] fileSize = new long[1];

        byte[] packData = readBlock(localPath, 0x3FE0, 0, fileSize);
        if (packData == null) {
          return true;
        }

        sendPacket(MessageCode.CODE_FILE_PACKAGE, 4, packData);
        if (listener4 != null) {
          listener4.onProgress(fileName, (int) (100 * (packData.length - 16) / fileSize[0]));
        }
        break;
      case CODE_DIR_CREATE_BACK:
        // 文件夹创建成功
        break;

      case CODE_MESS_VERSION_UPLOAD:
      case CODE_FILE_LIST_BACK:
        break;
      case CODE_FILE_DOWNLOAD_BACK:
        if (localPath.length() > 0) {
          return true;
        }

        if (listener4 != null) {
          listener4.onProgress(fileName, 0);
        }

        // 服务器同意下载文件
        if (fileName.isEmpty()) {
          fileName = fieldParser.getString(1);
        }
        String filePath =
            TextFormat.format2("%s/%s%s", baseDir, (hidden ? "." : ""), fileName);
        if (!isWithinDir(baseDir, filePath)) {
          if (listener4 != null) {
            listener4.onError(ResultCode.ERROR_FILE_TRANSFER_ABORT);
          }
          return true;
        }

        String sMD5 = fieldParser.getString(2);
        File file = new File(filePath);
        if (file.exists() && sMD5.equals(computeMd5(filePath))) {
          byte[] packData1 = new byte[12];
          ByteUtils.writeIntLE(1, packData1, 0);
          sendPacket(MessageCode.CODE_FILE_PACKAGE_BACK, 4, packData1);
          if (listener4 != null) {
            listener4.onProgress(fileName, 100);
            listener4.onCompleted(filePath, fileName);
          }
          break;
        }

        try {
          file.delete();
        } catch (Exception e) {
        }

        localPath = filePath;
        expectedMd5 = sMD5;
        break;
      default:
        return false;
    }
    return true;
  }

  /** 下载文件 */
  public void startDownload(String fileName, String localPath, String localName, boolean hidden) {
    this.hidden = hidden;
    this.baseDir = localPath;
    this.fileName = localName;
    sendText(MessageCode.CODE_FILE_DOWNLOAD, fileName);
  }

  /** 关闭链接 */
  @Override
  public void close() {
    if (isBusy()) {
      localPath = "";
      if (listener4 != null) {
        listener4.onFinished();
      }
    }
    localPath = "";
    super.close();
  }

  /** 请求文件列表 */
  public void requestFileList(int filterType, String localPath) {
    String sPathRemote = "";
    String message = TextFormat.format2("%d|%s|%s", filterType, localPath, sPathRemote);
    sendText(MessageCode.CODE_FILE_LIST, message);
  }

  protected List<byte[]> readBlocks(
      String fileName, int packageSize, long pos, int packageCount, long[] fileSize) {
    if (pos == 0) {
      pendingBlocks.clear();
    }

    if (pendingBlocks.size() >= packageCount) {
      List<byte[]> arrayData = new ArrayList<>();

      // 预存数据包头部记录了文件大小
      if (!pendingBlocks.isEmpty()) {
        fileSize[0] = ByteUtils.readLongLE(pendingBlocks.get(0), 0);
      }

      // 从预存列表取出
      for (int i = 0; i < packageCount; i++) {
        arrayData.add(pendingBlocks.get(0));
        pendingBlocks.remove(0);
      }

      return arrayData;
    }

    fileSize[0] = 0;
    try {
      // 打开文件
      File file = new File(fileName);
      FileInputStream inStream = new FileInputStream(file);

      fileSize[0] = file.length();
      inStream.skip(pos);

      List<byte[]> arrayData = new ArrayList<>();

      for (int i = 0; i < packageCount; i++) {
        if (fileSize[0] - pos < packageSize) {
          packageSize = (int) (fileSize[0] - pos);
        }

        if (packageSize <= 0) {
          break;
        }

        byte[] data = new byte[packageSize + 16];

        int nReadByte = inStream.read(data, 16, packageSize);
        ByteUtils.writeLongLE(fileSize[0], data, 0);
        ByteUtils.writeLongLE(pos, data, 8);
        arrayData.add(data);
        pos += nReadByte;
      }

      pendingBlocks.clear();
      if (packageSize > 0) {
        for (int i = 0; i < packageCount*8; i++)  // 预读取后续数据包
        {
          if (fileSize[0] - pos < packageSize) {
            packageSize = (int) (fileSize[0] - pos);
          }

          if (packageSize <= 0) {
            break;
          }

          byte[] data = new byte[packageSize + 16];

          int nReadByte = inStream.read(data, 16, packageSize);
          ByteUtils.writeLongLE(fileSize[0], data, 0);
          ByteUtils.writeLongLE(pos, data, 8);
          pendingBlocks.add(data);
          pos += nReadByte;
        }
      }

      inStream.close();
      return arrayData;
    } catch (Exception e) {
      return null;
    }
  }

  protected static boolean isWithinDir(String dir, String path) {
    try {
      String base = new File(dir + "/").getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      if (!base.endsWith(File.separator)) {
        base += File.separator;
      }
      return target.startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  protected byte[] readBlock(String fileName, int packageSize, long pos, long[] fileSize) {
    List<byte[]> buffer = readBlocks(fileName, packageSize, pos, 1, fileSize);
    if (buffer != null && buffer.size() > 0) {
      return buffer.get(0);
    }
    return null;
  }

  /** 计算文件MD5值 */
  public String computeMd5(String szFileName) {
    if (szFileName == null || szFileName.isEmpty()) {
      return "";
    }

    synchronized (DIGEST_LOCK) {
      MessageDigest digest = null;
      byte[] buffer = new byte[1024];

      try {
        digest = MessageDigest.getInstance("MD5");
        FileInputStream input = new FileInputStream(szFileName);

        while (true) {
          int len = input.read(buffer, 0, 1024);
          if (len == -1) {
            break;
          }
          digest.update(buffer, 0, len);
        }

        input.close();
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (digest != null) {
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String value = bigInt.toString(16);

        while (value.length() < 32) {
          value = "0" + value;
        }
        return value;
      }
      return "";
    }
  }

  public boolean isBusy() {
    return connected && localPath.length() > 0;
  }

  public void setTransferListener(TransferListener listener) {
    listener4 = listener;
  }

  /** 下载速度测试 */
  public void speedTestDownload(int wndSize, int dataSize) {
    int packageCount = 128 * 1000 / dataSize;

    startTime = System.currentTimeMillis();
    // 发送调试信息
    byte[] buf = new byte[16];
    ByteUtils.writeIntLE(dataSize, buf, 4);
    ByteUtils.writeIntLE(-1, buf, 8);
    ByteUtils.writeIntLE(packageCount, buf, 12);
    sendPacket(MessageCode.CODE_DEBUG_PACKAGE_BACK, wndSize & 0x07, buf);
  }

  /** 上载速度测试 */
  public void speedTestUpload(int wndSize, int dataSize) {
    int packageCount = 128 * 1000 / dataSize;

    startTime = System.currentTimeMillis();
    // 发送调试信息
    byte[] buf = new byte[(dataSize << 8) - 32 + 16];
    ByteUtils.writeIntLE(dataSize, buf, 4);
    ByteUtils.writeIntLE(0, buf, 8);
    ByteUtils.writeIntLE(packageCount, buf, 12);
    sendPacket(MessageCode.CODE_DEBUG_PACKAGE, wndSize & 0x07, buf);
  }

  /** 上载文件 */
  public void startUpload(String fileName, String remoteFile, String remotePath, boolean hidden) {
    if (fileName.length() <= 0) {
      return;
    }

    this.localPath = fileName;
    if (remoteFile.isEmpty()) {
      remoteFile = fileName.substring(fileName.lastIndexOf('/') + 1);
      this.fileName = remoteFile;
    } else {
      this.fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
    }

    String message =
        TextFormat.format2(
            "%s|%s|%s|%d", remoteFile, remotePath, computeMd5(fileName), hidden ? 1 : 0);
    sendText(MessageCode.CODE_FILE_UPLOAD, message);
  }

  protected DelimitedRecord fieldParser = new DelimitedRecord();

  /** 本地文件路径 */
  protected String localPath = "";

  /** 文件名 */
  private String fileName = "";

  /** 文件路径 */
  private String baseDir = "";

  private String expectedMd5 = "";
  private long startTime = -1;

  private FileOutputStream outputStream2 = null;

  private List<byte[]> pendingBlocks = new ArrayList<>();

  private static final Object FILE_LOCK = new Object();

  private static final Object DIGEST_LOCK = new Object();
}
