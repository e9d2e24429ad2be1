/*
 * Handles proxied API calls that change per-app network access, the monthly mobile data limit and
 * the data saver switch, answering each with a Bundle. handleCall routes on the action string. The
 * four network actions go to buildNetworkResult, which validates network_value against the device
 * type and then calls applyNetworkPolicy to set a UID policy through NetworkingControlWrapper. The
 * limit action parses limit_value into bytes for a PolicyDataLimitHelper, and the saver actions
 * toggle DataSaverBackend. Replies carry their outcome under apiproxy_biz_code (0 for success,
 * though the data saver success reply has none) and mostly a localized message under both
 * apiproxy_biz_text and apiproxy_biz_tts.
 */
package apiproxy;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage.DataUsageSettings;
import app.datausage.SysFeatureUtils;
import app.datausage.ThirdAppManager;
import app.datausage2.PolicyDataLimitHelper;
import app.networkcontrol.policy.NetworkControlUtils;
import app.networkcontrol.policy.NetworkingControlWrapper;
import app.traffic.pco.ExpOperatorManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.android.settings.datausage.DataSaverBackend;
import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.TrafficMonitorApplication;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TrafficApiProxy2 implements ApiHandler {
   public static final Companion Companion = new Companion(null);
   /**
    * Resolved on the first getContext call and reused afterwards, so every method works with the
    * same Context object.
    */
   private final Lazy lazyContext = LazyKt.lazy(ContextProvider.instance);

   // Without mobile data, value 1 becomes 0 and value 3 becomes 1.
   private final int mapNetworkValue(int networkValue) {
      // Other values, and every value on devices that have mobile data, pass through unchanged;
      // for example 2 stays 2 on such a tablet.
      if (CommonUtils.isTabletWithoutMobileData()) {
         if (networkValue != 1) {
            if (networkValue == 3) {
               networkValue = 1;
            }
         } else {
            networkValue = 0;
         }
      }

      return networkValue;
   }

   private final Context getContext() {
      return (Context) this.lazyContext.getValue();
   }

   /**
    * Returns only the number in front of the unit, and the caller multiplies by the unit. Matching
    * is case-sensitive and keeps everything before the first G or M, so "20GB" gives 20, while
    * "1.5GB" or "2 GB" make parseLong throw NumberFormatException, which the caller turns into
    * code 106.
    */
   private final long parseLimitBytes(String limitValue) {
      String amount;
      if (limitValue != null) {
         if (StringsKt.contains(limitValue, "GB", false)) {
            amount = StringsKt.substringBefore(limitValue, "G", limitValue);
         } else if (StringsKt.contains(limitValue, "MB", false)) {
            amount = StringsKt.substringBefore(limitValue, "M", limitValue);
         } else {
            // With no unit, or with null, 1 is returned; the caller still rejects such input
            // because it checks for the unit again.
            amount = "1";
         }
      } else {
         amount = "1";
      }

      return Long.parseLong(amount);
   }

   /**
    * Sets the UID's policy to the value NetworkControlUtils derives for network value 0 with no
    * network mode. A failure is only logged, so the caller carries on and applies the requested
    * policy.
    */
   private final void applyUidPolicy(int uid) {
      // The returned Context is not used; the call only makes the lazy context resolve.
      this.getContext();
      Throwable error = null;
      try {
         NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, NetworkControlUtils.getPolicyValue(0, null));
      } catch (Throwable throwable) {
         error = throwable;
      }

      if (error != null) {
         LogUtils.INSTANCE.error("SwitchController", "isCustomRestrictHideByFeature setUidPolicy Exception e: " + error.getMessage());
      }
   }

   // Returns 0 on success, -1 on failure, -3 if the package is not found, -2 and -4 if it may not be changed.
   private final int applyNetworkPolicy(String packageName, int networkValue) {
      // resultCode keeps -1 unless the try block finishes normally. The labeled blocks send a
      // thrown error to the log branch and normal completion to the branch that copies successCode
      // (0).
      int resultCode = -1;
      int successCode;
      Throwable result;
      done: {
         Throwable error;
         failed: {
            try {
               // The early returns below leave the method directly, so they skip both the debug
               // log and the resultCode assignment at the end.
               PackageInfo packageInfo = CommonUtils.findFirstInstalledAppByName(this.getContext(), packageName);
               if (packageInfo == null) {
                  return -3;
               }

               if (CommonUtils.isIgnoredGmsPackage(packageInfo.packageName)) {
                  return -4;
               }

               if (DataUsageSettings.isFamilyAppOrChild(packageInfo.packageName)) {
                  return -2;
               }

               ApplicationInfo applicationInfo = packageInfo.applicationInfo;
               if (applicationInfo == null) {
                  return -1;
               }

               int uid = applicationInfo.uid;
               // Every package sharing the UID gets the same policy, but only the first entry
               // decides the network mode, the hide-list check and the reported package. A null or
               // empty list leaves networkMode null for getPolicyValue.
               String[] packagesForUid = this.getContext().getPackageManager().getPackagesForUid(uid);
               String noPackage = null;
               successCode = 0;
               String networkMode = packagesForUid != null && packagesForUid.length != 0
                       ? ThirdAppManager.instance.getNetworkMode(this.getContext(), packagesForUid[0])
                       : null;
               // If the first package is on the restrict-hide list, applyUidPolicy sets its base
               // policy first; the requested policy is still applied by setUidPolicy afterwards.
               List hideList = SysFeatureUtils.instance.getRestrictHideList();
               hideCheck: {
                  if (hideList != null && !hideList.isEmpty() && packagesForUid != null && packagesForUid.length != 0) {
                     String firstPackage = packagesForUid[0];
                     if (!TextUtils.isEmpty(firstPackage) && (hideList == null || !hideList.isEmpty())) {
                        Iterator iterator = hideList.iterator();
                        // Linear search: running out of entries exits hideCheck and skips
                        // applyUidPolicy, while a match falls through to it.
                        do {
                           if (!iterator.hasNext()) {
                              break hideCheck;
                           }
                        } while (!Intrinsics.areEqual((String) iterator.next(), firstPackage));

                        this.applyUidPolicy(uid);
                     }
                  }
               }

               // The value is remapped for tablets without mobile data before conversion; for
               // example, a request of 3 on such a tablet is applied as 1.
               int policyValue = NetworkControlUtils.getPolicyValue(this.mapNetworkValue(networkValue), networkMode);
               NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, policyValue);
               // The keep-Wi-Fi step and the status report run after setUidPolicy and receive the
               // same policyValue.
               NetworkControlUtils.applyKeepWifiPolicy(policyValue, packagesForUid, this.getContext(), uid);
               NetworkControlUtils.reportStatus(this.getContext(), packagesForUid != null ? packagesForUid[0] : noPackage, policyValue);
            } catch (Throwable throwable) {
               // A failure in any step above lands here: successCode becomes -1, the error is
               // logged at the end and -1 is returned.
               error = throwable;
               successCode = -1;
               break failed;
            }

            try {
               result = null;
               break done;
            } catch (Throwable throwable) {
               error = throwable;
            }
         }

         result = error;
      }

      Throwable error = result;
      if (error != null) {
         LogUtils.INSTANCE.debug("SwitchController", error.getMessage());
      } else {
         resultCode = successCode;
      }

      return resultCode;
   }

   private final Bundle buildNetworkResult(Bundle extras) {
      // Network changes are served only to user 0; any other user gets 104 before extras are read.
      if (UserHandle.myUserId() != 0) {
         String message = this.getContext().getString(R.string.secondary_user_not_supported);
         Bundle result = new Bundle();
         result.putInt("apiproxy_biz_code", 104);
         result.putString("apiproxy_biz_text", message);
         result.putString("apiproxy_biz_tts", message);
         return result;
      }

      Bundle result;
      if (extras == null) {
         result = new Bundle();
         result.putInt("apiproxy_biz_code", 101);
      } else {
         // A missing app_name becomes an empty string, and a missing network_value becomes -1,
         // which the range check rejects with 102 and j1.
         String appName = extras.getString("app_name", "");
         int networkValue = extras.getInt("network_value", -1);
         // This lookup only feeds the keep-Wi-Fi check; applyNetworkPolicy looks the package up
         // again by name.
         PackageInfo packageInfo = CommonUtils.findFirstInstalledAppByName(this.getContext(), appName);
         boolean isKeepWifiApp = CommonUtils.isKeepWifiAppByPackageInfo(this.getContext(), packageInfo);
         boolean withoutMobileData = CommonUtils.isTabletWithoutMobileData();
         if (networkValue != -1 && (networkValue == 0 || networkValue == 1 || networkValue == 2 || networkValue == 3)) {
            // Rejected with j1 when value 0 or 2 is requested on a tablet without mobile data for
            // an app that is not keep-Wi-Fi.
            if (networkValue != 0 && networkValue != 2 || !withoutMobileData || isKeepWifiApp) {
               // Rejected with k1 when value 2 or 3 is requested for a keep-Wi-Fi app on a device
               // that has mobile data.
               if (networkValue != 2 && networkValue != 3 || withoutMobileData || !isKeepWifiApp) {
                  // On a tablet without mobile data, a keep-Wi-Fi app accepts only value 1. For
                  // example, value 3 there gets 102 with k1, while value 1 goes on to
                  // applyNetworkPolicy.
                  if (networkValue != 1 && withoutMobileData && isKeepWifiApp) {
                     result = new Bundle();
                     result.putInt("apiproxy_biz_code", 102);
                     String message = this.getContext().getString(R.string.k1);
                     result.putString("apiproxy_biz_tts", message);
                     result.putString("apiproxy_biz_text", message);
                  } else {
                     int policyResult = this.applyNetworkPolicy(appName, networkValue);
                     // Maps the policy codes to replies: -4 gives 102 with l1 naming the app, -3
                     // gives 105 with m1, -2 gives 102 with i1, -1 or any other nonzero code gives
                     // 101 without text, and 0 gives code 0.
                     if (policyResult != -4) {
                        if (policyResult != -3) {
                           if (policyResult != -2) {
                              if (policyResult != 0) {
                                 result = new Bundle();
                                 result.putInt("apiproxy_biz_code", 101);
                              } else {
                                 result = new Bundle();
                                 result.putInt("apiproxy_biz_code", 0);
                                 // On success the message is chosen by the requested
                                 // network_value, not the remapped one: 0 uses p1, 1 uses o1, 2
                                 // uses n1 and 3 uses h1, each formatted with the app name.
                                 if (networkValue != 0) {
                                    if (networkValue != 1) {
                                       if (networkValue != 2) {
                                          if (networkValue == 3) {
                                             String message = this.getContext().getString(R.string.h1, appName);
                                             result.putString("apiproxy_biz_tts", message);
                                             result.putString("apiproxy_biz_text", message);
                                          }
                                       } else {
                                          String message = this.getContext().getString(R.string.n1, appName);
                                          result.putString("apiproxy_biz_tts", message);
                                          result.putString("apiproxy_biz_text", message);
                                       }
                                    } else {
                                       String message = this.getContext().getString(R.string.o1, appName);
                                       result.putString("apiproxy_biz_tts", message);
                                       result.putString("apiproxy_biz_text", message);
                                    }
                                 } else {
                                    String message = this.getContext().getString(R.string.p1, appName);
                                    result.putString("apiproxy_biz_tts", message);
                                    result.putString("apiproxy_biz_text", message);
                                 }
                              }
                           } else {
                              result = new Bundle();
                              result.putInt("apiproxy_biz_code", 102);
                              String message = this.getContext().getString(R.string.i1);
                              result.putString("apiproxy_biz_tts", message);
                              result.putString("apiproxy_biz_text", message);
                           }
                        } else {
                           result = new Bundle();
                           result.putInt("apiproxy_biz_code", 105);
                           String message = this.getContext().getString(R.string.m1);
                           result.putString("apiproxy_biz_tts", message);
                           result.putString("apiproxy_biz_text", message);
                        }
                     } else {
                        result = new Bundle();
                        result.putInt("apiproxy_biz_code", 102);
                        String message = this.getContext().getString(R.string.l1, appName);
                        result.putString("apiproxy_biz_tts", message);
                        result.putString("apiproxy_biz_text", message);
                     }
                  }
               } else {
                  result = new Bundle();
                  result.putInt("apiproxy_biz_code", 102);
                  String message = this.getContext().getString(R.string.k1);
                  result.putString("apiproxy_biz_tts", message);
                  result.putString("apiproxy_biz_text", message);
               }
            } else {
               result = new Bundle();
               result.putInt("apiproxy_biz_code", 102);
               String message = this.getContext().getString(R.string.j1);
               result.putString("apiproxy_biz_tts", message);
               result.putString("apiproxy_biz_text", message);
            }
         } else {
            result = new Bundle();
            result.putInt("apiproxy_biz_code", 102);
            String message = this.getContext().getString(R.string.j1);
            result.putString("apiproxy_biz_tts", message);
            result.putString("apiproxy_biz_text", message);
         }
      }

      return result;
   }

   /**
    * Unsupported devices get 105 with function_not_supported before any other check. For supported
    * devices the order is: secondary user (104), no SIM slot (105 with no_sim_card), missing
    * extras (101), negative subId (105 with no text), unparsable limit (106) and success (0).
    */
   private final Bundle setPeerMonthTrafficLimit(Bundle extras) {
      if (!CommonUtils.isTabletWithoutMobileData() && !CommonUtils.isVirtualCommDevice()) {
         if (UserHandle.myUserId() != 0) {
            String message = this.getContext().getString(R.string.secondary_user_not_supported);
            Bundle result = new Bundle();
            result.putInt("apiproxy_biz_code", 104);
            result.putString("apiproxy_biz_text", message);
            result.putString("apiproxy_biz_tts", message);
            return result;
         }

         if (TrafficApiProxy.slotResolver.getSlotNumber() == -1) {
            Bundle result = new Bundle();
            String message = this.getContext().getString(R.string.no_sim_card);
            result.putInt("apiproxy_biz_code", 105);
            result.putString("apiproxy_biz_text", message);
            result.putString("apiproxy_biz_tts", message);
            return result;
         }

         Bundle result;
         if (extras != null) {
            TrafficMonitorApplication.Companion application = TrafficMonitorApplication.Companion;
            // The subscription comes from the slot of the default data subscription, so the limit
            // targets that SIM. A negative subId ends the call before extras are changed.
            int subId = CommonUtils.getSubId(SubscriptionManager.getSlotIndex(DataUsageUtils.getDefaultSubscriptionId(application.getContext())));
            if (subId < 0) {
               Bundle failure = new Bundle();
               failure.putInt("apiproxy_biz_code", 105);
               return failure;
            }

            // These keys are written into the caller's extras before PolicyDataLimitHelper is
            // built from that same Bundle, so the helper sees them.
            extras.putParcelable("network_template", DataUsageUtils.getNetworkTemplate(subId));
            // BaseDataLimitHelper reads the SIM (its per-SIM settings) from sub_id.
            extras.putInt("sub_id", subId);
            PolicyDataLimitHelper limitHelper = new PolicyDataLimitHelper(this.getContext(), extras);
            String limitValue = extras.getString("limit_value");
            long amount = 0L;
            // parsed turns false only when parseLimitBytes throws NumberFormatException; other
            // exceptions propagate to the caller.
            boolean parsed = true;
            try {
               amount = this.parseLimitBytes(limitValue);
            } catch (NumberFormatException e) {
               parsed = false;
            }
            Number limitBytes;
            if (!parsed) {
               limitBytes = -1;
            } else if (limitValue != null && StringsKt.contains(limitValue, "GB", false)) {
               limitBytes = amount * 1.0737418E9F;
            } else if (limitValue != null && StringsKt.contains(limitValue, "MB", false)) {
               limitBytes = amount * 1048576.0F;
            } else {
               limitBytes = -1;
            }

            // limitBytes is a boxed Integer -1 in the rejection cases and a boxed Float otherwise,
            // so this equality holds only for the rejections.
            if (Intrinsics.areEqual(limitBytes, -1)) {
               String message = application.getContext().getString(R.string.q1, limitValue);
               result = new Bundle();
               result.putInt("apiproxy_biz_code", 106);
               result.putString("apiproxy_biz_text", message);
               result.putString("apiproxy_biz_tts", message);
            } else {
               // The limit is set before the commit, so the value just parsed is the one applied.
               limitHelper.setLimitBytes(limitBytes.longValue());
               limitHelper.commitNotificationState(limitHelper.getMaxType(), true);
               // Both the success text r1 and the rejection text q1 echo the raw limit_value
               // string rather than the computed byte count.
               String message = application.getContext().getString(R.string.r1, limitValue);
               result = new Bundle();
               result.putInt("apiproxy_biz_code", 0);
               result.putString("apiproxy_biz_text", message);
               result.putString("apiproxy_biz_tts", message);
            }
         } else {
            result = new Bundle();
            result.putInt("apiproxy_biz_code", 101);
         }

         return result;
      }

      Bundle result = new Bundle();
      String message = this.getContext().getString(R.string.function_not_supported);
      result.putInt("apiproxy_biz_code", 105);
      result.putString("apiproxy_biz_text", message);
      result.putString("apiproxy_biz_tts", message);
      return result;
   }

   private final Bundle setDataSaver(boolean enabled) {
      // The function is unsupported (105) on a tablet without mobile data, on a virtual
      // communication device, or when ExpOperatorManager.isNeedRemoveDataSaving is true; otherwise
      // a secondary user gets 104.
      if (!CommonUtils.isTabletWithoutMobileData() && !CommonUtils.isVirtualCommDevice() && !ExpOperatorManager.INSTANCE.isNeedRemoveDataSaving()) {
         if (UserHandle.myUserId() != 0) {
            String message = this.getContext().getString(R.string.secondary_user_not_supported);
            Bundle result = new Bundle();
            result.putInt("apiproxy_biz_code", 104);
            result.putString("apiproxy_biz_text", message);
            result.putString("apiproxy_biz_tts", message);
            return result;
         }

         DataSaverBackend backend = new DataSaverBackend(this.getContext());
         int myUserId = UserHandle.myUserId();
         boolean guestFallback = true;
         int notOwner = myUserId != 0 ? 1 : 0;
         // If the user service is not a UserManager, the caller is treated as a guest and the
         // switch is refused with 102.
         Object systemService = this.getContext().getSystemService("user");
         UserManager userManager;
         if (systemService instanceof UserManager) {
            userManager = (UserManager) systemService;
         } else {
            userManager = null;
         }

         boolean isGuest = userManager != null ? userManager.isGuestUser() : guestFallback;
         Bundle result;
         // Guests, and either setting that disables data saver, also get 102 with no text.
         if (notOwner == 0 && !isGuest && !SysFeatureUtils.instance.isDisableDataSaverEnabled() && !DataUsageSettings.isDataSavingDisabled()) {
            // The old state is read before the change and the new state is re-read from the
            // backend afterwards, so the reply shows what took effect; the message, however,
            // follows the requested value.
            boolean wasEnabled = backend.isDataSaverEnabled();
            backend.setDataSaverEnabled(enabled);
            String message;
            if (enabled) {
               message = TrafficMonitorApplication.Companion.getContext().getString(R.string.t1);
            } else {
               message = TrafficMonitorApplication.Companion.getContext().getString(R.string.s1);
            }

            // This success reply sets no apiproxy_biz_code, unlike every other reply in this
            // class.
            result = new Bundle();
            result.putBoolean("traffic_saver_value_old", wasEnabled);
            result.putBoolean("traffic_saver_value_new", backend.isDataSaverEnabled());
            result.putString("apiproxy_biz_text", message);
            result.putString("apiproxy_biz_tts", message);
         } else {
            result = new Bundle();
            result.putInt("apiproxy_biz_code", 102);
         }

         return result;
      }

      Bundle result = new Bundle();
      String message = this.getContext().getString(R.string.function_not_supported);
      result.putInt("apiproxy_biz_code", 105);
      result.putString("apiproxy_biz_text", message);
      result.putString("apiproxy_biz_tts", message);
      return result;
   }

   /**
    * When the cached Google services flag is set, every action is answered with 103. The method
    * argument is not consulted, and the four network actions share one handler, so network_value
    * in extras, not the action name, decides the mode applied. Null or unknown actions get 101.
    */
   @Override
   public Bundle handleCall(String method, String action, Bundle extras) {
      if (SysFeatureUtils.instance.getCachedGoogleServices()) {
         Bundle result = new Bundle();
         result.putInt("apiproxy_biz_code", 103);
         return result;
      }

      if (action != null) {
         switch (action) {
            case "set_network_wifi":
               return this.buildNetworkResult(extras);
            case "open_traffic_saver_switch":
               return this.setDataSaver(true);
            case "set_network_disable":
               return this.buildNetworkResult(extras);
            case "set_peer_month_traffic_limit":
               return this.setPeerMonthTrafficLimit(extras);
            case "set_network_mobile_data":
               return this.buildNetworkResult(extras);
            case "close_traffic_saver_switch":
               return this.setDataSaver(false);
            case "set_network_wifi_mobile_data":
               return this.buildNetworkResult(extras);
            default:
               break;
         }
      }

      Bundle result = new Bundle();
      result.putInt("apiproxy_biz_code", 101);
      return result;
   }

   /**
    * Only the exact string traffic_monitor_switch counts; a null method returns false.
    */
   @Override
   public boolean isJumpMethod(String method) {
      return Intrinsics.areEqual(method, "traffic_monitor_switch");
   }

   /**
    * Holds no state; the marker constructor only delegates to the private one.
    */
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }
}
