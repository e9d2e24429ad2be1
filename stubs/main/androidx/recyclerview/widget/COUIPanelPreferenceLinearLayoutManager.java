// Stand-in for the COUI UI library's COUIPanelPreferenceLinearLayoutManager: a vertical LinearLayoutManager for preference lists in a panel.
package androidx.recyclerview.widget;

import android.content.Context;

public class COUIPanelPreferenceLinearLayoutManager extends LinearLayoutManager {
    public COUIPanelPreferenceLinearLayoutManager(Context context) {
        super(context);
    }
}
