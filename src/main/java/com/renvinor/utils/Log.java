/*
 * Routes logging through native code. Static setters control whether error, warn, info and debug
 * messages are shown, a tag string can be set and read, and each message method hands its text to
 * the native logger. These calls keep no state on the Java side, so reads reflect the current
 * native values. Instances only wrap a native address that delete() releases.
 */
package com.renvinor.utils;

public class Log {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public Log(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Log obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native delete and zeroes the address afterwards, so a
   * second call does nothing; that includes the call from finalize().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LogModuleJNI.delete_Log(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static boolean isShowError() {
    return LogModuleJNI.Log_isShowError();
  }

  public static void setShowError(boolean error) {
    LogModuleJNI.Log_setShowError(error);
  }

  public static boolean isShowWarn() {
    return LogModuleJNI.Log_isShowWarn();
  }

  public static void setShowWarn(boolean warn) {
    LogModuleJNI.Log_setShowWarn(warn);
  }

  public static boolean isShowInfo() {
    return LogModuleJNI.Log_isShowInfo();
  }

  public static void setShowInfo(boolean info) {
    LogModuleJNI.Log_setShowInfo(info);
  }

  public static boolean isShowDebug() {
    return LogModuleJNI.Log_isShowDebug();
  }

  public static void setShowDebug(boolean debug) {
    LogModuleJNI.Log_setShowDebug(debug);
  }

  public static String getTag() {
    return LogModuleJNI.Log_getTag();
  }

  public static void setTag(String tag) {
    LogModuleJNI.Log_setTag(tag);
  }

  public static void fatal(String message) {
    LogModuleJNI.Log_fatal(message);
  }

  public static void error(String message) {
    LogModuleJNI.Log_error(message);
  }

  public static void warn(String message) {
    LogModuleJNI.Log_warn(message);
  }

  public static void info(String message) {
    LogModuleJNI.Log_info(message);
  }

  public static void debug(String message) {
    LogModuleJNI.Log_debug(message);
  }

}
