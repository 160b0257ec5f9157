/*
 * Chains cell location providers and queries them in ascending priority order, returning the first
 * non-null location. The constructor registers the Google provider (priority 0) ahead of the
 * server provider (priority 1). An exception from a provider is reported and logged, and the next
 * provider is tried. The result is null when every provider fails or returns null.
 */
package com.lanvora.signaltracker.data.collection;

import com.lanvora.baselib.util.debug.DebugLog;
import com.lanvora.signaltracker.analytics.error.ObtainCellLocationError;
import com.lanvora.signaltracker.data.model.GeoLocation;
import com.lanvora.signaltracker.data.model.MobileCell;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;

public class CellLocator implements ICellLocationProvider {

    /**
     * Pairs a provider with its priority so the sorted set can order them.
     */
    private class LocationProviderContainer {

        ICellLocationProvider provider;
        int priority;

        LocationProviderContainer(ICellLocationProvider provider, int priority) {
            this.provider = provider;
            this.priority = priority;
        }
    }

    private class LocationProviderComparator implements Comparator<LocationProviderContainer> {

        @Override
        public int compare(LocationProviderContainer lhs, LocationProviderContainer rhs) {
            // Gives ascending order, so lower numbers are asked first; for example 0 comes before
            // 1.
            return lhs.priority - rhs.priority;
        }

    }

    /**
     * TreeSet treats a comparator result of 0 as equality, so registering a second provider with a
     * priority already present leaves the set unchanged.
     */
    private final SortedSet<LocationProviderContainer> locators = new TreeSet<LocationProviderContainer>(new LocationProviderComparator());

    @Inject
    CellLocator(GoogleCellLocationProvider googleLocationProvider, ServerCellLocationProvider serverLocationProvider) {
        registerLocationProvider(googleLocationProvider, GoogleCellLocationProvider.PROVIDER_PRIORITY);
        registerLocationProvider(serverLocationProvider, ServerCellLocationProvider.PROVIDER_PRIORITY);
    }

    public final void registerLocationProvider(ICellLocationProvider locationProvider, int priority) {
        locators.add(new LocationProviderContainer(locationProvider, priority));
    }

    @Override
    public GeoLocation getCellLocation(MobileCell mobileCell) {
        for (LocationProviderContainer c : locators) {
            try {
                GeoLocation location = c.provider.getCellLocation(mobileCell);
                if (location != null) {
                    return location;
                }
            } catch (Exception e) {
                // Submits an analytics error and logs it, but does not stop the loop; the next
                // provider still gets a chance.
                new ObtainCellLocationError(e.getMessage(), e).submit();
                DebugLog.logException(e);
            }
        }
        return null;
    }

}
