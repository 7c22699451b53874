/* Stand-in for the map engine: a list of positions, in plain Java. */
package com.renvinor.wrappedcommons;

import java.util.ArrayList;
import java.util.List;

import com.renvinor.core.MapPos;

public class MapPosVector {
  private long swigCPtr;
  private final List<MapPos> poses = new ArrayList<MapPos>();

  public MapPosVector() {
  }

  public MapPosVector(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(MapPosVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(MapPos pos) {
    poses.add(pos);
  }
}
