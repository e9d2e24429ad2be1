// Stand-in for the COUI UI library's COUIPreferenceFragment: a PreferenceFragmentCompat whose view puts an app bar (appbar_layout, with toolbar showing the host's title and a back arrow) above the list.
package com.coui.appcompat.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.oplus.trafficmonitor.R;

public class COUIPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Subclasses that show preferences load them here; the base has none.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.coui_preference_fragment, container, false);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The frame's toolbar is the screen's title bar: the host's title and a back arrow that closes it,
        // until the screen sets its own.
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(requireActivity().getTitle());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> requireActivity().finish());
        return root;
    }
}
