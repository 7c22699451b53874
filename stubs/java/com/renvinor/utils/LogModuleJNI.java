/* Stand-in for the map engine: the native side of Log, in plain Java, writing to the Android log. */
package com.renvinor.utils;

public class LogModuleJNI {
  private static volatile boolean showError = true;
  private static volatile boolean showWarn = true;
  private static volatile boolean showInfo = false;
  private static volatile boolean showDebug = false;
  private static volatile String tag = "Renvinor";

  public final static boolean Log_isShowError() {
    return showError;
  }

  public final static void Log_setShowError(boolean jarg1) {
    showError = jarg1;
  }

  public final static boolean Log_isShowWarn() {
    return showWarn;
  }

  public final static void Log_setShowWarn(boolean jarg1) {
    showWarn = jarg1;
  }

  public final static boolean Log_isShowInfo() {
    return showInfo;
  }

  public final static void Log_setShowInfo(boolean jarg1) {
    showInfo = jarg1;
  }

  public final static boolean Log_isShowDebug() {
    return showDebug;
  }

  public final static void Log_setShowDebug(boolean jarg1) {
    showDebug = jarg1;
  }

  public final static String Log_getTag() {
    return tag;
  }

  public final static void Log_setTag(String jarg1) {
    tag = jarg1;
  }

  public final static void Log_fatal(String jarg1) {
    if (showError) {
      android.util.Log.e(tag, jarg1);
    }
  }

  public final static void Log_error(String jarg1) {
    if (showError) {
      android.util.Log.e(tag, jarg1);
    }
  }

  public final static void Log_warn(String jarg1) {
    if (showWarn) {
      android.util.Log.w(tag, jarg1);
    }
  }

  public final static void Log_info(String jarg1) {
    if (showInfo) {
      android.util.Log.i(tag, jarg1);
    }
  }

  public final static void Log_debug(String jarg1) {
    if (showDebug) {
      android.util.Log.d(tag, jarg1);
    }
  }

  /**
   * The stand-in makes no Log objects, so nothing reaches this.
   */
  public final static native void delete_Log(long jarg1);
}
