/*
 * Groups the install options and install categories that belong to one step, each keyed by its
 * name. A second map runs from each option's description back to its name, so that descriptions
 * chosen in a user interface can be turned into option names. Options and categories are
 * registered with addOption and addCategory, and the lookup methods then read these maps,
 * returning null for names that were never added.
 */
package com.gallerel.product.ia.customcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InstallStep 
{
    String id;
    /**
     * Keyed by option name, so adding a second option with the same name replaces the first.
     */
    private Map installOptionsByName = new HashMap();
    /**
     * Keyed by description, so when two options share a description only the later option's name
     * is kept, and this map can hold fewer entries than installOptionsByName.
     */
    private Map namesByDescription = new HashMap();
    private Map installCategoriesByName = new HashMap();
    
    public InstallStep(String stepId) 
    {
        id = stepId;
    }
    
    public String getId() 
    {
        return id;
    }
    
    public void addOption(InstallOption option) 
    {
        installOptionsByName.put(option.getName(), option);
        namesByDescription.put(option.getDescription(), option.getName());  
    }
    
    public void addCategory(InstallCategory category) 
    {
        installCategoriesByName.put(category.getName(), category);
    }
    
    /**
     * Reads namesByDescription rather than installOptionsByName, so an option whose description
     * duplicates another's is left out. The order follows HashMap iteration, not the order in
     * which options were added.
     */
    public String[] getOptionNames() 
    {
        String[] names = new String[namesByDescription.size()];
        int i = 0;  
        for (Iterator options = namesByDescription.values().iterator(); options.hasNext();)
        {
            names[i] = (String)options.next();
            i++;
        }
        return names;
    }
    
    /**
     * Each position in the result matches the same position in descriptions, and a description
     * with no registered option gives null there.
     */
    public String[] getNamesFromDescriptions(String[] descriptions) 
    {
        String[] names = new String[descriptions.length];
        for (int i = 0; i < descriptions.length; i++) 
        {
            names[i] = (String)namesByDescription.get(descriptions[i]);
        }
        return names;
    }

    /**
     * @return A collection view of the install options for this step
     */
    public Collection getOptions() 
    {
        // The returned view is backed by the map, so options added later show through it.
        return installOptionsByName.values();
    }

    /**
     * @return A collection view of the install categories for this step
     */
    public Collection getCategories() 
    {
        return installCategoriesByName.values();
    }
    
    public InstallOption getOption(String name) 
    {
        if (containsOption(name)) 
        {
                return (InstallOption)installOptionsByName.get(name);
        } 
        else 
        {
                return null;
        }
    }
    
    public boolean containsOption(String name) 
    {
        return installOptionsByName.containsKey(name);
    }
    
    public String getInstallOptionDescription(String name) 
    {
        if (containsOption(name)) 
        {
                return ((InstallOption)installOptionsByName.get(name)).getDescription();
        } 
        else 
        {
                return null;
        }
    }
    
    /**
     * Returns a new list holding only the options whose isSelectable is true, in map iteration
     * order.
     */
    public ArrayList getSelectableInstallOptions() 
    {
        ArrayList installOptions = new ArrayList();
        
        for (Iterator it = installOptionsByName.values().iterator(); it.hasNext();) 
        {
            InstallOption option = (InstallOption)it.next();
            
            if (option.isSelectable())
            {
                installOptions.add(option);
            }
        }
        return installOptions;
    }
    
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[InstallStep: id=").append(id).append("]");
        return buffer.toString();   
    }
}
