package com.renvinor.packagemanager;

import com.renvinor.utils.Log;
import com.renvinor.wrappedcommons.PackageInfoVector;

import java.lang.reflect.Constructor;

/**
 *  A package manager manages packages. This manager fetches a list of available packages
 *  from package server, allows to install/update packages. It also provides current
 *  status of installed packages.
 */
public class PackageManager {
  /**
   * Native pointer, set to zero by delete().
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object. Subclasses clear it before calling
   * super.delete().
   */
  protected boolean swigCMemOwn;

  public PackageManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PackageManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete() racing the finalizer frees the native object at most
   * once. The ownership flag is cleared before the native call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PackageManagerModuleJNI.delete_PackageManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns null for pointer 0. If the native object is backed by a Java subclass, that same Java
   * object is returned and cMemoryOwn is ignored.
   */
  public static PackageManager swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0)
      return null;
    Object director = PackageManagerModuleJNI.PackageManager_swigGetDirectorObject(cPtr, null);
    if (director != null)
      return (PackageManager)director;

// Otherwise the native class name selects a wrapper class in this package. That class must declare
// a (long, boolean) constructor.
String name = PackageManagerModuleJNI.PackageManager_swigGetClassName(cPtr, null);

PackageManager result = null;

try {

  // The name must be a simple class name. For example, "RenvinorPackageManager" resolves to
  // com.renvinor.packagemanager.RenvinorPackageManager.
  Class<?> clazz = Class.forName("com.renvinor.packagemanager." + name);
  
  
  Class[] methodArgs = new Class[2];
  methodArgs[0]=long.class;
  methodArgs[1]=boolean.class;
  
  Constructor<?> constructor = clazz.getDeclaredConstructor(methodArgs);

  Object[] constructorArgs = new Object[2];
  constructorArgs[0]=cPtr;
  constructorArgs[1]=cMemoryOwn;

  result = (PackageManager)constructor.newInstance(constructorArgs);

} catch (Exception e) {
    Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
}
return result;
      
    
  }

  /**
   * Equal when both wrap the same native pointer. hashCode below uses that pointer's low 32 bits.
   */
  public boolean equals(Object obj) {
    return obj instanceof PackageManager && ((PackageManager) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Constructs new package manager object.
   * 
   * @param dataFolder
   *  Full path to the folder containing the packages.
   * @param databaseFile
   *  Full path to the database file that can be used for storing the intermediate information.
   */
  public PackageManager(String dataFolder, String databaseFile, String appToken, String packageIdPrefix) {
    // The new native manager is owned by this wrapper.
    this(PackageManagerModuleJNI.new_PackageManager(dataFolder, databaseFile, appToken, packageIdPrefix), true);
  }

  /**
   * Gets package manager listener that receives callbacks from the package manager.
   * 
   * @return Current package manager listener.
   */
  public PackageManagerListener getPackageManagerListener() {
    long cPtr = PackageManagerModuleJNI.PackageManager_getPackageManagerListener(swigCPtr, this);
    // Created polymorphically, so a Java subclass listener set earlier comes back as the same
    // object.
    return (cPtr == 0) ? null : PackageManagerListener.swigCreatePolymorphicInstance(cPtr, true);
  }

  /**
   * Sets package manager listener that receives callbacks from the package manager.
   * 
   * @param packageManagerListener
   *  The package manager listener to set.
   */
  public void setPackageManagerListener(PackageManagerListener packageManagerListener) {
    // A null listener is passed as pointer 0. The Java object goes along with its pointer so
    // native callbacks can reach it.
    PackageManagerModuleJNI.PackageManager_setPackageManagerListener(swigCPtr, this, PackageManagerListener.getCPtr(packageManagerListener), packageManagerListener);
  }

  /**
   * Starts package manager execution. Must be called before any other
   * operation with the package manager.
   */
  public boolean start() {
    // Must run before any other operation on this manager. The result is the native success flag.
    return PackageManagerModuleJNI.PackageManager_start(swigCPtr, this);
  }

  /**
   * Stops package manager execution. After this operation,
   * package manager may not be started again.
   * 
   * @param stopTasks
   *  If true, all current download tasks also will be stopped.
   */
  public void stop(boolean stopTasks) {
    // Final: after stop the manager cannot be started again.
    PackageManagerModuleJNI.PackageManager_stop(swigCPtr, this, stopTasks);
  }

  /**
   * Gets list of packages available on server.
   * 
   * @return Array containing all available packages as package info.
   */
  public PackageInfoVector getServerPackages() {
    // The returned vector owns its native list and frees it on delete().
    return new PackageInfoVector(PackageManagerModuleJNI.PackageManager_getServerPackages(swigCPtr, this), true);
  }

  /**
   * Gets list of packages available locally on device.
   * 
   * @return Array containing all available packages as package info.
   */
  public PackageInfoVector getLocalPackages() {
    return new PackageInfoVector(PackageManagerModuleJNI.PackageManager_getLocalPackages(swigCPtr, this), true);
  }

  /**
   * Gets package list meta information (copyright, etc).
   * 
   * @return Package list meta information.
   */
  public PackageMetaInfo getServerPackageListMetaInfo() {
    long cPtr = PackageManagerModuleJNI.PackageManager_getServerPackageListMetaInfo(swigCPtr, this);
    return (cPtr == 0) ? null : new PackageMetaInfo(cPtr, true);
  }

  /**
   * Gets the age of the package list in seconds.
   * 
   * @return Age of the package list in seconds (negative if package list is not defined).
   */
  public int getServerPackageListAge() {
    // Negative when no package list is defined yet.
    return PackageManagerModuleJNI.PackageManager_getServerPackageListAge(swigCPtr, this);
  }

  /**
   * Gets server package by unique package identifier. 
   * 
   * @param packageId
   *  Unique identifier of the package.
   * @return The package information (null if the package was not found).
   */
  public PackageInfo getServerPackage(String packageId) {
    long cPtr = PackageManagerModuleJNI.PackageManager_getServerPackage(swigCPtr, this, packageId);
    // Null when no server package has this identifier.
    return (cPtr == 0) ? null : new PackageInfo(cPtr, true);
  }

  /**
   * Gets local package by unique package identifier.
   * 
   * @param packageId
   *  Unique identifier of the package.
   * @return The package information (null if the package was not found).
   */
  public PackageInfo getLocalPackage(String packageId) {
    long cPtr = PackageManagerModuleJNI.PackageManager_getLocalPackage(swigCPtr, this, packageId);
    return (cPtr == 0) ? null : new PackageInfo(cPtr, true);
  }

  /**
   * Gets status of local package by unique package identifier.
   * 
   * @param packageId
   *  Unique identifier of the package.
   * @return The package status (null if the package was not found).
   */
  public PackageStatus getLocalPackageStatus(String packageId, int version) {
    long cPtr = PackageManagerModuleJNI.PackageManager_getLocalPackageStatus(swigCPtr, this, packageId, version);
    // Null when no local package matches the identifier and version.
    return (cPtr == 0) ? null : new PackageStatus(cPtr, true);
  }

  /**
   * Starts package list download and update.
   * 
   * @return True, if list download was started and package status of all listed packages is changed into downloading.
   */
  public boolean startPackageListDownload() {
    return PackageManagerModuleJNI.PackageManager_startPackageListDownload(swigCPtr, this);
  }

  /**
   * Starts package import from specified source location given as a filename or an url.
   * If packageId parameter is given, the given package id will be assigned to imported package otherwise a temporary package id will be created.
   * 
   * @param location
   *  Local package filename.
   * @param version
   *  The expected version number. If negative, then version number is not verified.
   * @return True if local package was successfully added.
   */
  public boolean startPackageImport(String location, int version, String packageId) {
    // A negative version skips the version check. The package id may be given, otherwise a
    // temporary one is created.
    return PackageManagerModuleJNI.PackageManager_startPackageImport(swigCPtr, this, location, version, packageId);
  }

  /**
   * Starts new package download.
   *
   * @param packageId
   *  Unique identifier of the new package.
   * @return True, if download was started and package status changed into downloading.
   */
  public boolean startPackageDownload(String packageId) {
    return PackageManagerModuleJNI.PackageManager_startPackageDownload(swigCPtr, this, packageId);
  }

  /**
   * Deletes an existing package.
   *
   * @param packageId
   *  Unique identifier of the package to delete.
   * @return True, if deleted successfully.
   */
  public boolean startPackageRemove(String packageId) {
    return PackageManagerModuleJNI.PackageManager_startPackageRemove(swigCPtr, this, packageId);
  }

  /**
   * Cancels all active tasks associated with the given local package.
   * 
   * @param packageId
   *  Unique identifier of the package.
   */
  public void cancelPackageTasks(String packageId) {
    PackageManagerModuleJNI.PackageManager_cancelPackageTasks(swigCPtr, this, packageId);
  }

  /**
   * Update local package priority.
   * 
   * @param packageId
   *  Unique identifier of the package.
   * @param priority
   *  Priority of the package.
   */
  public void setPackagePriority(String packageId, int priority) {
    PackageManagerModuleJNI.PackageManager_setPackagePriority(swigCPtr, this, packageId, priority);
  }

  public String swigGetClassName() {
    return PackageManagerModuleJNI.PackageManager_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return PackageManagerModuleJNI.PackageManager_swigGetDirectorObject(swigCPtr, this);
  }

}
