/*
 * Answers jump requests by opening a traffic-related screen and returning a result Bundle.
 * handleCall first rejects every request when the cached Google-services flag is set, then
 * dispatches on the biz string to one builder per screen. Each builder runs its own ordered guard
 * checks (device without mobile data, non-primary user, no usable SIM) and either returns early
 * with a failure code and message, or starts an activity and returns code 0. Every reply that
 * carries text puts the same string under both the text and tts keys. The Context is fetched
 * lazily from the application, and SIM state comes from the shared SimSlotResolver.
 */
package apiproxy;

import app.datausage.CommonUtils;
import app.datausage.SysFeatureUtils;
import app.datausage4.DataUsageRankingView;
import app.traffic.pco.ExpOperatorManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.telephony.SubscriptionManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.view.datausagelist.WlanDataUsageActivity;
import com.oplus.trafficmonitor.view.networkcontrol.NetworkControlActivity;

public final class TrafficApiProxy implements ApiHandler {
    /**
     * Shared by the recharge, traffic-limit and data-ranking builders; the resolver holds no
     * fields, so this one static instance serves every call.
     */
    public static final SimSlotResolver slotResolver = new SimSlotResolver(null);
    /**
     * Resolves the application context on first use and caches it, so no context is fetched until
     * a builder first needs one.
     */
    private final Lazy contextLazy = LazyKt.lazy(ContextProvider.instance);

    private final Context getContext() {
        return (Context) contextLazy.getValue();
    }

    /**
     * Opens the data-usage ranking view for the default data SIM. The guards run in order and the
     * first that fails decides the answer: a tablet without mobile data gives 105, a non-primary
     * user (user id other than 0) gives 104, and no usable SIM gives 105 with the no-SIM message.
     */
    private final Bundle dataRankingBundle() {
        if (CommonUtils.isTabletWithoutMobileData()) {
            Bundle bundle = new Bundle();
            String text = getContext().getString(R.string.function_not_supported);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        if (UserHandle.myUserId() != 0) {
            String text = getContext().getString(R.string.secondary_user_not_supported);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 104);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        if (slotResolver.getSlotNumber() == -1) {
            String text = getContext().getString(R.string.no_sim_card);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        // The view takes the 0-based slot index, not the 1-based number from slotResolver, so the
        // subscription is looked up again here rather than reusing the result of that check.
        int subId = DataUsageUtils.getDefaultSubscriptionId(getContext());
        int slotIndex = SubscriptionManager.getSlotIndex(subId);
        DataUsageRankingView.Launcher.openWithDefaults$default(DataUsageRankingView.launcher, getContext(), slotIndex, null, true, 4, null);
        String text;
        // The success message only separates exactly one card from any other count, so two or more
        // cards all get the multi-card text.
        if (CommonUtils.INSTANCE.getCardNumber() == 1) {
            text = getContext().getString(R.string.data_ranking_opened_single_card);
        } else {
            text = getContext().getString(R.string.data_ranking_opened_multi_card);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("apiproxy_biz_code", 0);
        bundle.putString("apiproxy_biz_text", text);
        bundle.putString("apiproxy_biz_tts", text);
        return bundle;
    }

    /**
     * Opens the data-usage settings screen. It skips the slot check that the SIM-dependent
     * builders run, so it returns code 0 even when no SIM is inserted.
     */
    private final Bundle dataUsageSummaryBundle() {
        if (CommonUtils.isTabletWithoutMobileData()) {
            Bundle bundle = new Bundle();
            String text = getContext().getString(R.string.function_not_supported);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        if (UserHandle.myUserId() != 0) {
            String text = getContext().getString(R.string.secondary_user_not_supported);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 104);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        String text = getContext().getString(R.string.data_usage_opened);
        Intent intent = new Intent();
        intent.setAction("android.settings.DATA_USAGE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setPackage limits resolution of the implicit settings action to this app's own package.
        intent.setPackage(getContext().getPackageName());
        CommonUtils.startActivitySafely(getContext(), intent);
        Bundle bundle = new Bundle();
        bundle.putInt("apiproxy_biz_code", 0);
        bundle.putString("apiproxy_biz_tts", text);
        bundle.putString("apiproxy_biz_text", text);
        return bundle;
    }

    /**
     * Opens the network-control screen. Only the primary-user check applies, so it also runs on
     * devices that the other builders reject for lacking mobile data.
     */
    private final Bundle networkControlBundle() {
        if (UserHandle.myUserId() != 0) {
            String text = getContext().getString(R.string.secondary_user_not_supported);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 104);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        Intent intent = new Intent(getContext(), NetworkControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CommonUtils.startActivitySafely(getContext(), intent);
        // Reads the string straight from the application context, the same source that getContext
        // resolves through ContextProvider.
        String text = TrafficMonitorApplication.Companion.getAppContext().getString(R.string.network_control_opened);
        Bundle bundle = new Bundle();
        bundle.putString("apiproxy_biz_text", text);
        bundle.putString("apiproxy_biz_tts", text);
        bundle.putInt("apiproxy_biz_code", 0);
        return bundle;
    }

    /**
     * Opens a wallet recharge page for the default data SIM. Its first guard also rejects virtual
     * communication devices, and the user and slot checks follow in the same order as in the other
     * SIM-dependent builders.
     */
    private final Bundle rechargeTrafficBundle() {
        if (CommonUtils.isTabletWithoutMobileData() || CommonUtils.isVirtualCommDevice()) {
            Bundle bundle = new Bundle();
            String text = getContext().getString(R.string.function_not_supported);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        if (UserHandle.myUserId() != 0) {
            String text = getContext().getString(R.string.secondary_user_not_supported);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 104);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        int slotNumber = slotResolver.getSlotNumber();
        Bundle bundle = new Bundle();
        if (slotNumber == -1) {
            String text = getContext().getString(R.string.no_sim_card);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            // Mended: without this return the branch below overwrote the no-SIM answer (a run gave
            // function_not_supported).
            return bundle;
        }
        // Even with a resolved slot, the page opens only when SIM data is available; otherwise the
        // answer is 105 with the not-supported message rather than the no-SIM one.
        if (CommonUtils.isSimDataAvailable()) {
            SysFeatureUtils sysFeatures = SysFeatureUtils.instance;
            Uri uri = Uri.parse(sysFeatures.getWalletUri());
            CommonUtils commonUtils = CommonUtils.INSTANCE;
            // Fall back to the web page when neither wallet app is installed
            Uri targetUri = !commonUtils.isAppInstalled(getContext(), "com.finshell.wallet") && !commonUtils.isAppInstalled(getContext(), "com.heytap.tas")
                    ? Uri.parse(sysFeatures.getWalletH5Uri())
                    : uri;
            // The message embeds the 1-based slot number: a default data SIM at slot index 1
            // yields 2.
            String text = getContext().getString(R.string.recharge_opened, Integer.valueOf(slotNumber));
            // A VIEW intent lets whichever app handles the chosen URI open it, whether the wallet
            // URI or the web fallback.
            Intent intent = new Intent("android.intent.action.VIEW", targetUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            CommonUtils.startActivitySafely(getContext(), intent);
            bundle.putInt("apiproxy_biz_code", 0);
            bundle.putString("apiproxy_biz_tts", text);
            bundle.putString("apiproxy_biz_text", text);
        } else {
            String text = getContext().getString(R.string.function_not_supported);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
        }
        return bundle;
    }

    /**
     * Opens the billing-cycle setting used for the traffic limit. Besides the tablet and
     * virtual-device checks, it refuses with 105 when the operator manager reports that the
     * data-usage limit must be removed. The user and slot checks then follow, and an if/else keeps
     * the no-SIM answer from being overwritten.
     */
    private final Bundle trafficLimitBundle() {
        if (CommonUtils.isTabletWithoutMobileData() || CommonUtils.isVirtualCommDevice() || ExpOperatorManager.INSTANCE.isNeedRemoveDataUsageLimit()) {
            Bundle bundle = new Bundle();
            String text = getContext().getString(R.string.function_not_supported);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        if (UserHandle.myUserId() != 0) {
            String text = getContext().getString(R.string.secondary_user_not_supported);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 104);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        int slotNumber = slotResolver.getSlotNumber();
        Bundle bundle = new Bundle();
        if (slotNumber == -1) {
            String text = getContext().getString(R.string.no_sim_card);
            bundle.putInt("apiproxy_biz_code", 105);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
        } else {
            String text;
            if (CommonUtils.INSTANCE.getCardNumber() == 1) {
                text = getContext().getString(R.string.traffic_limit_opened_single_card);
            } else {
                text = getContext().getString(R.string.traffic_limit_opened_multi_card);
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setPackage(getContext().getPackageName());
            // The billing-cycle action is resolved only within this package, because of the
            // setPackage call above.
            intent.setAction("oplus.intent.action.simsettings.BILLING_CYCLE_SETTING");
            CommonUtils.startActivitySafely(getContext(), intent);
            bundle.putInt("apiproxy_biz_code", 0);
            bundle.putString("apiproxy_biz_tts", text);
            bundle.putString("apiproxy_biz_text", text);
        }
        return bundle;
    }

    /**
     * Opens the WLAN data-usage screen. Like the network-control builder, it checks only the user
     * and needs neither a SIM nor mobile data.
     */
    private final Bundle wlanDataUsageBundle() {
        if (UserHandle.myUserId() != 0) {
            String text = getContext().getString(R.string.secondary_user_not_supported);
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 104);
            bundle.putString("apiproxy_biz_text", text);
            bundle.putString("apiproxy_biz_tts", text);
            return bundle;
        }
        Intent intent = new Intent(getContext(), WlanDataUsageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CommonUtils.startActivitySafely(getContext(), intent);
        String text = TrafficMonitorApplication.Companion.getAppContext().getString(R.string.wlan_data_usage_opened);
        Bundle bundle = new Bundle();
        bundle.putString("apiproxy_biz_text", text);
        bundle.putString("apiproxy_biz_tts", text);
        bundle.putInt("apiproxy_biz_code", 0);
        return bundle;
    }

    /**
     * The Google-services check comes before any dispatch, so while the cached flag is true every
     * biz, valid or not, gets a bundle holding only code 103 and no text. biz is null-checked
     * first because a switch on a null String throws NullPointerException; a null or unrecognised
     * biz falls through to code 101.
     */
    @Override
    public Bundle handleCall(String method, String biz, Bundle extras) {
        if (SysFeatureUtils.instance.getCachedGoogleServices()) {
            Bundle bundle = new Bundle();
            bundle.putInt("apiproxy_biz_code", 103);
            return bundle;
        }
        if (biz != null) {
            switch (biz) {
                case "jumpWlanDataUsage":
                    return wlanDataUsageBundle();
                case "jumpDataUsageSummaryActivity":
                    return dataUsageSummaryBundle();
                case "jumpNetworkControlActivity":
                    return networkControlBundle();
                case "jumpRechargeTrafficActivity":
                    return rechargeTrafficBundle();
                case "jumpTrafficLimit":
                    return trafficLimitBundle();
                case "jumpDataRankingActivity":
                    return dataRankingBundle();
            }
        }
        // Unknown or missing target
        Bundle bundle = new Bundle();
        bundle.putInt("apiproxy_biz_code", 101);
        return bundle;
    }

    /**
     * Matches the method name exactly and case-sensitively; a null method gives false because
     * equals is called on the literal.
     */
    @Override
    public boolean isJumpMethod(String method) {
        return "traffic_monitor_jump".equals(method);
    }

    /**
     * Holds no state. The public constructor that takes a marker only delegates to the private
     * one, and this is how the shared slotResolver is built.
     */
    public static final class SimSlotResolver {
        private SimSlotResolver() {
        }

        public /* synthetic */ SimSlotResolver(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /** Returns the 1-based slot of the default data subscription, or -1 when none is usable. */
        public final int getSlotNumber() {
            int cardNumber = CommonUtils.INSTANCE.getCardNumber();
            int i = -1;
            // A card count of zero or below means there is no slot, and the subscription lookup is
            // skipped.
            if (cardNumber <= 0) {
                return -1;
            }
            int subId = DataUsageUtils.getDefaultSubscriptionId(TrafficMonitorApplication.Companion.getAppContext());
            int slotIndex = SubscriptionManager.getSlotIndex(subId);
            // A negative slot index, as returned for an invalid subscription, leaves the result at
            // -1; otherwise index 0 becomes slot 1 and index 1 becomes slot 2.
            if (slotIndex >= 0) {
                i = slotIndex + 1;
            }
            return i;
        }
    }
}
