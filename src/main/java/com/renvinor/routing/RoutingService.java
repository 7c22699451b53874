package com.renvinor.routing;

import com.renvinor.utils.Log;

/**
 * This class defines an interface for functionality needed for routing service.
 */
public class RoutingService {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public RoutingService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RoutingService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RoutingServiceModuleJNI.delete_RoutingService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so delete() only zeroes the pointer and does not free the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete() and finalize() no longer free the native object, because native code
   * keeps its lifetime.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    RoutingServiceModuleJNI.RoutingService_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RoutingServiceModuleJNI.RoutingService_change_ownership(this, swigCPtr, true);
  }

  /**
   * If the native object belongs to a Java subclass, that instance is returned. Otherwise a
   * wrapper is built by reflection from the native class name, which must name a class in
   * com.renvinor.routing with a (long, boolean) constructor. Any failure is logged and yields null,
   * and pointer 0 also yields null.
   */
  public static RoutingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    RoutingService result = null;
    if (cPtr != 0) {
      Object valCached = RoutingServiceModuleJNI.RoutingService_swigGetDirectorObject(cPtr, null);

      if (valCached != null)
        result = (RoutingService)valCached;
      else {
        String className = RoutingServiceModuleJNI.RoutingService_swigGetClassName(cPtr, null);
        try {
          Class<?> c = Class.forName("com.renvinor.routing." + className);

          Class[] paramTypes = new Class[2];
          paramTypes[0] = long.class;
          paramTypes[1] = boolean.class;

          Object[] params = new Object[2];
          params[0] = cPtr;
          params[1] = cMemoryOwn;

          result = (RoutingService)c.getDeclaredConstructor(paramTypes).newInstance(params);
        } catch (Exception ex) {
          Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + ex.getMessage());
          result = null;
        }
      }
    }
    return result;
  }

  /**
   * Routing request.
   *
   * @param params The routing request.
   * @return The routing result. May be null if routing fails.
   */
  public RoutingResult calculateRoute(RoutingRequest params) {
    long cPtr = RoutingServiceModuleJNI.RoutingService_calculateRoute(swigCPtr, this, RoutingRequest.getCPtr(params), params);
    // Zero means routing failed and gives null. Otherwise the caller owns the result.
    return (cPtr == 0) ? null : new RoutingResult(cPtr, true);
  }

  /**
   * Subclasses only. The director is connected after native construction because it needs
   * swigCPtr, and it lets native calls reach an overridden calculateRoute.
   */
  protected RoutingService() {
    this(RoutingServiceModuleJNI.new_RoutingService(), true);
    RoutingServiceModuleJNI.RoutingService_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public String swigGetClassName() {
    return RoutingServiceModuleJNI.RoutingService_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return RoutingServiceModuleJNI.RoutingService_swigGetDirectorObject(swigCPtr, this);
  }

}
