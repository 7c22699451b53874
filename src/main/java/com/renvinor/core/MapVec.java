package com.renvinor.core;

/**
 * Represents a vector in the map coordinate system. 3D vector of doubles.
 */
public class MapVec {
  /**
   * Address of the native vector. It becomes 0 after delete(), and later native calls then receive
   * 0.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native address without copying it. Only one wrapper per address should own
   * it, or the memory would be freed twice.
   */
  public MapVec(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MapVec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and clears the ownership flag before freeing, so the finalizer and an explicit
   * call free at most once between them.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MapVecModuleJNI.delete_MapVec(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Anything that is not a MapVec, null included, is unequal. Equality and the hash both come
    // from native code.
    return (obj instanceof MapVec) ? equalsInternal((MapVec)obj) : false;
  }

  @Override
  public int hashCode() {
    return hashCodeInternal();
  }
  
  public MapVec() {
    this(MapVecModuleJNI.new_MapVec__SWIG_0(), true);
  }

  /**
   * Constructs a new vector from x and y components.
   * @param x The x component of the vector.
   * @param y The y component of the vector.
   */
  public MapVec(double x, double y) {
    this(MapVecModuleJNI.new_MapVec__SWIG_1(x, y), true);
  }

  /**
   * Constructs a new vector.
   * @param x The x component of the vector.
   * @param y The y component of the vector.
   * @param z The z component of the vector.
   */
  public MapVec(double x, double y, double z) {
    this(MapVecModuleJNI.new_MapVec__SWIG_2(x, y, z), true);
  }

  /**
   * Return x component of the vector.
   * @return The x component of the vector. 
   */
  public double getX() {
    return MapVecModuleJNI.MapVec_getX(swigCPtr, this);
  }

  /**
   * Return y component of the vector.
   * @return The y component of the vector. 
   */
  public double getY() {
    return MapVecModuleJNI.MapVec_getY(swigCPtr, this);
  }

  /**
   * Return z component of the vector.
   * @return The z component of the vector. 
   */
  public double getZ() {
    return MapVecModuleJNI.MapVec_getZ(swigCPtr, this);
  }

  /**
   * Adds a vector to the current vector.
   * @param v The vector to add. 
   * @return Result vector of addition, as a new vector.
   */
  public MapVec add(MapVec v) {
    // Each result is a new wrapper that owns its native memory.
    return new MapVec(MapVecModuleJNI.MapVec_add(swigCPtr, this, MapVec.getCPtr(v), v), true);
  }

  /**
   * Subtracts a vector from the current vector.
   * @param v The vector to subtract. 
   * @return Result vector of subtraction, as a new vector.
   */
  public MapVec sub(MapVec v) {
    return new MapVec(MapVecModuleJNI.MapVec_sub(swigCPtr, this, MapVec.getCPtr(v), v), true);
  }

  /**
   * Multiplies vector by a scalar number, and returns the result as a new vector.
   * @param s The scalar to multiply with. 
   * @return New vector that is the product of scalar multiplication.
   */
  public MapVec mul(double s) {
    return new MapVec(MapVecModuleJNI.MapVec_mul(swigCPtr, this, s), true);
  }

  /**
   * Divides vector by a scalar number and returns the result as a new vector.
   * @param s The scalar to divide with. 
   * @return New vector that is the result of scalar division.
   */
  public MapVec div(double s) {
    return new MapVec(MapVecModuleJNI.MapVec_div(swigCPtr, this, s), true);
  }

  /**
   * Internal equals implementation, this is called by java class MapVec.
   */
  private boolean equalsInternal(MapVec v) {
    return MapVecModuleJNI.MapVec_equalsInternal(swigCPtr, this, MapVec.getCPtr(v), v);
  }

  /**
   * Returns the length of the vector.
   * @return The length of the vector. 
   */
  public double length() {
    // Example: (3, 4, 0) has length 5.
    return MapVecModuleJNI.MapVec_length(swigCPtr, this);
  }

  /**
   * Returns a normalized (unit length) copy of the vector.
   * @return New normalized vector.
   */
  public MapVec getNormalized() {
    // Example: (3, 4, 0) normalises to (0.6, 0.8, 0).
    return new MapVec(MapVecModuleJNI.MapVec_getNormalized(swigCPtr, this), true);
  }

  /**
   * Rotates the vector (only x and y coordinates) and returns the result as a new vector.
   * @param angle The rotation parameter.
   * @param pivot The pivot parameter.
   * @return Newly rotated vector.
   */
  public MapVec getRotated2D(double angle, double pivot) {
    return new MapVec(MapVecModuleJNI.MapVec_getRotated2D(swigCPtr, this, angle, pivot), true);
  }

  /**
   * Performs 2D cross product between the vectors. 
   * @param v The other vector used to calculate cross product. 
   * @return Scalar result of the 2D cross product. 
   */
  public double crossProduct2D(MapVec v) {
    // For (x1, y1) and (x2, y2) this is x1·y2 − y1·x2. With (1, 0) and (0, 1) it gives 1, and
    // swapping the operands flips the sign.
    return MapVecModuleJNI.MapVec_crossProduct2D(swigCPtr, this, MapVec.getCPtr(v), v);
  }

  /**
   * Performs 3D cross product between the vectors.
   * @param v The other vector used to calculate cross product. 
   * @return Resulting vector of the cross product. 
   */
  public MapVec crossProduct3D(MapVec v) {
    return new MapVec(MapVecModuleJNI.MapVec_crossProduct3D(swigCPtr, this, MapVec.getCPtr(v), v), true);
  }

  /**
   * Performs dot product between the vectors.
   * @param v The other vector used to calculate dot product. 
   * @return Scalar result of the dot product. 
   */
  public double dotProduct(MapVec v) {
    // Example: (1, 2, 3) with (4, 5, 6) gives 4 + 10 + 18 = 32.
    return MapVecModuleJNI.MapVec_dotProduct(swigCPtr, this, MapVec.getCPtr(v), v);
  }

  /**
   * Internal hashCode() implementation, called by the java class MapVec.
   */
  private int hashCodeInternal() {
    return MapVecModuleJNI.MapVec_hashCodeInternal(swigCPtr, this);
  }

  /**
   * Returns a readable string of the vector.
   * @return String of the vector.
   */
  public String toString() {
    return MapVecModuleJNI.MapVec_toString(swigCPtr, this);
  }
}
