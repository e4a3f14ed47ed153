/*
 * Wraps a native solver that collects TPS point items with add and, on calculate, returns a new
 * owning tagTpsSetupResult computed from them. Points can be read back by index, counted with
 * size, or cleared.
 */
package com.melvilor.coordconvert;

/** tps参数求解. */ 
public class CFreeSetupCalculate {
  private long cPtr;
  protected boolean memOwn;

  protected CFreeSetupCalculate(long cPtr, boolean cMemoryOwn) {
    memOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(CFreeSetupCalculate obj) {
    return obj == null ? 0 : obj.cPtr;
  }

  public void add(tagTpsPointItem value) {
    // Point items expose their handle through getPointer rather than getCPtr.
    coordinateconvertlibJNI.CFreeSetupCalculate_add(cPtr, this, tagTpsPointItem.getPointer(value), value);
  }

  public tagTpsSetupResult calculate() {
    // Each call yields a fresh wrapper that owns its result object.
    return new tagTpsSetupResult(coordinateconvertlibJNI.CFreeSetupCalculate_calculate(cPtr, this), true);
  }

  public void clear() {
    coordinateconvertlibJNI.CFreeSetupCalculate_clear(cPtr, this);
  }

  /**
   * Deletes only an owned solver, then zeroes cPtr so repeated calls do nothing.
   */
  public synchronized void release() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        coordinateconvertlibJNI.delete_CFreeSetupCalculate(cPtr);
      }
      cPtr = 0;
    }
  }

  public tagTpsPointItem get(int index) {
    // Returns a new owning wrapper on each call, not a view that stays tied to this solver.
    return new tagTpsPointItem(coordinateconvertlibJNI.CFreeSetupCalculate_get(cPtr, this, index), true);
  }

  @Override
  protected void finalize() {
    release();
  }

  public int size() {
    return coordinateconvertlibJNI.CFreeSetupCalculate_size(cPtr, this);
  }

  public CFreeSetupCalculate() {
    this(coordinateconvertlibJNI.new_CFreeSetupCalculate(), true);
  }

}
