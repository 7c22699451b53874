/*
 * Proxies a native routing service that is built from a package manager and can be subclassed in
 * Java, with native route calls routed back to Java overrides. The constructor creates the native
 * object, owns it, and then links it to this Java instance so native code can call back into it.
 * calculateRoute picks between normal dispatch and a direct call to the native implementation,
 * depending on whether the runtime class is exactly this one or a subclass. Ownership can be
 * handed to or taken back from native code, and delete() frees the native object only while Java
 * owns it.
 */
package com.renvinor.routing;

import java.lang.reflect.Constructor;

import com.renvinor.packagemanager.PackageManager;
import com.renvinor.utils.Log;

public class PackageManagerRoutingService extends RoutingService {
  /**
   * Kept separate from the base class pointer and zeroed by delete(), after which native calls
   * receive zero.
   */
  private long swigCPtr;

  public PackageManagerRoutingService(long cPtr, boolean cMemoryOwn)
  {
    super(cPtr, cMemoryOwn);

    this.swigCPtr = cPtr;
  }

  public static long getCPtr(PackageManagerRoutingService obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native delete so repeated calls, including from finalize, free the
   * object at most once.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        PackageManagerRoutingServiceModuleJNI.delete_PackageManagerRoutingService(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * Clearing ownership first makes delete() drop the pointer without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * The flag and the native side are updated together so Java stops freeing the object while
   * native code keeps it.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_change_ownership(this, this.swigCPtr, true);
  }

  /**
   * Zero maps to null; an existing Java director object is returned as is; otherwise the native
   * class name is resolved in this package and its (long, boolean) constructor is called
   * reflectively, with failures logged and null returned.
   */
  public static PackageManagerRoutingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    PackageManagerRoutingService ret = null;
    if (cPtr == 0L) {
      ret = null;
    }
    else {
      PackageManagerRoutingService self = (PackageManagerRoutingService)PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_swigGetDirectorObject(cPtr, null);
      if (self != null) {
        ret = self;
      }
      else
      {
        String name = PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_swigGetClassName(cPtr, null);
        String fqn = "com.renvinor.routing." + name;

        try
        {
          Class clazz = Class.forName(fqn);
          Constructor cons = clazz.getDeclaredConstructor(new Class[] { Long.TYPE, Boolean.TYPE });
          Object[] params = { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) };
          ret = (PackageManagerRoutingService)cons.newInstance(params);
        }
        catch (Exception e) {
          Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
        }
      }
    }
    return ret;
  }

  public PackageManagerRoutingService(PackageManager packageManager) {
    this(PackageManagerRoutingServiceModuleJNI.new_PackageManagerRoutingService(PackageManager.getCPtr(packageManager), packageManager), true);
    // Runs after the pointer is stored, because the link needs this.swigCPtr; the last argument
    // requests a weak global reference to this object.
    PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }

  public RoutingResult calculateRoute(RoutingRequest req) {
    // When the runtime class is a subclass, the explicit variant runs the native implementation
    // directly, so a subclass override that calls super.calculateRoute does not bounce back into
    // itself through the native callback.
    long cPtr = (getClass() == PackageManagerRoutingService.class) ? PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_calculateRoute(this.swigCPtr, this, RoutingRequest.getCPtr(req), req) : PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_calculateRouteSwigExplicitPackageManagerRoutingService(this.swigCPtr, this, RoutingRequest.getCPtr(req), req);
    // A zero pointer means no result and becomes null; otherwise the returned RoutingResult owns
    // the native object.
    return (cPtr == 0L) ? null : new RoutingResult(cPtr, true);
  }

  public String swigGetClassName() {
    return PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_swigGetClassName(this.swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return PackageManagerRoutingServiceModuleJNI.PackageManagerRoutingService_swigGetDirectorObject(this.swigCPtr, this);
  }
}
