/*
 * Pairs an owner tile index with a subtile index and packs them into one integer, owner × 256 +
 * subtile, so the pair fits in a single INTEGER database column. SERIALIZER writes that packed
 * value and splits it back into a pair when reading a cursor. Equality and hashing compare the two
 * stored fields directly.
 */
package com.lanvora.signaltracker.data.tile;

import android.content.ContentValues;
import android.database.Cursor;

import cb.databaselib.TypeSerializer;
import cb.databaselib.misc.ColumnType;

public class SubtileIndex {

    /**
     * The serializer holds no state, so this one shared instance serves every column of this type.
     */
    public static final TypeSerializer<SubtileIndex> SERIALIZER = new TypeSerializer<SubtileIndex>() {

        @Override
        public void putValue(ContentValues values, String column, SubtileIndex value) {
            values.put(column, indexToInt(value));
        }

        @Override
        public SubtileIndex getValue(Cursor cursor, int colIndex) {
            final int sequentialIndex = cursor.getInt(colIndex);
            // Java division truncates toward zero. 778 gives owner 3 and subtile 10. For -300, the
            // remainder is negative, so the quotient -1 is stepped down to -2, leaving subtile 212;
            // -256 gives owner -1 and subtile 0.
            int ownerTileIndex = sequentialIndex / IStatisticCoverageTile.SUBTILES_PER_SIDE;
            if (sequentialIndex % IStatisticCoverageTile.SUBTILES_PER_SIDE < 0) {
                ownerTileIndex--;
            }
            // Subtracting the floored owner × 256 leaves a remainder in 0..255, the same result as
            // Math.floorMod(sequentialIndex, 256).
            final int subtileIndex = sequentialIndex - ownerTileIndex * IStatisticCoverageTile.SUBTILES_PER_SIDE;
            return new SubtileIndex(ownerTileIndex, subtileIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

        // SubtileIndex values are converted to their sequential integer form
        @Override
        public String convertValue(Object value) {
            if (value instanceof SubtileIndex) {
                return String.valueOf(indexToInt((SubtileIndex) value));
            } else {
                // Any other value type goes to the base serializer unchanged.
                return super.convertValue(value);
            }
        }

        private int indexToInt(SubtileIndex value) {
            return toSequentialSubIndex(value.ownerTileIndex, value.subtileIndex);
        }

    };

    private final int ownerTileIndex;
    private final int subtileIndex;

    /**
     * Neither argument is range-checked. A subtile outside 0..255 is kept as given but reads back
     * as another pair: (1, 300) packs to 556, which decodes to (2, 44).
     */
    public SubtileIndex(int tileIndex, int subtileIndex) {
        this.ownerTileIndex = tileIndex;
        this.subtileIndex = subtileIndex;
    }

    public int getOwnerTileIndex() {
        return ownerTileIndex;
    }

    public int getSubtileIndex() {
        return subtileIndex;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashing uses the unpacked fields, so (1, 300) and (2, 44) hash and compare as different
        // even though both pack to 556.
        result = prime * result + ownerTileIndex;
        result = prime * result + subtileIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final SubtileIndex objCasted = (SubtileIndex) obj;
        return ownerTileIndex == objCasted.ownerTileIndex && subtileIndex == objCasted.subtileIndex;
    }

    /**
     * Tile 3 with subIndex 10 gives 778. Only subIndex 0..255 decodes back to the same pair.
     */
    public static int toSequentialSubIndex(int tileIndex, int subIndex) {
        // Positive owners of 8,388,608 or more overflow int here, since 8,388,608 × 256 equals
        // 2^31.
        return tileIndex * IStatisticCoverageTile.SUBTILES_PER_SIDE + subIndex;
    }

}
