/* Stand-in for the map engine: reads files from the app's assets. */
package com.renvinor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import com.renvinor.wrappedcommons.UnsignedCharVector;

public class AssetUtils {
  private static volatile Context context;

  /**
   * The map view hands its application context over when it is built.
   */
  public static void setContext(Context appContext) {
    context = appContext;
  }

  /**
   * Null when the asset cannot be read, or before any map view exists.
   */
  public static UnsignedCharVector loadBytes(String path) {
    Context appContext = context;
    if (appContext == null) {
      return null;
    }
    try {
      InputStream in = appContext.getAssets().open(path);
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        return new UnsignedCharVector(out.toByteArray());
      } finally {
        in.close();
      }
    } catch (IOException e) {
      Log.error("Could not load asset " + path + ": " + e.getMessage());
      return null;
    }
  }
}
