/*
 * Checks that a bar's width and depth pick a matching stock item from the shared inventory list,
 * and that loading an inventory CSV keeps one row per item. The first test starts the host before
 * building bars, and reads the list through InventoryList.getList(null). The second test builds
 * its own list from a temporary file.
 */
package com.dalmedex.constellations.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.BarOptions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class InventoryTest
{
    @Test
    public void barPicksItsStockItem() throws Exception
    {
        TestHost.start();
        Bar bar = Bar.createBarWithNubs(new BarOptions(6, 9));
        ArrayList<InventoryItem> items = InventoryList.getList(null).getItems();
        // 152.4 and 228.6 are 6 × 25.4 and 9 × 25.4, so a bar built from BarOptions(6, 9) holds an
        // item sized in millimetres.
        assertEquals(152.4, bar.getInventoryItem().getWidth(), 1e-9);
        assertEquals(228.6, bar.getInventoryItem().getDepth(), 1e-9);
        // The update returns the chosen item's index in the list, so it must equal the index of
        // the item already picked when the bar was built.
        assertEquals(items.indexOf(bar.getInventoryItem()), bar.updateInventoryItemBasedOnWidthAndDepth(null));

        Bar huge = Bar.createBarWithNubs(new BarOptions(100, 100));
        // A 100 by 100 bar matches no item, so the update returns -1 and clears the bar's item to
        // null.
        assertEquals(-1, huge.updateInventoryItemBasedOnWidthAndDepth(null));
        assertNull(huge.getInventoryItem());
    }

    @Test
    public void loadFileKeepsTheFirstOfConflictingRowsAndSkipsBadNumbers() throws Exception
    {
        File file = File.createTempFile("inventory", ".csv");
        file.deleteOnExit();
        // A appears twice, and the first row (width 10) wins; B repeats A's width and depth with
        // another length; C has a width that won't parse. Only A and D are left, in file order.
        Files.write(file.toPath(), ("id,width,depth,length,use\n" + "A,10,20,30,yes\n" + "A,11,21,30,yes\n"
                + "B,10,20,40,yes\n" + "C,x,5,5,yes\n" + "D,1,2,3,yes\n").getBytes());
        InventoryList list = new InventoryList("test", file.getPath());
        list.loadFile();
        assertEquals(2, list.getItems().size());
        assertEquals("A", list.getItems().get(0).getId());
        assertEquals(10, list.getItems().get(0).getWidth(), 0);
        assertEquals("D", list.getItems().get(1).getId());
    }
}
