/*
 * Wraps a native vector of RoutingInstruction objects, held as a raw pointer in swigCPtr, and
 * forwards each operation to RoutingInstructionVectorModuleJNI with that pointer and this wrapper.
 * The swigCMemOwn flag decides whether delete frees the native memory. After delete the pointer is
 * 0, so later calls pass 0 to native code.
 */
package com.renvinor.wrappedcommons;

import com.renvinor.routing.RoutingInstruction;

public class RoutingInstructionVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public RoutingInstructionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RoutingInstructionVector obj) {
    // A null wrapper maps to 0, so native methods receive a null pointer for it.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete means a second call, from finalize or another
   * thread, cannot free twice. A non-owning wrapper only forgets its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RoutingInstructionVectorModuleJNI
            .delete_RoutingInstructionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RoutingInstructionVector() {
    // Both constructors pass true, so this wrapper's delete or finalize frees the new native
    // vector.
    this(RoutingInstructionVectorModuleJNI.new_RoutingInstructionVector__SWIG_0(), true);
  }

  public RoutingInstructionVector(long initialCapacity) {
    this(RoutingInstructionVectorModuleJNI
        .new_RoutingInstructionVector__SWIG_1(initialCapacity), true);
  }

  public long size() {
    return RoutingInstructionVectorModuleJNI.RoutingInstructionVector_size(swigCPtr, this);
  }

  public long capacity() {
    return RoutingInstructionVectorModuleJNI.RoutingInstructionVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    RoutingInstructionVectorModuleJNI.RoutingInstructionVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RoutingInstructionVectorModuleJNI.RoutingInstructionVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    RoutingInstructionVectorModuleJNI.RoutingInstructionVector_clear(swigCPtr, this);
  }

  public void add(RoutingInstruction x) {
    RoutingInstructionVectorModuleJNI.RoutingInstructionVector_add(swigCPtr, this, RoutingInstruction.getCPtr(x), x);
  }

  public RoutingInstruction get(int i) {
    // The result is built with ownership true, so its own delete frees the pointer that native get
    // returned.
    return new RoutingInstruction(RoutingInstructionVectorModuleJNI.RoutingInstructionVector_get(swigCPtr, this, i), true);
  }

  public void set(int i, RoutingInstruction val) {
    RoutingInstructionVectorModuleJNI.RoutingInstructionVector_set(swigCPtr, this, i, RoutingInstruction.getCPtr(val), val);
  }

}
