/*
 * Reads the device brand, device type and region from three system properties, lowercases them and
 * keeps them in static fields that start at fixed defaults. Each query method first runs the read
 * if no read has succeeded yet, then compares one field with a lowercase literal. A read that
 * throws is logged and leaves initialized false, so the next query tries again.
 */
package app.datausage;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public final class BrandResourceUtils {
   public static final BrandResourceUtils INSTANCE = new BrandResourceUtils();
   private static String area = "domestic";
   private static String brand = "oppo";
   private static String deviceType = "phone";
   private static boolean initialized;

   private BrandResourceUtils() {
   }

   public static final void initSystemProperties() {
      try {
         // Once a read has succeeded, the properties are never read again, so later changes to
         // them are not seen.
         if (initialized) {
            LogUtils.INSTANCE.debug("BrandResourceUtils", "system properties already init.");
            return;
         }

         String property = SystemProperties.get("ro.oplus.image.system_ext.brand");
         Locale locale = Locale.ROOT;
         String lower = property.toLowerCase(locale);
         brand = lower;
         property = SystemProperties.get("ro.oplus.image.system_ext.device_type");
         lower = property.toLowerCase(locale);
         deviceType = lower;
         String stockType = SystemProperties.get("ro.oplus.image.my_stock.type");
         lower = stockType.toLowerCase(locale);
         // Kotlin's Regex.split with limit 0 keeps trailing empty parts, which is why the trim
         // below exists. For example, "a_" splits to ["a", ""], trims to ["a"] and then fails the
         // two-part check.
         List parts = (new kotlin.text.Regex("_")).split(lower, 0);
         Collection trimmed;
         // Drop trailing empty parts of the split result
         trim: {
            if (!parts.isEmpty()) {
               ListIterator iterator = parts.listIterator(parts.size());

               while(iterator.hasPrevious()) {
                  if (((String)iterator.previous()).length() != 0) {
                     trimmed = kotlin.collections.CollectionsKt.take(parts, iterator.nextIndex() + 1);
                     break trim;
                  }
               }
            }

            trimmed = kotlin.collections.CollectionsKt.emptyList();
         }

         String[] values = (String[])trimmed.toArray(new String[0]);
         // At least two parts are needed, and only the first becomes area, so "export_x" sets area
         // to "export". With fewer parts, area keeps its previous value.
         if (values.length >= 2) {
            property = values[0];
            locale = Locale.ROOT;
            lower = property.toLowerCase(locale);
            area = lower;
         } else {
            LogUtils.INSTANCE.warn("BrandResourceUtils", "stock type property get failed");
         }

         LogUtils log = LogUtils.INSTANCE;
         StringBuilder message = new StringBuilder("system property init done. brand: ");
         message.append(brand);
         message.append(", type: ");
         message.append(deviceType);
         message.append(", area: ");
         message.append(area);
         log.debug("BrandResourceUtils", message.toString());
         initialized = true;
      } catch (Error | Exception e) {
         LogUtils.INSTANCE.error("BrandResourceUtils", "system property get failed");
      }

   }

   public static final boolean isExportBrand() {
      if (!initialized) {
         initSystemProperties();
      }

      boolean result;
      // True for area "export" and also for "gdpr", so GDPR devices count as export.
      if (!TextUtils.equals(area, "export") && !isGdpr()) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static final boolean isGdpr() {
      if (!initialized) {
         initSystemProperties();
      }

      return TextUtils.equals(area, "gdpr");
   }

   public static final boolean isOnePlus() {
      if (!initialized) {
         initSystemProperties();
      }

      return TextUtils.equals(brand, "oneplus");
   }

   /**
    * isOnePlus runs the lazy read, so the check inside isExportBrand finds initialized already set
    * unless that read failed.
    */
   public static final boolean isOnePlusExport() {
      boolean result;
      if (isOnePlus() && isExportBrand()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static final boolean isRealme() {
      if (!initialized) {
         initSystemProperties();
      }

      return TextUtils.equals(brand, "realme");
   }
}
