/*
 * Per-operator coverage grid of 65,536 signal bytes for one server tile. A tile made with only an
 * operator starts empty. It becomes filled through the byte-array constructor or through copyFrom
 * with a full protobuf list, and isEmpty reports which state it is in. Callers check isEmpty
 * before getSignalStrength or getRawData, because an empty tile holds no array. As in the parent,
 * equality uses only operator and tile index.
 */
package com.lanvora.signaltracker.data.tile;

import com.lanvora.signaltracker.api.model.ServerApiModel;
import com.lanvora.signaltracker.data.sync.IProtocolBufferModel;
import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.List;

public class StatisticCoverageTile extends MobileServerTile implements IStatisticCoverageTile, IProtocolBufferModel<ServerApiModel.SignalStrengthsTile> {

    /**
     * This flag goes false once data is installed, and no method here sets it back to true.
     */
    private boolean isEmpty = true;
    private byte[] signalStrengths;

    public StatisticCoverageTile(ServerTileIndex tileIndex, MobileOperator operator) {
        super(tileIndex);
        setOperator(operator);
        isEmpty = true;
    }

    public StatisticCoverageTile(ServerTileIndex tileIndex, byte[] strengths) {
        super(tileIndex);
        if (strengths.length != SUBTILES_NUMBER) {
            throw new IllegalArgumentException("invalid number of subtiles");
        }
        // The caller's array is kept as is, not copied, so later writes to it change this tile;
        // getRawData hands out that same array.
        signalStrengths = strengths;
        isEmpty = false;
    }

    public byte[] getRawData() {
        return signalStrengths;
    }

    @Override
    public byte getSignalStrength(int subtileIndex) {
        return signalStrengths[subtileIndex];
    }

    @Override
    public void copyFrom(ServerApiModel.SignalStrengthsTile sourceData) {
        final List<Integer> sourceList = sourceData.getSignalStrengthsList();

        final int nSize = sourceList.size();
        // Only 0 or exactly 65,536 entries are accepted. The check runs before any state changes,
        // so a rejected message leaves the tile as it was.
        if (nSize != SUBTILES_NUMBER && nSize != 0) {
            throw new IllegalArgumentException("wrong number of subtiles");
        }

        // An empty list does nothing, so an earlier grid and the isEmpty flag stay as they were.
        if (nSize != 0) {
            signalStrengths = new byte[SUBTILES_NUMBER];
            int index = 0;
            for (Integer source : sourceList) {
                // byteValue keeps the low 8 bits, so 200 becomes -56 and 127 stays 127.
                signalStrengths[index] = source.byteValue();
                index++;
            }
            isEmpty = false;
        }

    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj.getClass() == getClass()) {
            if (obj == this) {
                return true;
            }
            final StatisticCoverageTile objCasted = (StatisticCoverageTile) obj;
            result = objCasted.getOperator().equals(getOperator()) && objCasted.getTileIndex().equals(getTileIndex());
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getOperator().hashCode();
        result = prime * result + getTileIndex().hashCode();
        return result;
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

}
