/*
 * Declares the native entry points of the shapereadlib library used by CEntityBoxInfoFile,
 * tagEntityBoxInfo, CDbfReader and CDbfWriter. The names follow one pattern: new_X returns the
 * address of a new native object as a long, delete_X frees one, and X_method takes that address
 * first and the owning Java wrapper second, then the method's own arguments. The library loads in
 * the static initializer, so it must be available before any wrapper first touches this class.
 */
package com.map.shapelib;

public class shapereadlibJNI {
  static {
    // Runs once at class initialisation; if the library is missing, System.loadLibrary throws
    // UnsatisfiedLinkError and any wrapper that needs this class fails.
    System.loadLibrary("shapereadlib");
  }
  
  /**
   * Returns the address of a new native entity-box file object, which CEntityBoxInfoFile stores as
   * owned and later hands to delete_CEntityBoxInfoFile in release.
   */
  public final static native long new_CEntityBoxInfoFile();
  /**
   * Takes two address and object pairs, the file's first and the record's second; the record
   * address comes from tagEntityBoxInfo.getCPtr and is 0 for a null record.
   */
  public final static native void CEntityBoxInfoFile_writeEntityInfo(long jCEntityBoxInfopCdata, CEntityBoxInfoFile jCEntityBoxInfo, long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native void CEntityBoxInfoFile_close(long jCEntityBoxInfopCdata, CEntityBoxInfoFile jCEntityBoxInfo);
  public final static native boolean CEntityBoxInfoFile_openFile(long jCEntityBoxInfopCdata, CEntityBoxInfoFile jCEntityBoxInfo, String jpszFilename);
  public final static native boolean CEntityBoxInfoFile_nextEntityInfo(long jCEntityBoxInfopCdata, CEntityBoxInfoFile jCEntityBoxInfo, long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native boolean CEntityBoxInfoFile_createFile(long jCEntityBoxInfopCdata, CEntityBoxInfoFile jCEntityBoxInfo, String jpszFilename);
  public final static native void delete_CEntityBoxInfoFile(long jCEntityBoxInfopCdata);
  
  /**
   * The record functions below take the record's address and its wrapper; fxMin, fxMax, fyMin and
   * fyMax are floats, nFID and color ints, each with a get and a set.
   */
  public final static native long new_tagEntityBoxInfo();
  public final static native void delete_tagEntityBoxInfo(long jtagEntityBoxInfopCdata);
  public final static native float tagEntityBoxInfo_fxMin_get(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native void tagEntityBoxInfo_fxMin_set(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo, float jfxMin) ;
  public final static native float tagEntityBoxInfo_fxMax_get(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native void tagEntityBoxInfo_fxMax_set(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo, float jfxMax) ;
  public final static native float tagEntityBoxInfo_fyMin_get(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native void tagEntityBoxInfo_fyMin_set(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo, float jfyMin);
  public final static native float tagEntityBoxInfo_fyMax_get(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo) ;
  public final static native void tagEntityBoxInfo_fyMax_set(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo, float jfyMax) ;
  public final static native int tagEntityBoxInfo_nFID_get(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native void tagEntityBoxInfo_nFID_set(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo, int jnFID) ;
  public final static native int tagEntityBoxInfo_color_get(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo);
  public final static native void tagEntityBoxInfo_color_set(long jtagEntityBoxInfopCdata, tagEntityBoxInfo jtagEntityBoxInfo, int jcolor);

  // dbf
  public final static native long new_CDbfReader();
  /**
   * Where a reader function takes both indexes, the row comes first and the field second, matching
   * CDbfReader's recordIndex, fieldIndex order.
   */
  public final static native void CDbfReader_close(long jCDbfReaderpCdata, CDbfReader jCDbfReader);
  public final static native boolean CDbfReader_openFile(long jCDbfReaderpCdata, CDbfReader jCDbfReader, String jpszFileName);
  public final static native void delete_CDbfReader(long jCDbfReaderpCdata);
  public final static native int CDbfReader_getFieldCount(long jCDbfReaderpCdata, CDbfReader jCDbfReader);
  /**
   * Field names and string or logical attributes come back as raw bytes, leaving character
   * decoding to the Java caller.
   */
  public final static native byte[] CDbfReader_getFieldName(long jCDbfReaderpCdata, CDbfReader jCDbfReader, int jnFieldIndex);
  public final static native int CDbfReader_getFieldType(long jCDbfReaderpCdata, CDbfReader jCDbfReader, int jnFieldIndex);
  public final static native int CDbfReader_getRecordCount(long jCDbfReaderpCdata, CDbfReader jCDbfReader);
  public final static native int CDbfReader_getAttributeInteger(long jCDbfReaderpCdata, CDbfReader jCDbfReader, int jnRowIndex, int jnFieldIndex);
  public final static native double CDbfReader_getAttributeDouble(long jCDbfReaderpCdata, CDbfReader jCDbfReader, int jnRowIndex, int jnFieldIndex);
  public final static native byte[] CDbfReader_getAttributeString(long jCDbfReaderpCdata, CDbfReader jCDbfReader, int jnRowIndex, int jnFieldIndex);
  public final static native byte[] CDbfReader_getAttributeLogical(long jCDbfReaderpCdata, CDbfReader jCDbfReader, int jnRowIndex, int jnFieldIndex);
  
  public final static native long new_CDbfWriter();
  public final static native void CDbfWriter_close(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter);
  public final static native boolean CDbfWriter_createFile(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, String jpszFileName);
  /**
   * The field name goes in as a byte array, mirroring the reader's byte[] names; type, width,
   * precision and display type are plain ints.
   */
  public final static native boolean CDbfWriter_addField(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, byte[] jpszFieldName, int jnFieldType, int jnFieldWidth, int jnPrecision, int jnDisplayType);
  public final static native void delete_CDbfWriter(long jCDbfWriterpCdata);
  public final static native boolean CDbfWriter_deleteField(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, int nField);
  public final static native boolean CDbfWriter_writeDoubleAttribute(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, int jnRowIndex, int jnFieldIndex, double jdfFieldValue);
  public final static native boolean CDbfWriter_writeIntegerAttribute(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, int jnRowIndex, int jnFieldIndex, int jnFieldValue);
  /**
   * Takes the logical value as a Java char, a 16-bit UTF-16 unit, while the reader's logical
   * getter returns a byte array.
   */
  public final static native boolean CDbfWriter_writeLogicalAttribute(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, int jnRowIndex, int jnFieldIndex, char jnFieldValue);
  /**
   * Parameter names switch to nRecord and nField here, but the order stays record first, field
   * second, like the other writer calls.
   */
  public final static native boolean CDbfWriter_writeNULLAttribute(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, int nRecord, int nField);
  public final static native boolean CDbfWriter_writeStringAttribute(long jCDbfWriterpCdata, CDbfWriter jCDbfWriter, int nRecord, int nField, byte[] pszFieldValue, int size);
}
