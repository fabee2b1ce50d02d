package com.dalmedex.constellations.inventory;

/**
 * This class represents an inventory item for the "constellation" package.
 * It has an ID so that it can be identified with a model, a length width and depth.
 *
 */
public class InventoryItem
{
	private double lengthMM;
	private double widthMM;
	private double depthMM;
	private String id;
	
	/** 
	 * Special id marking a placeholder for items that are not in stock.
	 * */
	public static final String NO_STOCK_ITEM_ID = "NO STOCK ITEM";
	
	/**
	 * Constructor for creating new inventory objects.
	 */
	public InventoryItem(String id, double length, double width, double depth)
	{
		// Values are stored exactly as given, with no check for a null id or for zero or negative
		// sizes. Note the argument order is length, width, depth, while the loader reads width,
		// depth and length from its columns.
		this.id = id;
		this.lengthMM = length;
		this.widthMM = width;
		this.depthMM = depth;
	}
	
	/**
	 * Returns the ID field set to identify this object.
	 */
	public String getId()
	{
		return this.id;
	}
	
	/**
	 * Returns the width dimension of this inventory item.
	 */
	public double getWidth()
	{
		return this.widthMM;
	}
	
	
	/**
	 * Returns the depth dimension of this inventory item.
	 */
	public double getDepth()
	{
		return this.depthMM;
	}
	
	/**
	 * Returns the length dimension of this inventory item.
	 */
	public double getLength()
	{
		return this.lengthMM;
	}
}
