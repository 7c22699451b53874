/*
 * Wraps a native Renvinor package manager created from a data folder and a database file, on top
 * of the shared PackageManager operations. It keeps its own copy of the native pointer, frees the
 * native object through its own destructor call before PackageManager clears its state, and
 * rebuilds Java wrappers from bare native pointers through swigCreatePolymorphicInstance.
 */
package com.renvinor.packagemanager;

import com.renvinor.utils.Log;

import java.lang.reflect.Constructor;

public class RenvinorPackageManager extends PackageManager {
  /**
   * Shadows the private pointer in PackageManager so this class can pass it to its own native
   * calls; the constructor sets both copies to the same value.
   */
  private long swigCPtr;

  public RenvinorPackageManager(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RenvinorPackageManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is the inherited flag; clearing it here makes super.delete find it false and
      // only zero its pointer, so the native object is freed once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RenvinorPackageManagerModuleJNI.delete_RenvinorPackageManager(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static RenvinorPackageManager swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0)
      return null;
    Object director = RenvinorPackageManagerModuleJNI.RenvinorPackageManager_swigGetDirectorObject(cPtr, null);
    // A non-null director is an existing Java object behind the native one and is returned
    // unchanged.
    if (director != null)
      return (RenvinorPackageManager)director;

String name = RenvinorPackageManagerModuleJNI.RenvinorPackageManager_swigGetClassName(cPtr, null);

RenvinorPackageManager result = null;

try {

  // Any failure below, including a found class that is not a RenvinorPackageManager at the cast,
  // is caught, logged and yields null.
  Class<?> clazz = Class.forName("com.renvinor.packagemanager." + name);
  
  
  Class[] methodArgs = new Class[2];
  methodArgs[0]=long.class;
  methodArgs[1]=boolean.class;
  
  Constructor<?> constructor = clazz.getDeclaredConstructor(methodArgs);

  Object[] constructorArgs = new Object[2];
  constructorArgs[0]=cPtr;
  constructorArgs[1]=cMemoryOwn;

  result = (RenvinorPackageManager)constructor.newInstance(constructorArgs);

} catch (Exception e) {
    Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
}
return result;
      
    
  }

  public RenvinorPackageManager(String dataFolder, String databaseFile) {
    // The wrapper owns the new native object, so delete or finalize frees it.
    this(RenvinorPackageManagerModuleJNI.new_RenvinorPackageManager(dataFolder, databaseFile), true);
  }

  public String swigGetClassName() {
    return RenvinorPackageManagerModuleJNI.RenvinorPackageManager_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return RenvinorPackageManagerModuleJNI.RenvinorPackageManager_swigGetDirectorObject(swigCPtr, this);
  }

}
