/*
 * Stores a background data type for each uid in the background_data shared preferences and turns
 * it into a Data Saver denylist flag through DataSaverBackend. setBackgroundDataType writes the
 * type and then applies it, while onRoamingStateChanged re-applies the roaming-typed entries using
 * the current roaming reduction value. A uid with no stored entry reads as TYPE_ROAMING. A failure
 * while applying a type deletes the entry, so that uid falls back to the roaming behavior.
 */
package app.datausage

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Process
import android.os.UserHandle
import android.telephony.OplusTelephonyManager
import android.text.TextUtils
import com.android.settings.datausage.DataSaverBackend

object AppBackgroundUtils {

    private const val TAG = "AppBackgroundUtils"
    private const val BACKGROUND_FILE_NAME = "background_data"

    private const val TYPE_NOT_RESTRICTED = 0
    private const val TYPE_LIMITED = 1
    private const val TYPE_ROAMING = 2

    /**
     * Maps the type to a denylist flag: limited is always denied, not restricted is never denied,
     * and roaming follows the current roaming reduction value; any other type value changes
     * nothing.
     */
    private fun changeAppStatus(context: Context?, uid: Int, type: Int) {
        LogUtils.debug(TAG, "changeAppStatus uid: $uid, type: $type" +
                ", roaming: ${isRoamingReductionEnabled(context)}")
        try {
            when (type) {
                TYPE_LIMITED -> setDenylisted(uid, true)

                TYPE_ROAMING -> setDenylisted(uid, isRoamingReductionEnabled(context))

                TYPE_NOT_RESTRICTED -> setDenylisted(uid, false)
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "exception caught : ${e.message}")
            // Dropping the stored type makes getBackgroundDataType report TYPE_ROAMING for this
            // uid from now on.
            deleteBackgroundDataType(context, uid)
        }
    }

    @JvmStatic
    fun toAppUid(uid: Int): Int {
        // An SDK sandbox uid is mapped to the uid of the app it belongs to; other uids pass
        // through unchanged.
        if (Process.isSdkSandboxUid(uid)) {
            return Process.getAppUidForSdkSandboxUid(uid)
        } else {
            return uid
        }
    }

    fun onRoamingStateChanged(context: Context) {
        val uidList = getAllInstalledAppUids(context).toList()
        LogUtils.debug(TAG, "changeRoamingTypeAppStatus roaming: ${isRoamingReductionEnabled(context)}")
        // Uids with no stored entry also match here, because getBackgroundDataType defaults to
        // TYPE_ROAMING, so every installed app without an explicit choice is updated too.
        for (uid in uidList) {
            if (getBackgroundDataType(context, uid) == TYPE_ROAMING) {
                try {
                    setDenylisted(uid, isRoamingReductionEnabled(context))
                } catch (e: Exception) {
                    LogUtils.error(TAG, "exception caught : ${e.message}")
                    deleteBackgroundDataType(context, uid)
                }
            }
        }
    }

    private fun getAllInstalledAppUids(context: Context?): List<Int> {
        val mList = mutableListOf<Int>()
        if (context == null) {
            return emptyList()
        }
        val packageInfoList = context.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        if (packageInfoList.isEmpty()) {
            return emptyList()
        }
        for (packageInfo in packageInfoList) {
            val packageName = packageInfo.packageName
            if (!TextUtils.isEmpty(packageName)) {
                val uid = getUidForPackage(context, packageName)
                // A package whose uid lookup failed yields -1, which UserHandle.isApp rejects
                // along with any other uid outside the app range.
                if (UserHandle.isApp(uid)) {
                    mList.add(uid)
                }
            }
        }
        LogUtils.debug(TAG, "getAllInstalledAppUid mList: $mList")
        return mList
    }

    private fun getUidForPackage(context: Context?, packageName: String?): Int {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1
        }
        return try {
            context.packageManager.getApplicationInfo(packageName!!, PackageManager.GET_ACTIVITIES).uid
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.error(TAG, "exception caught : ${e.message}")
            -1
        }
    }

    private fun isRoamingReductionEnabled(context: Context?): Boolean {
        val otm: OplusTelephonyManager = OplusTelephonyManager(context)
        return FieldReader.read(otm,
            "getRoamingReduction") as Boolean
    }

    private fun setDenylisted(uid: Int, denylisted: Boolean) {
        DataSaverBackend.getInstance().setIsDenylisted(uid, "", denylisted)
    }

    fun deleteBackgroundDataType(context: Context?, uid: Int) {
        val sp = context?.getSharedPreferences(BACKGROUND_FILE_NAME, Context.MODE_PRIVATE)
        LogUtils.debug(TAG, "deleteBackgroundDataType uid: $uid")
        if (sp == null || !sp.contains(uid.toString())) return
        sp.edit().remove(uid.toString()).apply()
    }

    fun getBackgroundDataType(context: Context, uid: Int): Int {
        val sp: SharedPreferences = context.getSharedPreferences(BACKGROUND_FILE_NAME, Context.MODE_PRIVATE)
        // Example: a uid that was never set returns 2 (TYPE_ROAMING), the same value as an
        // explicit roaming choice.
        return sp.getInt(uid.toString(), TYPE_ROAMING)
    }

    fun setBackgroundDataType(context: Context?, uid: Int, type: Int) {
        val sp = context?.getSharedPreferences(BACKGROUND_FILE_NAME, Context.MODE_PRIVATE)
        LogUtils.debug(TAG, "setBackgroundDataType uid: $uid, type: $type")
        // The type is saved with apply() before the denylist changes, so a failure in
        // changeAppStatus removes the value just written.
        sp?.edit()?.putInt(uid.toString(), type)?.apply()
        changeAppStatus(context, uid, type)
    }
}
