package com.dalmedex.constellations;

import com.dalmedex.constellations.inventory.InventoryList;
import com.dalmedex.constellations.ui.ConstellationEditor;

import net.dalmedex.icecore.plugin.PluginManager;

/**
 * The plug-in's start, called by the host when it loads the plug-in.
 */
public class ConstellationsPlugin
{
    /**
     * This is a relative path, resolved against the working directory.
     */
    public static final String INVENTORY_PATH = "resources/constellations/inventory.csv";

    /**
     * Registers the stock list that bars pick their items from, and the 3D editor's toolbar
     * buttons.
     */
    public static void start()
    {
        InventoryList inventory = new InventoryList("Constellations", INVENTORY_PATH);
        inventory.loadFile();
        InventoryList.registerList(inventory);

        PluginManager.registerIce3DBottomToolBarButtonAdapter(new ConstellationEditor.ConstellationsToolBarAdapter());
    }
}
