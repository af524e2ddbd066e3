package com.gallerel.product.ia.customcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds one install feature together with its template install commands and the platform filter
 * that decides whether it applies to the current platform.
 */
public class InstallOption 
{
    // Used as tokens to represent variables used in install command strings e.g. "$platform$"
    public static final String PLATFORM_TOKEN = "$platform$";
    public static final String WIDTH_TOKEN = "$width$";
    public static final String COMPILER_TOKEN = "$compiler$";
    public static final String IOSTREAM_TOKEN = "$iostream$";
    
    private String name         = null;
    private String description  = null;
    private String category     = null;
    private int categoryId      = 0;
    private int nodeSequence;
    private boolean selectable  = false;
    private boolean selectedByDefault  = true;
    private String detailDoc    = null;
    private Platform platform   = null;
    
    private List commands       = null;
    private List includedPlatforms = null;
    private List excludedPlatforms = null;
    
    public InstallOption(String optionName, String optionDescription, Platform optionPlatform) 
    {
        commands                = new ArrayList();
        includedPlatforms       = new ArrayList();
        excludedPlatforms       = new ArrayList();
        name                    = optionName;
        description             = optionDescription;
        platform                = optionPlatform;
    }
    
    public InstallOption(String optionName, String optionDescription, Platform optionPlatform, String optionCategory, String optionCategoryID, boolean isSelectable, String detail, boolean isSelected, int sequence) 
    {
        commands                = new ArrayList();
        includedPlatforms       = new ArrayList();
        excludedPlatforms       = new ArrayList();
        name                    = optionName;
        description             = optionDescription;
        platform                = optionPlatform;
        category                = optionCategory;
        selectable              = isSelectable;
        detailDoc               = detail;
        // optionCategoryID must be empty, giving 0, or a decimal integer; any other text throws
        // NumberFormatException from here.
        if (0 < optionCategoryID.length())
            categoryId = Integer.parseInt(optionCategoryID);
        else
            categoryId              = 0;
        selectedByDefault = isSelected;
        nodeSequence = sequence;
    }
    
    public String getName()
    {
        return name;    
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getCategory()
    {
        return category;
    }
    
    public int getCategoryID()
    {
        return categoryId;
    }
    
    public String getDetailDoc()
    {
        return detailDoc;
    }
    
    public boolean isSelectable()
    {
        return selectable;
    }
    
    public int getNodeSequence()
    {
        return nodeSequence;
    }
    
    public void setSelected(boolean value)
    {
        selectedByDefault = value;
    }
    
    public boolean getSelectedByDefault()
    {
        return selectedByDefault;
    }
    
    public void setSelectedByDefault(boolean value)
    {
        selectedByDefault = value;
    }
    
    /**
     * @return Returns a collection of Install Commands that have had tokens replaced 
     * with custom values e.g. (widths, compilers, iostreams, platforms) for the current platform
     */
    public Collection getInstallCommands() 
    {
        // Commands are expanded afresh on every call and the stored templates are not modified
        // here, so repeated calls give equal results.
        return generateCommands(commands);
    }

    /**
     * Parses a comma separated list of Strings and populates a list 
     * @param list The list to populate
     * @param strList the comma separated list of strings
     */
    private void populateListFromCommaSeparatedString(List list, String strList)
    {
        // StringTokenizer skips empty fields and does not trim, so "a,,b" gives [a, b] while "a,
        // b" gives [a, " b"], which will not match an id of "b".
        StringTokenizer st = new StringTokenizer (strList, ",");
        while (st.hasMoreTokens()) 
        {
            list.add(st.nextToken());   
        }       
    }
    
    /**
     * @param platforms a comma separated string containing the names of the supported platforms for this option
     */
    protected void setIncludedPlatforms(String platforms)
    {
        // Appends to any platforms already listed rather than replacing them.
        populateListFromCommaSeparatedString(includedPlatforms, platforms);
    }
    
    /**
     * @param platforms a comma separated string containing the names of the excluded platforms for this option
     */
    protected void setExcludedPlatforms(String platforms)
    {
        populateListFromCommaSeparatedString(excludedPlatforms, platforms);
    }
    
    /**
     * @return true if this options platform features are supported
     * on the current platform. Or false if not
     */
    public boolean isOnSupportedPlatform()
    {
        // Rules in order: with no lists the option applies everywhere; when an included list is
        // present it is the only test and the excluded list is ignored; otherwise the option
        // applies unless its platform id is excluded. Ids are compared by exact string equality.
        if (includedPlatforms.size() == 0 && excludedPlatforms.size() == 0)
        {
            return true;
        }
        else if (includedPlatforms.contains(platform.getId()) == true)
        {
            return true;
        }
        else
        {
            if (includedPlatforms.size() > 0)
            { 
              return false;
            }
            else if (excludedPlatforms.contains(platform.getId()) == false)
            {
                return true;
            }            
            else if (excludedPlatforms.contains(platform.getId()) == true)
            {
               return false;
            }
            else if (excludedPlatforms.size() > 0)
            {
                return true;
            }
        }
             
        return true;
    }
    
    /**
     * @return the passed collection of install commands, with any variables substituted out
     * e.g. $platform$
     */
    private Collection generateCommands(Collection oldCommands) 
    {
        List generatedCommands = new ArrayList();
        Iterator it = oldCommands.iterator();
        while (it.hasNext()) 
        {
            InstallCommand command = (InstallCommand)it.next();
            // Each template may expand into several commands, and the results keep template order.
            addGeneratedCommands(generatedCommands, command);
        }

        return generatedCommands;
    }
    
    /**
     * Used to generate commands for the current platform
     * based on a template command from the XML file e.g. $platform$/tao2_0rt
     * @param command The InstallCommand to generate commands from
     * This may not be the same as the command string to use
     */
    private void addGeneratedCommands(Collection allCommands, InstallCommand command) 
    {
        // Expansion is a cross product: a template "$platform$/lib-$width$-$compiler$" on platform
        // "p" with widths {32, 64} and compilers {a, b} yields 2 x 2 = 4 commands, from
        // "p/lib-32-a" to "p/lib-64-b".
        Collection generatedCommands = new ArrayList();
        
        // Add unprocessed command initially            
        generatedCommands.add(command);
        
        // Generate platform commands
        generatedCommands = generateCommandsFromTokens(
            generatedCommands, PLATFORM_TOKEN, new String[] { platform.getId() });
        
        // Generate commands based on widths
        generatedCommands = generateCommandsFromTokens(
            generatedCommands, WIDTH_TOKEN, platform.getWidths());                
        
        // Generate commands based on compilers
        generatedCommands = generateCommandsFromTokens(
            generatedCommands, COMPILER_TOKEN ,platform.getCompilers());                
        
        // Generate commands based on iostreams
        generatedCommands = generateCommandsFromTokens(
            generatedCommands, IOSTREAM_TOKEN, platform.getIOStreams());   
        
        allCommands.addAll(generatedCommands);
    }
    
    /**
     * @param oldCommands A list of InstallCommands
     * @param token        The String to replace e.g. "$compiler$"
     * @param tokenValues The Strings to replace token with e.g. "msc"
     * 
     * @return For each InstallCommand whose component name or packagetype field contains the token, a new InstallCommand
     * is generated per token value, where the new InstallCommand's fields are the same as the old 
     * except for having the token replaced by the appropriate replacement
     */
    private Collection generateCommandsFromTokens(
        Collection oldCommands, String token, String[] tokenValues) 
    {
        List newCommands = new ArrayList();
        
        for (Iterator iterator = oldCommands.iterator(); iterator.hasNext();) 
        {
            InstallCommand oldCmd = (InstallCommand)iterator.next();
            
            String compName = oldCmd.getComponentName();
            String packageType = oldCmd.getPackagetype();
            
            // Commands without the token pass through unchanged, so a template that does not use a
            // token needs no values for it. A template that uses a token with no values makes the
            // whole call throw InstallerException.
            if (compName.indexOf(token) != -1 || packageType.indexOf(token) != -1) 
            {   
                // Sanity check
                if (tokenValues == null || tokenValues.length == 0) 
                {
                    throw new InstallerException("no replacements specified for " 
                    + token  + ", in install option " + this + " on platform " + platform);
                }
                
                // Each value yields a copy carrying the original channel, version and patchlevel;
                // only component name and package type change.
                for (int i = 0; i < tokenValues.length; i++)
                {
                    String newCN = substituteToken(compName, token, tokenValues[i]);
                    String newPT = substituteToken(packageType, token, tokenValues[i]);
                    InstallCommand command = new InstallCommand(
                        oldCmd.getChannel(),                                 // channel
                        newCN,
                        newPT,
                        oldCmd.getVersion(),                                 // version
                        oldCmd.getPatchlevel());                             // patchlevel
                    
                    newCommands.add(command);
                }
            }
            else 
            {
                newCommands.add(oldCmd);
            }            
        }
        
        return newCommands;
    }

    /**
     * Useful to replace variables within commands
     * @param input The String to be processed
     * @param token The String to replace e.g. $platform$
     * @param replacement The String to replace "token" with (e.g. "msc71")
     * @return If token was found in input, the result will include the same prefix and suffix 
     * as input with "replacement" replacing "token" in between (if "replacement" is not null 
     * or an empty string). Otherwise input will be returned unchanged
     */
    private String substituteToken(final String input, final String token, final String replacement) 
    {
        final String newValue;
        // Only the first occurrence of token is replaced, so a field naming the same token twice
        // keeps the second one as literal text after expansion.
        if (input.indexOf(token) == -1) 
        {
            newValue = input;
        }
        else if (replacement == null || replacement.trim().length() == 0) 
        {
            // A blank value is rejected only when the token is actually present, so blank entries
            // in a platform's list do not matter for templates that do not use that token.
            throw new InstallerException("cannot replace " + token  
                + " with null, empty or blank string, in install option " + this + " on platform " + platform);
        }
        else 
        {
            // e.g. input "$platform$/rt", token "$platform$" and replacement "p" give "p/rt".
            newValue = input.substring(0, input.indexOf(token)) 
            + replacement
            + input.substring(input.indexOf(token) + token.length(), input.length());    
        }
        
        return newValue; 
    }
    
    public void addCommand(InstallCommand command) 
    {
        // Templates are kept in insertion order, which fixes the order of the generated commands.
        commands.add(command);
    }
    
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[InstallOption: name=").append(name)
            .append(", desc=").append(description)
            .append(", platform=").append(platform)
            .append(", includedPlatforms=").append(includedPlatforms)
            .append(", excludedPlatforms=").append(excludedPlatforms)
            .append(", category=").append(category)
            .append(", categoryId=").append(categoryId)
            .append(", selectable=").append(selectable)
    	    .append(", selectedByDefault=").append(selectedByDefault)
            .append(", detailDoc=").append(detailDoc)
            .append(", nodeSequence=").append(nodeSequence)
            .append("]");
        return buffer.toString();   
    }
    
}
