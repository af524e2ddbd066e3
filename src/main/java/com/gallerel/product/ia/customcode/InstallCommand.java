package com.gallerel.product.ia.customcode;

/**
 * InstallCommand composed of the information required to
 * install a IONA component.
 * 
 * Format: channel component-name packagetype version patchlevel
 * 
 */
public class InstallCommand 
{
    private String channel = null;
    private String componentName = null;
    private String packagetype = null;
    private String version = null;
    private String patchlevel = null;
    
    /** 
     * Constructor
     * @param optionChannel      string channel for this component
     * @param optionComponentName string name of this component
     * @param optionPackagetype  string package type of this component
     * @param optionVersion      string version of this component 
     * @param optionPatchlevel   string patchlevel of this component
     */
    public InstallCommand(String optionChannel,
                            String optionComponentName,
                            String optionPackagetype,
                            String optionVersion,
                            String optionPatchlevel)
    {
        // Fields are stored as given. Validation happens only in getCommand.
        this.channel = optionChannel;
        this.componentName = optionComponentName;
        this.packagetype = optionPackagetype;
        this.version = optionVersion;
        this.patchlevel = optionPatchlevel;
    }
    
    
    /**
     * return the command string used to format the ant command-line
     * @return  String string value of command, null if command is not valid
     */
    public String getCommand()
    {
        // channel, componentName and packagetype must be non-null, or trim throws a
        // NullPointerException. If any of them is blank, the command is invalid and null is
        // returned.
        if(this.channel.trim().length() == 0)
            return null;
        
        if(this.componentName.trim().length() == 0)
            return null;
        
        if(this.packagetype.trim().length() == 0)
            return null;
        
        StringBuffer sb = new StringBuffer();
        sb.append(this.channel);
        sb.append(" ").append(this.componentName);
        sb.append(" ").append(this.packagetype);
        // version and patchlevel are not checked, and a null one is appended as the text null.
        sb.append(" ").append(this.version);
        sb.append(" ").append(this.patchlevel);
        
        // The trim removes only the outer blanks. With channel c, component x and type p, an empty
        // version and patchlevel give "c x p", but an empty version with patchlevel 2 gives "c x p
        // 2" with two spaces.
        return(sb.toString().trim());
    }
    
    /**
     * return the command channel
     * @return  String string value of command channel
     */
    public String getChannel()
    {
        return this.channel;
    }

    /**
     * return the command componentName
     * @return  String string value of command componentName
     */    
    public String getComponentName()
    {
        return this.componentName;
    }

    /**
     * return the command packagetype
     * @return  String string value of command packagetype
     */    
    public String getPackagetype()
    {
        return this.packagetype;
    }

    /**
     * return the command version
     * @return  String string value of command version
     */    
    public String getVersion()
    {
        return this.version;
    }

    /**
     * return the command patchlevel
     * @return  String string value of command patchlevel
     */    
    public String getPatchlevel()
    {
        return this.patchlevel;
    }    
    
    /**
     * For IA debugging help
     * @return a string representation of this object
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[InstallCommand: ");
        sb.append("channel=").append(this.channel);
        sb.append(", component-name=").append(this.componentName);
        sb.append(", packagetype=").append(this.packagetype);
        sb.append(", version=").append(this.version);
        sb.append(", patchlevel=").append(this.patchlevel);
        sb.append("]");
        return sb.toString();
    }
}
// end of class InstallCommand
