/*
 * Wraps a native DXF triangle reader reached through TriangleNetLibJNI. Create it, call loadFile,
 * then read the triangles through size and getItem. delete frees the native object once if this
 * wrapper owns it, and finalize calls delete.
 */
package com.melvilor.trianglelib;

public class CDxfTriangleRead {
  protected boolean owned;
  private long nativeHandle;

  protected CDxfTriangleRead(long nativeHandle, boolean owned) {
    this.owned = owned;
    this.nativeHandle = nativeHandle;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (owned) {
        // Ownership is cleared before the native delete so that a repeated call cannot free the
        // object twice.
        owned = false;
        TriangleNetLibJNI.delete_CDxfTriangleRead(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public CDxfTriangleRead() {
    this(TriangleNetLibJNI.new_CDxfTriangleRead(), true);
  }

  public boolean loadFile(String strFileName) {
    return TriangleNetLibJNI.CDxfTriangleRead_loadFile(nativeHandle, this, strFileName);
  }

  public tagTriangleItem getItem(int index) {
    return new tagTriangleItem(TriangleNetLibJNI.CDxfTriangleRead_get(nativeHandle, this, index), true);
  }

  public int size() {
    return TriangleNetLibJNI.CDxfTriangleRead_size(nativeHandle, this);
  }

}
