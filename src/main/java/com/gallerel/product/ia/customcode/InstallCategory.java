package com.gallerel.product.ia.customcode;

/**
 * InstallCategory composed of a one-level tree used to keep the command-line
 * utility command and its parent abstractly grouped together.  This conceptual
 * class comes from iona question page. For example, each item in the list 
 * box would refer to a single InstallCommand object that would report its 
 * parent class for proper grouping in the display area.
 * 
 * 
 */
public class InstallCategory
{
    /**
     * The parent is linked only by its name, so grouping depends on the names matching exactly.
     */
    private String name = null;
    private String parent = null;
    private String detailDoc = null;
    /**
     * No object keeps this default of 1, since the only constructor always overwrites it.
     */
    private int nodeSequence = 1;

    /**
     * Constructor
     * @param catName    string name of this category
     * @param catParent  string name of the parent category
     * @param detailDoc  string detail document of this category
     * @param sequence   sort value for this category
     */
    public InstallCategory(String catName,
                            String catParent,
                            String detailDoc,
                            int sequence)
    {
        this.name = catName;
        this.parent = catParent;
        this.detailDoc = detailDoc;
        // Values are stored as given with no checks. Null values are allowed and show as null in
        // toString.
        this.nodeSequence = sequence;
    }

    /**
     * return the command name
     * @return  String string value of command name
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * return the command parent
     * @return  String string value of command parent
     */
    public String getParentName()
    {
        return this.parent;
    }

    /**
     * return the command description
     * @return  String string value of command description
     */
    public String getDetailDoc()
    {
        return this.detailDoc;
    }

    
    /**
     * return the node sequence
     * @return  int sort value for this category
     */
    public int getNodeSequence()
    {
        // This is the sort key. How ties are ordered is left to the caller.
        return this.nodeSequence;
    }

    /**
     * For IA debugging help
     * @return a string representation of this object
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[InstallCategory: ");
        sb.append("name=").append(this.name);
        sb.append(", parent=").append(this.parent);
        sb.append(", detailDoc=").append(this.detailDoc);
        sb.append(", nodeSequence=").append(this.nodeSequence);

        sb.append("]");
        return sb.toString();
    }
}
