/*
 * Static registry that maps view type numbers 0 to 5 to their RowType. Each key equals that
 * RowType's viewType, so a number read from a row finds the same factory again.
 */
package com.ixneren.common.android.gallerygrid;

import java.util.HashMap;
import java.util.Map;

public final class RowTypes {

    private static Map<Integer, RowType> rowTypes = new HashMap<Integer, RowType>();

    static {
        rowTypes.put(0, new RowType(0, new HeaderRowFactory()));
        rowTypes.put(1, new RowType(1, new ItemsRowFactory()));
        rowTypes.put(2, new RowType(2, new RateAppRowFactory()));
        rowTypes.put(3, new RowType(3, new EmptyRowFactory()));
        rowTypes.put(4, new RowType(4, new GenericRowFactory()));
        rowTypes.put(5, new RowType(5, new PromotedAppRowFactory()));

    }

    public static RowType getRowType(int type) {
        // Any number other than 0 to 5 yields null.
        return rowTypes.get(type);
    }
}
