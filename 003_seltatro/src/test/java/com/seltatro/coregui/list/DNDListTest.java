/*
 * Checks how a DNDList reorders its model when the selected block is dropped on a row. dropAt
 * builds a MOVE drop event at a chosen height and passes it to the list's private processDrop by
 * reflection, and rows copies the model into a plain list for comparison.
 */
package com.seltatro.coregui.list;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Reordering rows by dropping the selected block on a row.
 */
public class DNDListTest {

    /**
     * Row k spans y = k*20 to k*20+19, so y = k*20 + 5 lands in the top half of row k.
     */
    private static final int ROW = 20;

    private static List rows(DNDList list) {
        List rows = new ArrayList();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            rows.add(list.getModel().getElementAt(i));
        }
        return rows;
    }

    /**
     * The event is built on the list's own drop target context and given straight to processDrop,
     * so no real drag gesture or transfer takes place; reflection is needed because processDrop is
     * not public.
     */
    private static void dropAt(DNDList list, int y) throws Exception {
        DropTargetDropEvent event = new DropTargetDropEvent(list.getDropTarget().getDropTargetContext(),
                new Point(5, y), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE);
        Method processDrop = DNDList.class.getDeclaredMethod("processDrop", DropTargetDropEvent.class);
        processDrop.setAccessible(true);
        processDrop.invoke(list, event);
    }

    @Test
    public void dropOnTheSelectedBlockLeavesItInPlace() throws Exception {
        DNDList list = new DNDList(Arrays.asList(new String[] {"a", "b", "c", "d", "e"}));
        // Without a fixed height the rows would size to the renderer and font, and the y values
        // below could land on other rows.
        list.setFixedCellHeight(ROW);
        // Rows 1 and 2, b and c, form the dragged block.
        list.setSelectionInterval(1, 2);

        // top half of "c", one of the dragged rows
        dropAt(list, 2 * ROW + 5);
        assertEquals(Arrays.asList(new String[] {"a", "b", "c", "d", "e"}), rows(list));

        // top half of "e" still moves the block there
        dropAt(list, 4 * ROW + 5);
        // y = 4*20 + 5 = 85 falls in row 4, e, so b and c move in front of it, leaving a, d, b, c,
        // e.
        assertEquals(Arrays.asList(new String[] {"a", "d", "b", "c", "e"}), rows(list));
    }
}
