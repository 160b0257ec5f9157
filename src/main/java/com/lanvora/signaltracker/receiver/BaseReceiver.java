/*
 * Base for receivers that hand work to DataCollectionService; getLauncher builds a new
 * ServiceLauncher bound to that service on every call, with ServiceAction as its action type.
 */
package com.lanvora.signaltracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.lanvora.baselib.service.ServiceLauncher;
import com.lanvora.signaltracker.service.DataCollectionService;
import com.lanvora.signaltracker.service.ServiceAction;

public abstract class BaseReceiver extends BroadcastReceiver {

    protected ServiceLauncher<ServiceAction> getLauncher(Context context) {
        return new ServiceLauncher<>(context, DataCollectionService.class);
    }
}
