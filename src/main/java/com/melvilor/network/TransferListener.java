package com.melvilor.network;

/** 文件传输事件回调 */
public interface TransferListener {

  void onProgress( String file ,int progress);

  void onFinished();

  void onError(ResultCode code);

  void onCompleted( String filePath ,String fileName);
}
