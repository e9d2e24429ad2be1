/*
 * Handles the debounced size update on the main looper: message 1, sent by the view's onDraw 20 ms
 * after a size change, becomes one call to the width-change listener.
 */
package com.oplus.trafficmonitor.view.common.chart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UpdateHandler extends Handler {

    // View whose bar sizes are reported.
    final DataUsagHistogramView view;

    UpdateHandler(DataUsagHistogramView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {

            // Notify the view's listener of the new bar sizes.
            DataUsagHistogramView.ItemWidthChangeListener widthListener = DataUsagHistogramView.access$getItemWidthChangeListener$p(view);
            if (widthListener != null) {
                // The values are read when the message is handled, so the listener gets the sizes
                // from the latest draw.
                widthListener.onWidthChanged(DataUsagHistogramView.access$getItemSpacing$p(view), DataUsagHistogramView.access$getItemWidth$p(view), DataUsagHistogramView.access$getDataList$p(view).size());
            }
        }
    }
}
