package com.seltatro.dbwrench.object;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A cloned table's primary key (CloneTableCommand) is its own: renaming a key column of the clone
 * leaves the source table's key as it was. Likewise the key a column rename returns does not share
 * its column list with the key it came from.
 */
public class PrimaryKeyCloneTest {

    @Test
    public void renamingAColumnOfTheCloneKeepsTheSourceKey() {
        PrimaryKey pk = new PrimaryKey("pk_artist", new ArrayList<>(Arrays.asList("id", "label")));
        PrimaryKey dup = pk.clone("pk_artist_dup");

        PrimaryKey renamed = dup.getUpdatedColumnNameInstance("artist_dup", "id", "artist_id");

        assertEquals(Arrays.asList("artist_id", "label"), renamed.getKeyColumnNames());
        assertEquals(Arrays.asList("id", "label"), pk.getKeyColumnNames());
    }

    @Test
    public void renamingAColumnKeepsTheOriginalKeyApart() {
        PrimaryKey pk = new PrimaryKey("pk_artist", new ArrayList<>(Arrays.asList("id", "label")));

        PrimaryKey renamed = pk.getUpdatedColumnNameInstance("artist", "id", "artist_id");
        renamed.getUpdatedColumnNameInstance("artist", "label", "title");

        assertEquals(Arrays.asList("id", "label"), pk.getKeyColumnNames());
        assertEquals(Arrays.asList("artist_id", "label"), renamed.getKeyColumnNames());
    }
}
