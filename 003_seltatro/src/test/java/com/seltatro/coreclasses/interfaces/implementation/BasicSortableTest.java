package com.seltatro.coreclasses.interfaces.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Unnamed sortables keep the name they were stored under in an ordered map when the map shifts
 * their sort orders.
 */
public class BasicSortableTest {

    @Test
    public void unnamedSortablesAreFoundByNameAfterAnotherIsAddedAtStart() {
        BasicOrderedMap map = new BasicOrderedMap();
        BasicSortable first = new BasicSortable();
        BasicSortable second = new BasicSortable();
        map.add(first);
        map.add(second);

        map.addAtStart(new BasicSortable("top", 0));

        assertSame(first, map.get(first.getName()));
        map.remove(second.getName());
        assertEquals(2, map.size());
        assertSame(first, map.get(first.getName()));
    }
}
