package com.renvinor.packagemanager;

import com.renvinor.utils.Log;

import java.lang.reflect.Constructor;

/**
 *  A listener that will be notified about asynchronous operations in package manager.
 */
public class PackageManagerListener {
  /**
   * Native pointer, set to zero by delete().
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public PackageManagerListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PackageManagerListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PackageManagerListenerModuleJNI.delete_PackageManagerListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so delete() only zeroes the pointer and leaves the native object
   * alone.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Clears the Java flag and then tells native code, so from now on the native side decides the
   * object's lifetime.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PackageManagerListenerModuleJNI.PackageManagerListener_change_ownership(this, swigCPtr, false);
  }

  /**
   * Takes back ownership, so delete() or finalization will free the native object.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PackageManagerListenerModuleJNI.PackageManagerListener_change_ownership(this, swigCPtr, true);
  }

  /**
   * Same lookup as PackageManager.swigCreatePolymorphicInstance. A director-backed listener
   * returns its own Java object.
   */
  public static PackageManagerListener swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0)
      return null;
    Object director = PackageManagerListenerModuleJNI.PackageManagerListener_swigGetDirectorObject(cPtr, null);
    if (director != null)
      return (PackageManagerListener)director;

String name = PackageManagerListenerModuleJNI.PackageManagerListener_swigGetClassName(cPtr, null);

PackageManagerListener result = null;

try {

  Class<?> clazz = Class.forName("com.renvinor.packagemanager." + name);
  
  
  Class[] methodArgs = new Class[2];
  methodArgs[0]=long.class;
  methodArgs[1]=boolean.class;
  
  Constructor<?> constructor = clazz.getDeclaredConstructor(methodArgs);

  Object[] constructorArgs = new Object[2];
  constructorArgs[0]=cPtr;
  constructorArgs[1]=cMemoryOwn;

  result = (PackageManagerListener)constructor.newInstance(constructorArgs);

} catch (Exception e) {
    Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
}
return result;
      
    
  }

  /**
   * Called when package list is succesfully updated.
   */
  public void onPackageListUpdated() {
    // An exact base instance uses the virtual native entry. A subclass uses the explicit base
    // entry, so super.onPackageListUpdated() does not dispatch back into the override.
    if (getClass() == PackageManagerListener.class) PackageManagerListenerModuleJNI.PackageManagerListener_onPackageListUpdated(swigCPtr, this); else PackageManagerListenerModuleJNI.PackageManagerListener_onPackageListUpdatedSwigExplicitPackageManagerListener(swigCPtr, this);
  }

  /**
   * Called when package list update operation has failed.
   */
  public void onPackageListFailed() {
    // Same dispatch rule as onPackageListUpdated.
    if (getClass() == PackageManagerListener.class) PackageManagerListenerModuleJNI.PackageManagerListener_onPackageListFailed(swigCPtr, this); else PackageManagerListenerModuleJNI.PackageManagerListener_onPackageListFailedSwigExplicitPackageManagerListener(swigCPtr, this);
  }

  /**
   * Called when package status has changed.
   * 
   * @param id
   *  Unique identifier of the package.
   * @param version
   *  Version number of the changed package.
   * @param status
   *  New package status.
   */
  public void onPackageStatusChanged(String id, int version, PackageStatus status) {
    // A null status is passed as pointer 0. Same dispatch rule as onPackageListUpdated.
    if (getClass() == PackageManagerListener.class) PackageManagerListenerModuleJNI.PackageManagerListener_onPackageStatusChanged(swigCPtr, this, id, version, PackageStatus.getCPtr(status), status); else PackageManagerListenerModuleJNI.PackageManagerListener_onPackageStatusChangedSwigExplicitPackageManagerListener(swigCPtr, this, id, version, PackageStatus.getCPtr(status), status);
  }

  /**
   * Called when package operation has been cancelled.
   * 
   * @param id
   *  Unique identifier of the package.
   * @param version
   *  Version number of the cancelled package.
   */
  public void onPackageCancelled(String id, int version) {
    if (getClass() == PackageManagerListener.class) PackageManagerListenerModuleJNI.PackageManagerListener_onPackageCancelled(swigCPtr, this, id, version); else PackageManagerListenerModuleJNI.PackageManagerListener_onPackageCancelledSwigExplicitPackageManagerListener(swigCPtr, this, id, version);
  }

  /**
   * Called when package operation has been successfully finished.
   * 
   * @param id
   *  Unique identifier of the package.
   * @param version
   *  Version number of the updated package.
   */
  public void onPackageUpdated(String id, int version) {
    if (getClass() == PackageManagerListener.class) PackageManagerListenerModuleJNI.PackageManagerListener_onPackageUpdated(swigCPtr, this, id, version); else PackageManagerListenerModuleJNI.PackageManagerListener_onPackageUpdatedSwigExplicitPackageManagerListener(swigCPtr, this, id, version);
  }

  /**
   * Called when package operation has failed.
   * 
   * @param id
   *  Unique identifier of the package.
   * @param version
   *  Version number of the failed package.
   * @param errorType
   *  The type of error that occurred.
   */
  public void onPackageFailed(String id, int version, PackageErrorType errorType) {
    // errorType must be non-null because swigValue() is called on it.
    if (getClass() == PackageManagerListener.class) PackageManagerListenerModuleJNI.PackageManagerListener_onPackageFailed(swigCPtr, this, id, version, errorType.swigValue()); else PackageManagerListenerModuleJNI.PackageManagerListener_onPackageFailedSwigExplicitPackageManagerListener(swigCPtr, this, id, version, errorType.swigValue());
  }

  public String swigGetClassName() {
    return PackageManagerListenerModuleJNI.PackageManagerListener_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return PackageManagerListenerModuleJNI.PackageManagerListener_swigGetDirectorObject(swigCPtr, this);
  }

  public PackageManagerListener() {
    // Creates an owned native listener. This must come before the director connect below, which
    // needs swigCPtr set.
    this(PackageManagerListenerModuleJNI.new_PackageManagerListener(), true);
    // Connects the native object to this Java instance so native callbacks reach overridden
    // methods.
    PackageManagerListenerModuleJNI.PackageManagerListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
