package com.dalmedex.constellations.inventory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This class represents a list of items in inventory in the constellation package.
 * It loads a defined list of items as a file provided.
 *
 */
public class InventoryList
{
	private static Logger logger = Logger.getLogger(InventoryList.class);

	/**
	 * Shared by every list in the process and never emptied. Registering two lists with the same
	 * name makes getList return the earlier one.
	 */
	private static ArrayList<InventoryList> inventories = new ArrayList<InventoryList>();
	
	/**
	 * Tell the inventory list system about your inventory list object for later retrieval.
	 * @param list
	 */
	public static void registerList(InventoryList list)
	{
		InventoryList.inventories.add(list);
	}
	
	/**
	 * Retrieves a list by id, which matches to the one you gave when you created it.
	 * A null id returns the first registered list.
	 */
	public static InventoryList getList(String id)
	{
		// A null id with no lists registered falls through the loop and returns null.
		if(id == null && inventories.size() > 0)
			return inventories.get(0);		
		for(int i = 0; i < inventories.size(); i++)
		{
			if(inventories.get(i).getName().equals(id))
				return inventories.get(i);
		}
		return null;
	}
	
	private String name;
	
	private String getName()
	{
		return this.name;
	}
	
	
	private ArrayList<InventoryItem> list = new ArrayList<InventoryItem>();
	
	private String inventoryListPath = "";
	
	public InventoryList(String name, String path)
	{
		this.name = name;
		this.inventoryListPath = path;
	}
	
	public ArrayList<InventoryItem> getItems()
	{
		return this.list;
	}
	
	/**
	 * Loads the file provided to our object.  Currently it will only support
	 * csv file data.
	 */
	public void loadFile()
	{
		// Cleared first so a reload replaces the items instead of appending. A missing file leaves
		// the list empty.
		list.clear();
		//first get a file object to work with.
		File file = new File(this.inventoryListPath);
		
		BufferedReader br = null;
		
		try
		{
			br = new BufferedReader(new FileReader(file));
		}
		catch(FileNotFoundException fnfe)
		{
			logger.error("Couldn't find " + file.getAbsolutePath());
		}
		if(br != null)
		{
			try
			{
				String readline;
				int linenum = 0;
				while( (readline = br.readLine() ) != null)
				{
					linenum++;
					
					// The first line is always dropped, even if it holds data.
					if(linenum == 1)
						continue;//skip the header line
					
					//parse the line if there are at least 5 items
					String[] split = readline.split(",");
					// Expected columns are id, width, depth, length, use. Shorter lines are
					// dropped without a log and extra columns are ignored. Fields are split on
					// every comma, so quoted commas are not supported.
					if(split.length >= 5)
					{
						double length = 0, width = 0, depth = 0;
						String id = "";
						try
						{
							// A bad number in any column makes the whole line be skipped.
							width = Double.parseDouble(split[1]);
							depth = Double.parseDouble(split[2]);
							length = Double.parseDouble(split[3]);
							id = split[0].trim();
							String use = split[4].trim();
							
							
							// Only rows marked "yes" in any case are loaded. Other rows are
							// skipped without a log.
							if(use.equalsIgnoreCase("yes"))
							{
								InventoryItem ii = new InventoryItem(id, length, width, depth);
								
								//check if we have duplicate id
								//if so, we have problems!
								boolean dupe = false;
								// The first row wins. A later row is rejected on the same id, or
								// on the same width and depth whatever its length. For example,
								// after "A,10,20,30,yes", the row "B,10,20,40,yes" is rejected.
								for(int i = 0; i < list.size(); i++)
								{
									InventoryItem test = list.get(i);
									if(test.getId().equals(ii.getId()))
									{
										dupe = true;//don't allow duplicate ids
									}
									else if(test.getWidth() == ii.getWidth() && test.getDepth() == ii.getDepth())
									{
										//don't allow two items of the same width and depth
										dupe = true;
									}
								}
								
								if(!dupe)
								{
									list.add(ii);
								}
								else
									logger.error("Conflicting data in file. " + file.getAbsolutePath() + " : " + readline);
							}
							
						}
						catch(NumberFormatException nfe)
						{
							logger.error("Bad number data in file. " + file.getAbsolutePath() + " : " + readline);
						}
					}
				}
			}
			catch(IOException ioe)
			{
				// A read error stops reading but keeps the items loaded so far.
				ioe.printStackTrace();
			}
			finally
			{
				try
				{
					br.close();
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
		}
	}

	public int getList()
	{
		return 0;
	}

}
