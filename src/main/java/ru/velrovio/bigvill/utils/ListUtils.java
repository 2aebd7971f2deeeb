/*
 * Remembers one scroll spot, as the first visible item and its pixel offset, in static fields
 * shared by every list, and puts a list back there.
 */
package ru.velrovio.bigvill.utils;

import android.view.View;
import android.widget.ListView;

public class ListUtils {
    private static int position;
    private static int top;

    public static void saveScrollableState(ListView list) {
        position = list.getFirstVisiblePosition();
        View first = list.getChildAt(0);
        // Offset measured below the top padding; an empty list saves 0.
        top = first == null ? 0 : first.getTop() - list.getPaddingTop();
    }

    public static void restoreScrollableState(ListView list) {
        list.setSelectionFromTop(position, top);
    }
}
