package com.gallerel.product.ia.customcode.panels.tree;

/**
 * TreeOption is an object version of a node in a selection tree.
 */
public class TreeOption extends BaseTreeNode
{
	// description of option
	private String description;

	/**
	 * Create tree option.
	 * Set values to defaults.
	 */
	public TreeOption(String optionName, String optionDescription, boolean canSelect)
	{
		super(optionName, canSelect);
		description = optionDescription;
		
	}

	/**
	 * Create tree option.
	 * Set values to defaults with specific placement.
	 */
	public TreeOption(String optionName, String optionDescription, boolean canSelect, String doc, String parent)
	{
		// The doc and parent go to the base node to place this option; only the description is
		// kept here.
		super(optionName, canSelect, doc, parent);
		description = optionDescription;
	}

	/**
	 * Set description.
	 */
	 public void setDescription(String value)
	 {
	 	description = value;
	 }
	 
	 /**
	 * @return description that is displayed for this option.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * toString method: creates a String representation of the object
	 * 
	 */
	public String toString() 
	{
		StringBuffer returnString = new StringBuffer();
		// Selection, parent, detail doc and sequence come from the base node; a null description
		// prints as "null".
		returnString.append("[TreeOption: Name=" + getName()+ ", isSelectable=" + isSelectable() + ", selected="+ isSelected() + ", parent="+getParentName()+", description="+description+", detailDoc="+getDetailDoc()+", nodeSequence="+getNodeSequence()+"]");
		return returnString.toString();
	}

}
