/*
 * Decides whether operator PCO handling applies and which data-usage UI to hide. The support and
 * enabled checks each require an export brand plus one feature flag. The UI-control check requires
 * a PCO feature and a default data subscription in slot 0 or 1. setPcoState stores a state per
 * subscription id in the private preferences file pco_preference, and getPcoState reads it back
 * for the default data subscription. The three isNeedRemove checks compare that state against
 * fixed sets of values.
 */
package app.traffic.pco;

import app.datausage.BrandResourceUtils;
import app.datausage.LogUtils;
import app.datausage.SysFeatureUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SubscriptionManager;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

public final class ExpOperatorManager
{
	public static final ExpOperatorManager INSTANCE = new ExpOperatorManager();
	
	private ExpOperatorManager()
	{
	}
	
	
	public static final boolean isOperatorPcoSupported()
	{
		// Static, unlike the other checks, and gated on the traffic-limit flag rather than the
		// roaming-reduction flag used by isOperatorPcoEnabled.
		if (!BrandResourceUtils.isExportBrand() || !SysFeatureUtils.instance.isCustomizeTrafficLimitEnabled())
		{
			return false;
		} else
		{
			return true;
		}
	}
	
	
	public final boolean isOperatorPcoEnabled()
	{
		if (!BrandResourceUtils.isExportBrand() || !SysFeatureUtils.instance.isCustomizeRoamingReductionEnabled())
		{
			return false;
		} else
		{
			return true;
		}
	}
	
	
	public final boolean isSupportPcoUIControl()
	{
		boolean isSupported = false;
		if (SysFeatureUtils.instance.hasUsvPcoFeature())
		{
			int subId = SubscriptionManager.getDefaultDataSubscriptionId();
			int slotIndex = SubscriptionManager.getSlotIndex(subId);
			// Only slots 0 and 1 are queried; a negative slot for an invalid subscription leaves
			// the result false.
			if (slotIndex >= 0 && slotIndex < 2)
			{
				isSupported = SysFeatureUtils.isUsvPcoControlEnabled(slotIndex);
				LogUtils.INSTANCE.debug("ExpOperatorManager", "isSupportPcoUIControl: " + isSupported);
			}
			
		}
		return isSupported;
	}
	
	
	private final int getPcoState()
	{
		int state = 0;
		int subId = SubscriptionManager.getDefaultDataSubscriptionId();
		// -1 means there is no default data subscription, so 0 is returned without touching
		// preferences.
		if (subId != -1)
		{
			SharedPreferences shared = TrafficMonitorApplication.Companion.getAppContext().getSharedPreferences("pco_preference", Context.MODE_PRIVATE);
			state = shared != null ? shared.getInt("pco_state" + subId, 0) : 0;
			LogUtils.INSTANCE.debug("ExpOperatorManager", "getPcoState: subId = " + subId + " , pcoState = " + state);
		}
		return state;
	}
	
	
	public final void setPcoState(int state, int subId)
	{
		String KEY_PCO_NAME = "pco_preference";
		String KEY_PCO_STATE = "pco_state";
		SharedPreferences shared = TrafficMonitorApplication.Companion.getAppContext().getSharedPreferences(KEY_PCO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		if (shared != null)
		{
			editor = shared.edit();
		}
		if (editor != null)
		{
			// The key is the prefix plus the id, e.g. subId 3 gives pco_state3. A state stored for
			// subId -1 is never read, because getPcoState returns early for -1.
			editor.putInt(KEY_PCO_STATE + subId, state);
			LogUtils.INSTANCE.debug("ExpOperatorManager", "setPcoStateValue subId: " + subId + ", pcoState: " + state);
			editor.apply();
		}
	}
	
	
	public final boolean isNeedRemoveDataUsageLimit()
	{
		if (isSupportPcoUIControl())
		{
			int pcoState = getPcoState();
			LogUtils.INSTANCE.debug("ExpOperatorManager", "isNeedRemoveDataUsageLimit: pcoState = " + pcoState);
			if (pcoState == 2 || pcoState == 3)
			{
				return true;
			}
		}
		return false;
	}
	
	
	public final boolean isNeedRemoveDataSaving()
	{
		if (isSupportPcoUIControl())
		{
			int pcoState = getPcoState();
			LogUtils.INSTANCE.debug("ExpOperatorManager", "isNeedRemoveDataSaving: pcoState = " + pcoState);
			// Also removed for state 5, which the limit and ranking checks do not include.
			if (pcoState == 2 || pcoState == 3 || pcoState == 5)
			{
				return true;
			}
		}
		return false;
	}
	
	
	public final boolean isNeedRemoveTrafficRanking()
	{
		if (isSupportPcoUIControl())
		{
			int pcoState = getPcoState();
			LogUtils.INSTANCE.debug("ExpOperatorManager", "isNeedRemoveTrafficRanking: pcoState = " + pcoState);
			if (pcoState == 2 || pcoState == 3)
			{
				return true;
			}
		}
		return false;
	}
	
}
