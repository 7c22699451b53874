package com.renvinor.core;

/**
 * Represents a position in the map coordinate system. 3D vector of doubles.
 */
public class MapPos {
  /**
   * Address of the native position. It becomes 0 once delete() has run, and from then on native
   * calls receive 0.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native memory itself.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native address without copying it. Only one wrapper per address should own
   * it, or delete() would free the same memory twice.
   */
  public MapPos(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0.
   */
  public static long getCPtr(MapPos obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * This is only a fallback, because finalization timing is not guaranteed. Call delete() to
   * release native memory promptly.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and clears the ownership flag before freeing, so an explicit call racing the
   * finalizer frees at most once. A non-owning wrapper just forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MapPosModuleJNI.delete_MapPos(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Anything that is not a MapPos, null included, is unequal. Otherwise equality and the hash
    // both come from native code, which keeps them consistent for hashed collections.
    return (obj instanceof MapPos) ? equalsInternal((MapPos)obj) : false;
  }

  @Override
  public int hashCode() {
    return hashCodeInternal();
  }
  
  public MapPos() {
    this(MapPosModuleJNI.new_MapPos__SWIG_0(), true);
  }

  /**
   * Constructs a new position from x and y coordinates.
   * @param x The x coordinate of the point.
   * @param y The y coordinate of the point.
   */
  public MapPos(double x, double y) {
    this(MapPosModuleJNI.new_MapPos__SWIG_1(x, y), true);
  }

  /**
   * Constructs a new position.
   * @param x The x coordinate of the point.
   * @param y The y coordinate of the point.
   * @param z The z coordinate of the point.
   */
  public MapPos(double x, double y, double z) {
    this(MapPosModuleJNI.new_MapPos__SWIG_2(x, y, z), true);
  }

  /**
   * Return x coordinate of the point.
   * @return The x coordinate of the point. 
   */
  public double getX() {
    return MapPosModuleJNI.MapPos_getX(swigCPtr, this);
  }

  /**
   * Return y coordinate of the point.
   * @return The y coordinate of the point. 
   */
  public double getY() {
    return MapPosModuleJNI.MapPos_getY(swigCPtr, this);
  }

  /**
   * Return z (or height) coordinate of the point.
   * @return The z coordinate of the point. 
   */
  public double getZ() {
    return MapPosModuleJNI.MapPos_getZ(swigCPtr, this);
  }

  /**
   * Adds vector to the current position and returns the result as a new position.
   * @param v The vector to add.
   * @return Result as a new MapPos.
   */
  public MapPos add(MapVec v) {
    // Results are new wrappers that own their native memory, so each one is freed later through
    // delete() or finalization.
    return new MapPos(MapPosModuleJNI.MapPos_add(swigCPtr, this, MapVec.getCPtr(v), v), true);
  }

  /**
   * Subtracts vector from the current position and returns the result as a new position.
   * @param v The vector to subtract.
   * @return Result as a new MapPos.
   */
  public MapPos subVec(MapVec v) {
    return new MapPos(MapPosModuleJNI.MapPos_subVec(swigCPtr, this, MapVec.getCPtr(v), v), true);
  }

  /**
   * Subtracts this position with the other position and returns the result as a vector. 
   * @param p The position to subtract.
   * @return Result as a new MapVec.
   */
  public MapVec subPos(MapPos p) {
    // Position minus position yields a vector, so the result is a MapVec rather than a MapPos.
    return new MapVec(MapPosModuleJNI.MapPos_subPos(swigCPtr, this, getCPtr(p), p), true);
  }

  /**
   * Internal equals implementation, this is called by the java class MapPos.
   */
  private boolean equalsInternal(MapPos p) {
    return MapPosModuleJNI.MapPos_equalsInternal(swigCPtr, this, getCPtr(p), p);
  }

  /**
   * Calculates the Euclidian distance from this position to the other point.
   * @param p The point from which the distance is counted.
   * @return Distance from this point to the other point.
   */
  public double distanceFromPoint(MapPos p) {
    return MapPosModuleJNI.MapPos_distanceFromPoint(swigCPtr, this, getCPtr(p), p);
  }

  /**
   * Calculates the squared Euclidian distance from this position to the other point.
   * @param p The point from which the distance is counted. 
   * @return Squared distance from this point to the other point.
   */
  public double distanceSqrFromPoint(MapPos p) {
    // Squared distance ranks points in the same order as distance, so it serves for comparisons:
    // distances 3 and 4 become 9 and 16.
    return MapPosModuleJNI.MapPos_distanceSqrFromPoint(swigCPtr, this, getCPtr(p), p);
  }

  /**
   * Calculates the Euclidian distance from this position to the line. 
   * Line is defined by two other points that form the line.
   * @param l0 First point of the line, which is used to calculate the distance.
   * @param l1 Second point of the line, which is used to calculate the distance.
   * @return Distance from this point to the given line. 
   */
  public double distanceFromLine(MapPos l0, MapPos l1) {
    return MapPosModuleJNI.MapPos_distanceFromLine(swigCPtr, this, getCPtr(l0), l0, getCPtr(l1), l1);
  }

  /**
   * Calculates the squared Euclidian distance from this position to the line.
   * Line is defined by two other points that form the line. 
   * @param l0 First point of the line, which is used to calculate the distance.
   * @param l1 Second point of the line, which is used to calculate the distance.
   * @return Squared distance from this point to the given line. 
   */
  public double distanceSqrFromLine(MapPos l0, MapPos l1) {
    return MapPosModuleJNI.MapPos_distanceSqrFromLine(swigCPtr, this, getCPtr(l0), l0, getCPtr(l1), l1);
  }

  /**
   * Calculates the Euclidian distance from this point to the line segment. 
   * Line segment is defined by two other points that form the ends of the line.
   * @param l0 First point of the line, which is used to calculate the distance.
   * @param l1 Second point of the line, which is used to calculate the distance.
   * @return Distance from this point to the given line segment.
   */
  public double distanceFromLineSegment(MapPos l0, MapPos l1) {
    return MapPosModuleJNI.MapPos_distanceFromLineSegment(swigCPtr, this, getCPtr(l0), l0, getCPtr(l1), l1);
  }

  /**
   * Calculates the squared Euclidian distance from this point to the line segment. 
   * Line segment is defined by two other points that form the ends of the line.
   * @param l0 First end of the line segment, which is used to calculate the distance.
   * @param l1 Second end of the line segment, which is used to calculate the distance.
   * @return Squared distance from this point to the given line segment.
   */
  public double distanceSqrFromLineSegment(MapPos l0, MapPos l1) {
    return MapPosModuleJNI.MapPos_distanceSqrFromLineSegment(swigCPtr, this, getCPtr(l0), l0, getCPtr(l1), l1);
  }

  /**
   * Finds the nearest point on the given line segment from this point.
   * @param l0 First end of the line segment.
   * @param l1 Second end of the line segment.
   * @return Nearest point on the line segment, as a new MapPos.
   */
  public MapPos nearestPointOnLineSegment(MapPos l0, MapPos l1) {
    return new MapPos(MapPosModuleJNI.MapPos_nearestPointOnLineSegment(swigCPtr, this, getCPtr(l0), l0, getCPtr(l1), l1), true);
  }

  /**
   * Returns a new point rotated in 2D (only x and y coordinates).
   * @param angle The rotation parameter.
   * @param pivot The pivot parameter.
   * @return The rotated point.
   */
  public MapPos getRotated2D(double angle, double pivot) {
    return new MapPos(MapPosModuleJNI.MapPos_getRotated2D(swigCPtr, this, angle, pivot), true);
  }

  /**
   * Internal hashCode() implementation, called by the java class MapPos.
   */
  private int hashCodeInternal() {
    return MapPosModuleJNI.MapPos_hashCodeInternal(swigCPtr, this);
  }

  /**
   * Returns readable string of the point.
   * @return String of the point.
   */
  public String toString() {
    return MapPosModuleJNI.MapPos_toString(swigCPtr, this);
  }
}
