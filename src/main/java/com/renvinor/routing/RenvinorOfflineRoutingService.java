/*
 * Proxies a native offline routing service that is created from a file path and can be subclassed
 * in Java. The constructor builds and owns the native object, then connects it to this Java
 * instance so native route requests can reach Java overrides of calculateRoute. The native pointer
 * and ownership flag decide what delete() frees, and swigReleaseOwnership and swigTakeOwnership
 * move that duty between Java and native code. swigCreatePolymorphicInstance maps a raw pointer
 * back to an existing or newly built Java object.
 */
package com.renvinor.routing;

import java.lang.reflect.Constructor;

import com.renvinor.utils.Log;

public class RenvinorOfflineRoutingService extends RoutingService {
  /**
   * Holds this level's copy of the native pointer; it is zero after delete().
   */
  private long swigCPtr;

  public RenvinorOfflineRoutingService(long cPtr, boolean cMemoryOwn)
  {
    super(cPtr, cMemoryOwn);

    this.swigCPtr = cPtr;
  }

  public static long getCPtr(RenvinorOfflineRoutingService obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only while owned, clearing the flag first so later calls or
   * finalization skip the free, and always zeroes the pointer before base cleanup.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RenvinorOfflineRoutingServiceModuleJNI.delete_RenvinorOfflineRoutingService(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * With ownership dropped first, delete() forgets the pointer but leaves the native object alive.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * Java stops freeing the native object, and native code is told so through the change-ownership
   * call with false.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_change_ownership(this, this.swigCPtr, true);
  }

  /**
   * Zero gives null, a bound director object is reused, and otherwise the native class name in
   * this package is built reflectively through its (long, boolean) constructor; any exception is
   * logged and null returned.
   */
  public static RenvinorOfflineRoutingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    RenvinorOfflineRoutingService ret = null;
    if (cPtr == 0L) {
      ret = null;
    }
    else {
      RenvinorOfflineRoutingService self = (RenvinorOfflineRoutingService)RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_swigGetDirectorObject(cPtr, null);
      if (self != null) {
        ret = self;
      }
      else
      {
        String name = RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_swigGetClassName(cPtr, null);
        String fqn = "com.renvinor.routing." + name;

        try
        {
          Class clazz = Class.forName(fqn);
          Constructor cons = clazz.getDeclaredConstructor(new Class[] { Long.TYPE, Boolean.TYPE });
          Object[] params = { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) };
          ret = (RenvinorOfflineRoutingService)cons.newInstance(params);
        }
        catch (Exception e) {
          Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
        }
      }
    }
    return ret;
  }

  public RenvinorOfflineRoutingService(String filePath) {
    this(RenvinorOfflineRoutingServiceModuleJNI.new_RenvinorOfflineRoutingService(filePath), true);
    // Must follow the this(...) call because it reads the pointer stored there; true asks for a
    // weak global reference.
    RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }

  public RoutingResult calculateRoute(RoutingRequest req) {
    // An exact instance uses normal native dispatch, while a subclass uses the explicit call that
    // runs the native implementation itself, so an override calling super does not loop through
    // the native callback.
    long cPtr = (getClass() == RenvinorOfflineRoutingService.class) ? RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_calculateRoute(this.swigCPtr, this, RoutingRequest.getCPtr(req), req) : RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_calculateRouteSwigExplicitRenvinorOfflineRoutingService(this.swigCPtr, this, RoutingRequest.getCPtr(req), req);
    // Zero means no route and gives null; a non-zero result is wrapped and owned by Java.
    return (cPtr == 0L) ? null : new RoutingResult(cPtr, true);
  }

  public String swigGetClassName() {
    return RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_swigGetClassName(this.swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return RenvinorOfflineRoutingServiceModuleJNI.RenvinorOfflineRoutingService_swigGetDirectorObject(this.swigCPtr, this);
  }
}
