/*
 * Wraps a native balloon popup style for Java. Each instance holds a native pointer, also handed
 * to PopupStyle by the super constructor, and every getter forwards that pointer plus the wrapper
 * to BalloonPopupStyleModuleJNI. The long constructor passes each object argument as a raw pointer
 * beside its wrapper, so one native call builds the whole style. Color and bitmap getters wrap
 * their results as owned, and margin getters wrap theirs as unowned.
 */
package com.renvinor.styles;

import com.renvinor.graphics.Bitmap;
import com.renvinor.graphics.Color;
import com.renvinor.utils.Log;

public class BalloonPopupStyle extends com.renvinor.styles.PopupStyle {
  /**
   * This class keeps its own copy of the pointer; delete sets it to 0, after which getters pass 0
   * to native code.
   */
  private long swigCPtr;

  /**
   * The ownership flag goes only to PopupStyle, whose swigCMemOwn field the delete below reads and
   * clears.
   */
  public BalloonPopupStyle(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BalloonPopupStyle obj) {
    // Gives 0 for null, so a missing style reaches native code as a null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Frees the native style when the wrapper is collected if delete was not already called.
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the shared flag first means the super.delete call below finds it already false.
        swigCMemOwn = false;
        BalloonPopupStyleModuleJNI.delete_BalloonPopupStyle(swigCPtr);
      }
      // A zero pointer makes repeated delete calls and the later finalize skip the native free.
      swigCPtr = 0;
    }
    // Runs on every call, even when this pointer was already 0.
    super.delete();
  }

  /**
   * If the native object belongs to a Java subclass, that instance is returned. Otherwise a
   * wrapper is built by reflection from the native class name, which must name a class in
   * com.renvinor.styles with a (long, boolean) constructor. A failure is logged and returns null,
   * and pointer 0 also returns null.
   */
  public static BalloonPopupStyle swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    BalloonPopupStyle result = null;
    if (cPtr != 0) {
      // No wrapper exists yet, so null is passed. A non-null result is the Java object that
      // created this native style.
      Object valCached = BalloonPopupStyleModuleJNI.BalloonPopupStyle_swigGetDirectorObject(cPtr, null);

      if (valCached != null)
        result = (BalloonPopupStyle)valCached;
      else {
        String className = BalloonPopupStyleModuleJNI.BalloonPopupStyle_swigGetClassName(cPtr, null);
        try {
          // The native class name must be a simple name inside com.renvinor.styles.
          Class<?> c = Class.forName("com.renvinor.styles." + className);

          Class[] paramTypes = new Class[2];
          paramTypes[0] = long.class;
          paramTypes[1] = boolean.class;

          Object[] params = new Object[2];
          // Autoboxed to Long, which reflection unboxes to match the long.class parameter.
          params[0] = cPtr;
          params[1] = cMemoryOwn;

          // A class that is not a BalloonPopupStyle throws ClassCastException, which the catch
          // below turns into null.
          result = (BalloonPopupStyle)c.getDeclaredConstructor(paramTypes).newInstance(params);
        } catch (Exception ex) {
          Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + ex.getMessage());
          result = null;
        }
      }
    }
    return result;
  }

  public BalloonPopupStyle(Color backColor, float attachPosX, float attachPosY, boolean csPlacement, boolean roundRect, float origoX, float origoY, int cornerRadius, boolean flip, int shadowWidth, Color leftLineColor, Bitmap leftImage, BalloonPopupMargins leftMargins, Color rightLineColor, Bitmap rightImage, BalloonPopupMargins rightMargins, Color titleColor, String titleFontName, int titleSize, BalloonPopupMargins titleMargins, boolean titleWrap, Color descriptionColor, String descriptionFontName, int descriptionSize, BalloonPopupMargins descriptionMargins, boolean descriptionWrap, Color strokeColor, int strokeWidth, int triangleHeight, int triangleWidth) {
    // getCPtr turns null colors, bitmaps or margins into pointer 0. The new native style is owned
    // by this wrapper.
    this(BalloonPopupStyleModuleJNI.new_BalloonPopupStyle(Color.getCPtr(backColor), backColor, attachPosX, attachPosY, csPlacement, roundRect, origoX, origoY, cornerRadius, flip, shadowWidth, Color.getCPtr(leftLineColor), leftLineColor, Bitmap.getCPtr(leftImage), leftImage, BalloonPopupMargins.getCPtr(leftMargins), leftMargins, Color.getCPtr(rightLineColor), rightLineColor, Bitmap.getCPtr(rightImage), rightImage, BalloonPopupMargins.getCPtr(rightMargins), rightMargins, Color.getCPtr(titleColor), titleColor, titleFontName, titleSize, BalloonPopupMargins.getCPtr(titleMargins), titleMargins, titleWrap, Color.getCPtr(descriptionColor), descriptionColor, descriptionFontName, descriptionSize, BalloonPopupMargins.getCPtr(descriptionMargins), descriptionMargins, descriptionWrap, Color.getCPtr(strokeColor), strokeColor, strokeWidth, triangleHeight, triangleWidth), true);
  }

  public Color getBackgroundColor() {
    // Every call builds a fresh owned Color wrapper, so deleting it never touches the style.
    return new Color(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getBackgroundColor(swigCPtr, this), true);
  }

  public int getCornerRadius() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getCornerRadius(swigCPtr, this);
  }

  public Color getLeftColor() {
    return new Color(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getLeftColor(swigCPtr, this), true);
  }

  public Bitmap getLeftImage() {
    long cPtr = BalloonPopupStyleModuleJNI.BalloonPopupStyle_getLeftImage(swigCPtr, this);
    // A 0 pointer means no left image and is returned as null.
    return (cPtr == 0) ? null : new Bitmap(cPtr, true);
  }

  public BalloonPopupMargins getLeftMargins() {
    // Not owned, so deleting the returned margins wrapper leaves the native margins in place.
    return new BalloonPopupMargins(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getLeftMargins(swigCPtr, this), false);
  }

  public Color getRightColor() {
    return new Color(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getRightColor(swigCPtr, this), true);
  }

  public Bitmap getRightImage() {
    long cPtr = BalloonPopupStyleModuleJNI.BalloonPopupStyle_getRightImage(swigCPtr, this);
    // As with the left image, 0 comes back as null.
    return (cPtr == 0) ? null : new Bitmap(cPtr, true);
  }

  public BalloonPopupMargins getRightMargins() {
    // Also unowned, like the left margins.
    return new BalloonPopupMargins(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getRightMargins(swigCPtr, this), false);
  }

  public Color getTitleColor() {
    return new Color(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getTitleColor(swigCPtr, this), true);
  }

  public String getTitleFontName() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getTitleFontName(swigCPtr, this);
  }

  public int getTitleFontSize() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getTitleFontSize(swigCPtr, this);
  }

  public BalloonPopupMargins getTitleMargins() {
    // Unowned wrapper, unlike the owned colors.
    return new BalloonPopupMargins(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getTitleMargins(swigCPtr, this), false);
  }

  public boolean isTitleWrap() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_isTitleWrap(swigCPtr, this);
  }

  public Color getDescriptionColor() {
    return new Color(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getDescriptionColor(swigCPtr, this), true);
  }

  public String getDescriptionFontName() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getDescriptionFontName(swigCPtr, this);
  }

  public int getDescriptionFontSize() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getDescriptionFontSize(swigCPtr, this);
  }

  public BalloonPopupMargins getDescriptionMargins() {
    // Unowned wrapper, the same as the other margin getters.
    return new BalloonPopupMargins(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getDescriptionMargins(swigCPtr, this), false);
  }

  public boolean isDescriptionWrap() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_isDescriptionWrap(swigCPtr, this);
  }

  public Color getStrokeColor() {
    return new Color(BalloonPopupStyleModuleJNI.BalloonPopupStyle_getStrokeColor(swigCPtr, this), true);
  }

  public int getStrokeWidth() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getStrokeWidth(swigCPtr, this);
  }

  public int getTriangleWidth() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getTriangleWidth(swigCPtr, this);
  }

  public int getTriangleHeight() {
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_getTriangleHeight(swigCPtr, this);
  }

  @Override
  public String swigGetClassName() {
    // Native class name of this instance, the same lookup swigCreatePolymorphicInstance uses to
    // choose a wrapper class.
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_swigGetClassName(swigCPtr, this);
  }

  @Override
  public Object swigGetDirectorObject() {
    // The Java object bound to this native style, or null when there is none, which is the case
    // swigCreatePolymorphicInstance tests.
    return BalloonPopupStyleModuleJNI.BalloonPopupStyle_swigGetDirectorObject(swigCPtr, this);
  }

}
