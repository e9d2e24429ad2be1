/*
 * Turns dotted resource paths such as "com.android.internal.R.dimen.foo" into framework resource
 * ids or styleable arrays via InternalResourceLoader. resolveResource parses the last three path
 * segments, checks the type against a fixed set of known resource types, and dispatches on that
 * type. The Context-taking entry points first store the application's Resources in a static field,
 * and later calls with a null context fall back to it. The validation helpers only log; they never
 * change the returned value.
 */
package internal.resources;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class ResourceLookup {
  /**
   * Resource type names accepted as the second-to-last path segment. The set is filled once in the
   * static initializer and is unmodifiable afterwards.
   */
  private static Set resourceNames;
  /**
   * Declared volatile so the double-checked initialization in initResources safely publishes the
   * application Resources to other threads.
   */
  private static volatile Resources resources;

  /**
   * Logs and returns false for zero or negative ids. Callers ignore the boolean, so its only
   * effect is the log entry.
   */
  private static boolean isValidResId(String resName, int resId) {
    if (resId <= 0) {
      Log.e("InternalResLoader", "getInterResId: the resource of " + resName + " id is 0, get failed, please check your res name!!!!!!!!");
      return false;
    } else {
      return true;
    }
  }

  private static boolean isValidStyleable(String resName, int[] attrIndices) {
    if (attrIndices == null || attrIndices.length == 0) {
      Log.e("InternalResLoader", "getInterResId: the lengthd of styleable attribute array of " + resName + " is 0, get failed, please check your res name!!!!!!");
      return false;
    } else {
      return true;
    }
  }

  public static Object getResourceObject(Context context, String resourceName) {
    Resources resources = getResourcesFrom(context);
    return resolveResource(resources, resourceName);
  }

  // Expects names of the form "<prefix>.R.<type>.<name>"; returns -1 when the name can't be parsed.
  public static Object resolveResource(Resources resources, String resourceName) {
    // This -1 default is returned unchanged in four cases: the path is empty, it has fewer than
    // three segments, the third-to-last segment is not "R", or the type is unknown.
    Object result = new Integer(-1);
    if(TextUtils.isEmpty(resourceName)) {
      return result;
    } else {
      // For example, "a.b.R.dimen.x" splits into five parts, giving r[2]="R", type "dimen" and
      // name "x". Trailing empty segments are dropped by split.
      String[] r = resourceName.split("\\.");
      int len = r.length;
      if(len >= 3 && "R".equals(r[len - 3]) && resourceNames.contains(r[len - 2])) {
        if(!TextUtils.isEmpty(r[len - 1])) {
          String resType = r[len - 2];
          String resName = r[len - 1];
          if("styleable".equals(resType)) {
            // A name containing an underscore, such as "View_background", resolves to a single
            // attribute index (an Integer). A name without one, such as "View", resolves to the
            // whole int[] array.
            if (resName.contains("_")) {
              result = InternalResourceLoader.getStyleableId(resources, resName);
              isValidResId(resourceName, ((Integer)result).intValue());
            } else {
              result = InternalResourceLoader.getStyleableIndices(resName);
              isValidStyleable(resourceName, (int[])result);
            }
          } else {
            result = InternalResourceLoader.getInternalId(resources, resType, resName);
            isValidResId(resourceName, ((Integer)result).intValue());
          }
        }
      }
      return result;
    }
  }

  public static int getIntResource(Context context, String resourcePathString) {
    Resources resources = getResourcesFrom(context);
    return getIntResourceValue(resources, resourcePathString);
  }

  public static int getIntResourceValue(Resources resources, String resourcePathString) {
    Object resourceValue = resolveResource(resources, resourcePathString);
    // An int[] returned for a styleable array falls through to -1 here.
    if (resourceValue instanceof Integer) {
      return ((Integer)resourceValue).intValue();
    } else {
      return -1;
    }
  }

  /**
   * A non-null context seeds the static field but returns its own Resources. With a null context,
   * the cached application Resources are returned instead; this stays null until some call has
   * passed a context.
   */
  private static Resources getResourcesFrom(Context context) {
    if (context != null)  {
      initResources(context);
      return context.getResources();
    }
    return resources;
  }

  public static void initResources(Context context) {
    if (context != null) {
      if(resources == null) {
        synchronized(ResourceLookup.class) {
          if(resources == null) {
            // Taking Resources from the application context ties the cached object to the
            // application rather than to whichever context the caller passed.
            Context applicationContext = context.getApplicationContext();
            if(applicationContext != null) {
              resources = applicationContext.getResources();
            }
          }
        }
      }
    }
  }

  static {
    Set set = new HashSet();
    set.add("anim");
    set.add("animator");
    set.add("array");
    set.add("attr");
    set.add("bool");
    set.add("color");
    set.add("dimen");
    set.add("drawable");
    set.add("fraction");
    set.add("id");
    set.add("integer");
    set.add("interpolator");
    set.add("layout");
    set.add("menu");
    set.add("mipmap");
    set.add("plurals");
    set.add("raw");
    set.add("string");
    set.add("style");
    set.add("styleable");
    set.add("transition");
    set.add("xml");
    resourceNames = Collections.unmodifiableSet(set);
  }
}
