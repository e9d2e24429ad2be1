/*
 * onCreateView inflates the list and pairs the loading view with the data container. onViewCreated
 * picks the header by network type, fills a missing template, sets the position, and creates the
 * DataUsageListControl that loads the header data. onResume refreshes the list, and onDestroyView
 * releases the control. dismissHeader ends the loading state, and submitData replaces the adapter
 * with the given rows plus the network-control rows.
 */
package com.oplus.trafficmonitor.view.datausagelist;

import android.app.Activity;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.datausage.CommonUtils;
import app.datausage3.BaseHeaderControl;
import app.datausage3.DataUsageListControl;
import app.datausage3.ListItemsControl;
import app.datausage3.SimListHeaderControl;
import app.datausage3.WifiHeaderControl;

import com.android.settings.datausage.DataUsageUtils;
import com.android.settings.widget.UsageChangeListener;
import com.oplus.trafficmonitor.R;

import datausage.ui.DataUsageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-app usage list of a SIM (network_type 0) or of WLAN (1), for the period picked in its
 * header. Its arguments are the Bundle data_usage_list_args: network_template, sub_id, position,
 * network_type.
 */
public final class DataUsageListFragment extends Fragment {
    private BaseHeaderControl header;
    private DataUsageListControl control;
    private UsageChangeListener loading;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_usage_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Either view may be null; UsageChangeListener then skips it.
        loading = new UsageChangeListener(view.findViewById(R.id.loading_view), view.findViewById(R.id.data_container));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bundle.EMPTY lets every default below apply when there are no arguments.
        Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        // The default subscription is evaluated even when sub_id is present, and it can be -1 when
        // there is no active SIM.
        int subId = args.getInt("sub_id", DataUsageUtils.getDefaultSubscriptionId(requireContext()));
        NetworkTemplate template = args.getParcelable("network_template");
        // Any value other than 1, including a missing key, selects the SIM list.
        if (args.getInt("network_type", 0) == 1) {
            header = new WifiHeaderControl(requireActivity());
            if (template == null) {
                // Without a template, the WLAN list covers every Wi-Fi network.
                template = NetworkTemplate.buildTemplateWifiWildcard();
            }
        } else {
            // Only the SIM header receives the loading view.
            header = new SimListHeaderControl(requireActivity(), loading);
            if (template == null) {
                // Builds the subscription's metered mobile template from the sub id chosen above.
                template = DataUsageUtils.getNetworkTemplate(subId);
            }
        }
        // Defaults to 1, and the same value goes to both setPosition and setIndex.
        int position = args.getInt("position", 1);
        header.setPosition(position);
        header.setIndex(position);
        // The control is created only after the header has its position, then loads the header
        // data once per view.
        control = new DataUsageListControl(this, header, template, subId);
        control.updateHeadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after updateHeadData.
        control.updateListControl();
    }

    @Override
    public void onDestroyView() {
        // Released before super.onDestroyView, while the views still exist.
        control.release();
        super.onDestroyView();
    }

    public void finish() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, so finish then does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    /** The list of the period is in: the loading view gives way to the content. */
    public void dismissHeader() {
        loading.setLoading(false);
    }

    /** Shows the app rows (with the system row) followed by the network-control row. */
    public void submitData(List<CommonUtils.ListData> data) {
        // Copies the data so that adding the network-control rows leaves the caller's list
        // unchanged.
        List<CommonUtils.ListData> rows = new ArrayList<>(data);
        rows.addAll(ListItemsControl.companion.getOrCreate(requireContext().getApplicationContext()).getNetworkControlItems(getContext()));
        // A new adapter on each call replaces the whole list rather than updating it in place.
        recyclerView.setAdapter(new DataUsageListAdapter(requireContext(), rows));
    }
}
