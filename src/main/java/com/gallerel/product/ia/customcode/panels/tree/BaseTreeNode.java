package com.gallerel.product.ia.customcode.panels.tree;

/**
 * BaseTreeNode holds what every node in a selection tree has: its name, whether it can be
 * selected, and its placement under a parent.
 */
public class BaseTreeNode
{
	private String name;
	private boolean selectable;
	private boolean selected = false;
	private String detailDoc;
	private String parentName;
	private int nodeSequence;

	/**
	 * Create a node with no detail doc or parent.
	 */
	public BaseTreeNode(String nodeName, boolean canSelect)
	{
		name = nodeName;
		selectable = canSelect;
	}

	/**
	 * Create a node placed under its parent.
	 */
	public BaseTreeNode(String nodeName, boolean canSelect, String doc, String parent)
	{
		this(nodeName, canSelect);
		detailDoc = doc;
		parentName = parent;
	}

	public String getName()
	{
		return name;
	}

	public boolean isSelectable()
	{
		return selectable;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public String getParentName()
	{
		return parentName;
	}

	public String getDetailDoc()
	{
		return detailDoc;
	}

	public int getNodeSequence()
	{
		return nodeSequence;
	}
}
