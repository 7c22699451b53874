/*
 * Proxies a native online routing service created from a service URL string, with support for Java
 * subclasses. Construction builds and owns the native object and then connects it to this Java
 * instance, so native route requests can be answered by a Java override of calculateRoute.
 * delete() frees the native object only while Java owns it, and the two ownership methods change
 * that flag on both sides. swigCreatePolymorphicInstance turns a raw pointer into the bound Java
 * object or a newly built one of the named class.
 */
package com.renvinor.routing;

import java.lang.reflect.Constructor;

import com.renvinor.utils.Log;

public class RenvinorOnlineRoutingService extends RoutingService {
  /**
   * This level's native pointer, zeroed by delete() so later native calls receive zero.
   */
  private long swigCPtr;

  public RenvinorOnlineRoutingService(long cPtr, boolean cMemoryOwn)
  {
    super(cPtr, cMemoryOwn);

    this.swigCPtr = cPtr;
  }

  public static long getCPtr(RenvinorOnlineRoutingService obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the native delete stops a second free from another delete or from
   * finalize.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RenvinorOnlineRoutingServiceModuleJNI.delete_RenvinorOnlineRoutingService(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * Ownership is cleared first, so delete() only forgets the pointer and leaves the native object
   * alive.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * Updates the flag and informs native code so the native side keeps the object and Java no
   * longer frees it.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_change_ownership(this, this.swigCPtr, true);
  }

  /**
   * Returns null for zero, the bound Java object when one exists, and otherwise a reflectively
   * built instance of the native class name in this package; on any exception it logs and returns
   * null.
   */
  public static RenvinorOnlineRoutingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    RenvinorOnlineRoutingService ret = null;
    if (cPtr == 0L) {
      ret = null;
    }
    else {
      RenvinorOnlineRoutingService self = (RenvinorOnlineRoutingService)RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_swigGetDirectorObject(cPtr, null);
      if (self != null) {
        ret = self;
      }
      else
      {
        String name = RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_swigGetClassName(cPtr, null);
        String fqn = "com.renvinor.routing." + name;

        try
        {
          Class clazz = Class.forName(fqn);
          Constructor cons = clazz.getDeclaredConstructor(new Class[] { Long.TYPE, Boolean.TYPE });
          Object[] params = { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) };
          ret = (RenvinorOnlineRoutingService)cons.newInstance(params);
        }
        catch (Exception e) {
          Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
        }
      }
    }
    return ret;
  }

  public RenvinorOnlineRoutingService(String serviceURL) {
    this(RenvinorOnlineRoutingServiceModuleJNI.new_RenvinorOnlineRoutingService(serviceURL), true);
    // Needs the pointer stored by this(...), so it must come second; true requests a weak global
    // reference.
    RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }

  public RoutingResult calculateRoute(RoutingRequest req) {
    // A subclass goes through the explicit native call so its own override can reach the native
    // implementation via super without recursing through the callback.
    long cPtr = (getClass() == RenvinorOnlineRoutingService.class) ? RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_calculateRoute(this.swigCPtr, this, RoutingRequest.getCPtr(req), req) : RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_calculateRouteSwigExplicitRenvinorOnlineRoutingService(this.swigCPtr, this, RoutingRequest.getCPtr(req), req);
    // Zero gives null; otherwise the RoutingResult wrapper takes ownership.
    return (cPtr == 0L) ? null : new RoutingResult(cPtr, true);
  }

  public String swigGetClassName() {
    return RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_swigGetClassName(this.swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return RenvinorOnlineRoutingServiceModuleJNI.RenvinorOnlineRoutingService_swigGetDirectorObject(this.swigCPtr, this);
  }
}
