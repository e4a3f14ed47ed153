package com.melvilor.trianglelib;

/**
 * Wraps a native file reader whose only operation, loadFile, passes a file name and a listener
 * handle to native code. Release or finalize frees the reader when it is owned.
 */
public class CadFileReader {
  private long nativeHandle;
  protected boolean memoryOwned;

  protected CadFileReader(long obj, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativeHandle = obj;
  }

  protected static long getCPtr(CadFileReader obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        TriangleNetLibJNI.delete_CadFileReader(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public boolean loadFile(String cFileName, iCadItemOutputListener outputListener) {
    // A null listener is passed as handle 0. Passing the listener object too keeps it reachable
    // for the whole call.
    return TriangleNetLibJNI.CadFileReader_loadFile(nativeHandle, this, cFileName,
        iCadItemOutputListener.getCPtr(outputListener), outputListener);
  }

  @Override
  protected void finalize() {
    release();
  }

  public CadFileReader() {
    this(TriangleNetLibJNI.new_CadFileReader(), true);
  }

}
