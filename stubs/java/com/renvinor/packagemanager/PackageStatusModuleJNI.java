/* Stand-in for the map engine: PackageStatus's entry points. Nothing reaches them, so they stay native. */
package com.renvinor.packagemanager;

public class PackageStatusModuleJNI {
  public final static native int PACKAGE_ACTION_READY_get();
  public final static native int PACKAGE_ACTION_WAITING_get();
  public final static native int PACKAGE_ACTION_DOWNLOADING_get();
  public final static native int PACKAGE_ACTION_COPYING_get();
  public final static native int PACKAGE_ACTION_REMOVING_get();
}
