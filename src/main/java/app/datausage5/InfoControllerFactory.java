/*
 * Lazy initializer for the info controller in DataUsageSummaryControl: each invoke() builds a new
 * DataUsageInfoController, and the static initializer creates the single shared INSTANCE once.
 */
package app.datausage5;

import com.android.settings.datausage.DataUsageInfoController;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class InfoControllerFactory extends Lambda implements Function0 {
    
    public static final InfoControllerFactory INSTANCE;
    
    InfoControllerFactory() {
        super(0);
    }
    
    @Override
    public final DataUsageInfoController invoke() {
        return new DataUsageInfoController();
    }
    
    static {
        INSTANCE = new InfoControllerFactory();
    }
}
