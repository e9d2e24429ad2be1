/*
 * Resolves Android framework resource ids and R-class fields by name, using two static caches
 * keyed by a (type, name) Pair. getInternalId first tries Resources.getIdentifier in the "android"
 * package, then in "com.android.internal", and finally reflection on
 * com.android.internal.R$<type>. Styleable lookups skip getIdentifier and go straight to
 * reflection. The public get*Id helpers all funnel into getInternalId, while getStyleableIndices
 * reads an int[] through reflectResourceField. Both cache-touching methods are static synchronized
 * and share the class lock, so getInternalId can call reflectResourceField while holding it.
 */
package internal.resources;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class InternalResourceLoader {

  /**
   * Maps a (type, name) Pair to the resolved Integer id. This includes 0 for names that were never
   * found, so those misses are not retried.
   */
  private static HashMap idCache = new HashMap();
  /**
   * Maps a (type, name) Pair to the reflected field value, or to null after a failed lookup. The
   * package name is not part of the key.
   */
  private static HashMap reflectCache = new HashMap();

  public static int getArrayId(Context context, String resName) {
    return getResIdFromContext(context, resName, "array");
  }

  private static Object getSystemStyleable(String resName){
    return getReflectResource(resName, "styleable", "com.android.internal");
  }

  private static Object getReflectResource(String resName, String resType, String pkgName) {
    return reflectResourceField(resName, resType, pkgName);
  }

  public static int getStyleableId(Resources resources, String resName){
    return getInternalId(resources, "styleable", resName);
  }

  /**
   * Returns the int[] stored in com.android.internal.R$styleable under this name, or logs a
   * warning and returns null when reflection yielded nothing.
   */
  public static int[] getStyleableIndices(String resName) {
    Object indexArrObj = getSystemStyleable(resName);
    if(indexArrObj != null) {
      return (int[])indexArrObj;
    }

    Log.w("InternalResourceLoad", "getStyleableAttrIndex, get index fail! name = " + resName);
    return null;
  }

  public static int getDimenId(Context context, String resName){
    return getResIdFromContext(context, resName, "dimen");
  }

  public static int getDrawableId(Context context, String resName){
    return getResIdFromContext(context, resName, "drawable");
  }

  private static int getResIdFromContext(Context context, String resName, String resType){
    return getInternalIdFromContext(context, resType, resName);
  }

  private static int getIdentifier(Resources resources, String resName, String resType, String pkgName) {
    return resources.getIdentifier(resName, resType, pkgName);
  }

  // Reads a field of <pkgName>.R$<resType> by reflection; failures are cached as null.
  private static synchronized Object reflectResourceField(String resName, String resType, String pkgName) {
    Object resValue = null;
    Pair key = Pair.create(resType, resName);
    if(reflectCache.containsKey(key)) {
      resValue = reflectCache.get(key);
    } else {
      try {
        Class resClass = Class.forName(pkgName + ".R$" + resType);
        Field f = resClass.getDeclaredField(resName);
        resValue = f.get(null);
      } catch (ClassNotFoundException e) {
        Log.e("InternalResourceLoad", "getIdentifierByReflect: class not found: " + pkgName + ".R$" + resType);
        e.printStackTrace();
      } catch (NoSuchFieldException e) {
        Log.e("InternalResourceLoad", "getIdentifierByReflect: no such field: package: " + pkgName + ", type: " + resType + ", name: " + resName);
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        Log.e("InternalResourceLoad", "getIdentifierByReflect: field get failed: " + pkgName + ", type: " + resType + ", name: " + resName);
        e.printStackTrace();
      }
      // Stored even when resValue is still null, so a failing key logs its error only once.
      reflectCache.put(key, resValue);
    }

    return resValue;
  }

  public static int getInternalIdFromContext(Context context, String resType, String resName){
    return getInternalId(context.getResources(), resType, resName);
  }

  public static synchronized int getInternalId(Resources resources, String resType, String resName){
    int iId = 0;
    Pair key = Pair.create(resType, resName);
    if(idCache.containsKey(key)) {
      iId = ((Integer)idCache.get(key)).intValue();
    } else {
      // getIdentifier is not tried for the styleable type; styleable ids come only from the
      // reflected field.
      boolean isStyleableType = "styleable".equals(resType);
      Log.d("InternalResourceLoad", "getInternalId: resType: " + resType + ", resName: " + resName + ", isStyleableType: " + isStyleableType);
      if(!isStyleableType) {
        iId = getIdentifier(resources, resName, resType, "android");
        Log.d("InternalResourceLoad", "getInternalId: android: identifier: " + iId);
        if(iId == 0) {
          iId = getIdentifier(resources, resName, resType, "com.android.internal");
          Log.d("InternalResourceLoad", "getInternalId: internal: identifier: " + iId);
        }
      }

      // Reflection is the last resort here; the field must hold an Integer, such as a single
      // styleable index. A null value leaves iId at 0.
      if(iId == 0) {
        Object value = reflectResourceField(resName, resType, "com.android.internal");
        if(value != null) {
          iId = ((Integer)value).intValue();
          Log.d("InternalResourceLoad", "getInternalId: reflect: identifier: " + iId);
        }
      }

      // Once cached, a 0 result is final for this key for the rest of the class's lifetime,
      // because later calls return it from idCache.
      idCache.put(key, iId);
    }

    return iId;
  }
}
