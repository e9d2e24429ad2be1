package app.datausage5;

import com.android.settings.datausage.DataUsageInfoController;

import p4.a_2;

import q4.m_2;

/**
 * A single shared factory. Each c() call returns a new DataUsageInfoController.
 */
final class InfoControllerFactory extends m_2 implements a_2 {
    
    public static final InfoControllerFactory INSTANCE;
    
    InfoControllerFactory() {
        super(0);
    }
    
    @Override
    public final DataUsageInfoController c() {
        return new DataUsageInfoController();
    }
    
    static {
        INSTANCE = new InfoControllerFactory();
    }
}
