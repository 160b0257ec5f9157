/*
 * Checks two cell-info providers against the Robolectric telephony shadow. A CDMA base station
 * reported through getAllCellInfo must come back with its position. PriorJBMR1CellsInfoProvider
 * must report no cells for an LTE network that has a GSM cell location.
 */
package com.lanvora.signaltracker.data.collection.telephony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.lanvora.signaltracker.data.model.GeoLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellsInfoProviderTest {
    private final TelephonyManager telephony =
            RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);

    @Test
    public void cdmaBaseStationKeepsItsPosition() {
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
        // 49.9935 N 36.2304 E in quarter arc-seconds.
        CellIdentityCdma identity = new CellIdentityCdma(7, 11, 4321, 521718, 719906, null, null);
        // CellIdentityCdma takes longitude before latitude, so 521718 / 14400 ≈ 36.2304 is the
        // longitude and 719906 / 14400 ≈ 49.9935 the latitude; the 1e-4 tolerance below covers the
        // rounding.
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(new CellInfoCdma(
                0, true, 0, identity, new CellSignalStrengthCdma(-70, -80, -70, -80, 8))));

        List<Cell> cells = NeighboringCellsInfoProvider.create(telephony).getNeighboringCellsInfo();

        GeoLocation location = cells.get(0).getLocation();
        assertEquals(49.9935, location.getLatitude(), 1e-4);
        assertEquals(36.2304, location.getLongitude(), 1e-4);
    }

    @Test
    public void lteOnAGsmNetworkGivesNoCdmaCell() {
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(1234, 101);
        shadowOf(telephony).setCellLocation(location);

        // Expected to be empty even though a GSM cell location with lac 1234 and cid 101 is set,
        // with the network type reported as LTE.
        assertEquals(Collections.emptyList(),
                new PriorJBMR1CellsInfoProvider(telephony).getNeighboringCellsInfo());
    }
}
