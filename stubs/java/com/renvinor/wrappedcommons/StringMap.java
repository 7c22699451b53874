/* Stand-in for the map engine: a map of strings, in plain Java. */
package com.renvinor.wrappedcommons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StringMap {
  private final Map<String, String> map = new ConcurrentHashMap<String, String>();

  public void set(String key, String value) {
    map.put(key, value);
  }

  /**
   * Null for a missing key.
   */
  public String get(String key) {
    return map.get(key);
  }
}
