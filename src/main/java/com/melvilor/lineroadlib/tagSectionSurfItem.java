/*
 * Wraps a native section surface item that holds a name and an indexed list of section nodes, with
 * the same owned-handle and release scheme as the other wrappers here. Nodes are added through
 * native calls and read back by index. parse reads text into the item and toString produces text
 * from it, both in native code.
 */
package com.melvilor.lineroadlib;

public class tagSectionSurfItem {
  protected boolean ownsNative;

  private long nativePtr;

  protected static long nativeHandleOf(final tagSectionSurfItem obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  protected tagSectionSurfItem(final long nativePtr, final boolean ownsNative) {
    super();
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  public tagSectionSurfItem() {
    this(lineroadLibJNI.new_tagSectionSurfItem__SWIG_0(), true);
  }

  public tagSectionSurfItem(final tagSectionSurfItem other) {
    // Copies from other's native record; a null other passes handle 0 and null.
    this(lineroadLibJNI.new_tagSectionSurfItem__SWIG_1(
        nativeHandleOf(other), other), true);
  }

  public void addNode(final tagSectionNode node) {
    // Passes the node's raw handle plus the node itself, so the node stays reachable during the
    // call.
    lineroadLibJNI.tagSectionSurfItem_add__SWIG_1(nativePtr, this, tagSectionNode.getCPtr(node), node);
  }

  public void addNodeAt(final tagSectionNode node, final int index) {
    // Uses the other native add overload, which takes an extra index argument that addNode does
    // not pass.
    lineroadLibJNI.tagSectionSurfItem_add__SWIG_0(nativePtr, this, tagSectionNode.getCPtr(node), node, index);
  }

  public void clear() {
    lineroadLibJNI.tagSectionSurfItem_clear(nativePtr, this);
  }

  public synchronized void release() {
    final long handle = this.nativePtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagSectionSurfItem(handle);
      }
      this.nativePtr = 0L;
    }
  }

  public tagSectionNode getNode(final int index) {
    // Each call returns a new wrapper marked as owning the returned handle, so its release or
    // finalizer deletes that native node; two calls for the same index give two separate wrappers.
    return new tagSectionNode(lineroadLibJNI.tagSectionSurfItem_get(nativePtr, this, index), true);
  }

  @Override
  protected void finalize() {
    release();
  }

  public String getName() {
    return lineroadLibJNI.tagSectionSurfItem_name_get(nativePtr, this);
  }

  public double getOffset() {
    return lineroadLibJNI.tagSectionSurfItem_getOffset(nativePtr, this);
  }

  public void parse(final String section) {
    lineroadLibJNI.tagSectionSurfItem_parseString(nativePtr, this, section);
  }

  public void setName(final String value) {
    lineroadLibJNI.tagSectionSurfItem_name_set(nativePtr, this, value);
  }

  public int size() {
    return lineroadLibJNI.tagSectionSurfItem_size(nativePtr, this);
  }

  @Override
  public String toString() {
    return lineroadLibJNI.tagSectionSurfItem_toString(nativePtr, this);
  }
}
