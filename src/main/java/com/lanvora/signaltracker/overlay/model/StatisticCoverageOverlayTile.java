package com.lanvora.signaltracker.overlay.model;

import com.lanvora.signaltracker.operator.MobileOperator;

import java.util.Iterator;

/**
 * This class represents the cellular overlay tile based upon statistical coverage data,
 * iterable as a sequence of {@link RelativeCoverageArea}s.
 */
public class StatisticCoverageOverlayTile extends MobileOverlayTile implements Iterable<RelativeCoverageArea> {
    /**
     * String posfix for indexing into cache
     */
    private static final String COVERAGE_DESCRIPTOR_SUFFIX = "-coverage";
    private Iterator<RelativeCoverageArea> dataIterator;

    public StatisticCoverageOverlayTile(TileIndex tile, MobileOperator operator) {
        super(tile, operator);
    }

    @Override
    protected String descriptor() {
        return super.descriptor() + COVERAGE_DESCRIPTOR_SUFFIX;
    }

    @Override
    public Iterator<RelativeCoverageArea> iterator(){
        // Always returns the same iterator, so the data can be walked only once. It is null until
        // setCoverageData is called.
        return dataIterator;
    }

    public void setCoverageData(Iterator<RelativeCoverageArea> dataIterator) {
        this.dataIterator = dataIterator;
    }

}
