/*
 * Install action that reads a stored install log and sets three installer variables from it: a
 * comma-separated list of the logged component names, how many there are, and the install set.
 * install relies on super.install to load the log into super.document, then the two private
 * readers walk that DOM. When no document or no components are found, no variable is set.
 * uninstall does nothing.
 */
package com.gallerel.product.ia.customcode;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoadInstallLogData extends InstallLogData
{
	static Logger log = Logger.getLogger(LoadInstallLogData.class);

    // Default InstallSet
    private String DEFAULT_INSTALL_SET = "Custom";
      
    public void install(InstallerProxy installerProxy) 
    {
        super.install(installerProxy);
        // A log that could not be read or created leaves no document, and nothing is set.
        if (null == super.document)
            return;
        
        // Retrieve component list and install set, then set the
        // appropriate installer variables
        ArrayList list = getInstalledComponents();
        String installSet = getInstallSet();
        // Returning here also skips setting the install set, even though it was already read.
        if (null == list)
        {
            System.out.println("No components found");
            return;
        }

        
        // Create comma separated list
        StringBuffer cifl = new StringBuffer();
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            String compName = (String)it.next();
            // The separator goes before every name except the first, so components core and docs
            // give "core,docs".
            if (0 < cifl.length()) cifl.append(",");
            cifl.append(compName);
            System.out.println("Found component: " + compName);
        }
        
        // Set installer variables
        installerProxy.setVariable("$CHOSEN_INSTALL_FEATURE_LIST$", cifl);
        // The count is taken after duplicates were removed, so it matches the number of names in
        // the list.
        installerProxy.setVariable("$CHOSEN_INSTALL_FEATURE_NUM$", Integer.toString(list.size()));
        installerProxy.setVariable("$CHOSEN_INSTALL_SET$", installSet);
    }    
    
    /**
     * Uses the first name child of each component, and only when that name's first child is a text
     * node. A name whose content starts with a comment or an element is skipped. The method
     * returns null rather than an empty list when there are no components, and install treats that
     * as nothing found.
     */
    private ArrayList getInstalledComponents()
    {
        System.out.println("Retrieving installed components...");
        ArrayList list = null;
        
        // Check logged components
        Element root = super.document.getDocumentElement();
        if (null == root) return null;
        list = new ArrayList();
        // getElementsByTagName searches all descendants of the root, not just its direct children.
        NodeList nl = root.getElementsByTagName("component");
        if (0 >= nl.getLength())
        {
            System.out.println("No installed components found");
            return null;
        }
        
        for (int i=0; i < nl.getLength(); i++)
        {
            // Get name
            Element component = (Element)nl.item(i);
            NodeList nlName = component.getElementsByTagName("name");
            if (0 < nlName.getLength())
            {
                NodeList nlComponentName = nlName.item(0).getChildNodes();

                if (0 < nlComponentName.getLength() && Node.TEXT_NODE == nlComponentName.item(0).getNodeType())
                { // Get value
                    String item = nlComponentName.item(0).getNodeValue();
                    // Add if unique
                    if (! list.contains(item))
                        list.add(item);
                }
            }
                       
        }
        
        return list;
    }
   
    /**
     * Collects the distinct text values of every installset element and returns one only when
     * exactly one distinct value exists. For example, "Typical" logged twice gives "Typical",
     * while "Typical" and "Full" give the default "Custom".
     */
    private String getInstallSet()
    {
        System.out.println("Retrieving install set...");
        ArrayList list = null;
   
        // Check logged install set
        Element root = super.document.getDocumentElement();
        if (null == root) return DEFAULT_INSTALL_SET;
        list = new ArrayList();
        NodeList nl = root.getElementsByTagName("installset");
        if (0 >= nl.getLength())
        {
            System.out.println("No install sets found");
            return DEFAULT_INSTALL_SET;
        }
        
        for (int i=0; i < nl.getLength(); i++)
        {
            // Get value
            NodeList nlSessionValue = nl.item(i).getChildNodes();
            // log value
            if (0 < nlSessionValue.getLength() && Node.TEXT_NODE == nlSessionValue.item(0).getNodeType())
            {
                String item = nlSessionValue.item(0).getNodeValue();
                System.out.println("Found install set: " + item);
                if (! list.contains(item))
                    list.add(item);
            }
        }
        
        String installSet = DEFAULT_INSTALL_SET;
        if (1 == list.size())
            installSet = (String) list.get(0);
        return installSet;
    }
    
    /**
     * Nothing set during install is undone here.
     */
    public void uninstall(UninstallerProxy uninstallerProxy) 
    {
    }
    
    public String getInstallStatusMessage() 
    {
        return "Loading install session data";
    }
    
    public String getUninstallStatusMessage() 
    {
        return "Removing install session data";
    }
}
