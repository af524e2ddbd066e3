/*
 * SAX handler that builds InstallStep objects from an options XML document for one platform.
 * startElement records the element being opened and resets the text accumulators for installation,
 * step, category, option and command elements. characters appends trimmed text to the field named
 * by that element. endElement turns the collected text into InstallCommand, InstallOption,
 * InstallCategory and InstallStep objects, nesting commands into the open option and options and
 * categories into the open step. Options whose include or exclude lists reject the handler's
 * platform are dropped before they reach a step, and after parsing the getters expose the steps
 * and product values.
 */
package com.gallerel.product.ia.customcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class InstallerOptionsFileHandler extends DefaultHandler 
{
    static Logger log = Logger.getLogger(InstallerOptionsFileHandler.class);
    
    Platform platform = null;
    /**
     * Not cleared in endElement, so text that follows a closing tag is still routed by the last
     * opened element. Whitespace-only text trims to an empty string and leaves the field
     * unchanged.
     */
    String currentElement;
    /**
     * Created only when a step element starts, so option elements must appear inside a step.
     */
    List options;
    /**
     * Created only when an option element starts, so command elements must appear inside an
     * option.
     */
    List commands;
    /**
     * Accumulates over the whole document and is never reset, so each step element adds one
     * InstallStep.
     */
    List steps = new ArrayList();
    /**
     * Replaced at each step start, so getCategories returns only the categories of the last step
     * parsed.
     */
    List categories;
    String optionName;
    String optionDescription;
    String optionCategory;
    String optionCategoryID;
    String optionDetailDoc;

    boolean selectable;
    /**
     * Starts true, matching the reset in startElement for each option.
     */
    boolean selectedByDefault = true;
    
    String optionChannel;
    String optionComponentName;
    String optionPackagetype;
    String optionVersion;
    String optionPatchlevel;
    String categoryName;
    String categoryParent;
    String categoryDetailDoc;
    
    /**
     * Shared by categories and options, and reset to 0 at the start of each, so the value belongs
     * to whichever of them is open.
     */
    int nodeSequence;
    String stepId;
    String productName;
    String productVersion;
    /**
     * These three start as empty strings, so their getters return "" when no installation element
     * appears, while productName and productVersion stay null in that case.
     */
    String antFileName = "";
    String preInstallTarget = "";
    String postInstallTarget = "";

    String optionIncludedPlatforms = "";
    String optionExcludedPlatforms = "";

    public InstallerOptionsFileHandler(Platform p) 
    {
        platform = p;
    }  
    
    public String getProductName() 
    {
        return productName;
    }
    
    public String getProductVersion() 
    {
        return productVersion;
    }
    
    public String getAntFileName() 
    {
        return antFileName;
    }
    
    public String getPreInstallTarget() 
    {
        return preInstallTarget;
    }

    public String getPostInstallTarget() 
    {
        return postInstallTarget;
    }
    
    public Collection getSteps() 
    {
        return steps;
    }
    
    public Collection getCategories() 
    {
        return categories;
    }
    
    /**
     * Appends characters (after stripping white-space) to the appropriate variable
     * @param ch The text
     */
    public void characters(char[] ch, int start, int length) 
    {
        // A parser may deliver one element's text in several chunks, so each chunk is trimmed and
        // appended. Because each chunk is trimmed on its own, "a b" delivered as "a " and "b"
        // becomes "ab".
        String chars = new String(ch, start, length).trim();
        
        if ("name".equals(currentElement)) 
        {
            // The += fields depend on startElement having set them to "" first. A name element
            // seen before any option starts would find optionName null and produce "null" followed
            // by the text.
            optionName += chars;
        }
        else if ("description".equals(currentElement)) 
        {
            optionDescription += chars;
        }
        else if ("optionCategory".equals(currentElement)) 
        {
            optionCategory += chars;
        }
        else if ("selectable".equals(currentElement)) 
        {
            if (chars.length() > 0)
            {
                // new Boolean gives true only for "true" in any letter case, and false for any
                // other text. An empty chunk is skipped, so the previous value stays.
                selectable = (new Boolean(chars)).booleanValue();
            }
        }
        else if ("selectedByDefault".equals(currentElement)) 
        {
            if (chars.length() > 0)
            {
                selectedByDefault = (new Boolean(chars)).booleanValue();
            }
        }
        else if ("detaildoc".equals(currentElement)) 
        {
            optionDetailDoc += chars;
        }
        else if ("catDetailDoc".equals(currentElement)) 
        {
            categoryDetailDoc += chars;
        }
        else if ("nodeSequence".equals(currentElement)) 
        {
            if (chars.length() > 0)
            {
                // Non-numeric text makes Integer.parseInt throw NumberFormatException, which ends
                // the parse.
                nodeSequence = Integer.parseInt(chars); 
            }
        }
        else if ("includes".equals(currentElement)) 
        {
            optionIncludedPlatforms += chars;
        }
        else if ("excludes".equals(currentElement)) 
        {
            optionExcludedPlatforms += chars;
        }
        else if ("channel".equals(currentElement)) 
        {
            optionChannel += chars;
        }
        else if ("component-name".equals(currentElement)) 
        {
            optionComponentName += chars;
        }
        else if ("packagetype".equals(currentElement)) 
        {
            optionPackagetype += chars;
        }
        else if ("version".equals(currentElement)) 
        {
            optionVersion += chars;
        }
        else if ("patchlevel".equals(currentElement)) 
        {
            optionPatchlevel += chars;
        }
        else if ("categoryName".equals(currentElement)) 
        {
            categoryName += chars;
        }
        else if ("categoryParent".equals(currentElement)) 
        {
            categoryParent += chars;
        }
        else if ("id".equals(currentElement)) 
        {
            stepId += chars;
        }
        else if ("product-name".equals(currentElement)) 
        {
            productName += chars;
        }
        else if ("product-version".equals(currentElement)) 
        {
            productVersion += chars;
        }
        else if ("antfile".equals(currentElement)) 
        {
            antFileName += chars;
        }
        else if ("pre-install-target".equals(currentElement)) 
        {
            preInstallTarget += chars;
        }
        else if ("post-install-target".equals(currentElement)) 
        {
            postInstallTarget += chars;
        }
    }
    
    public void startElement(String uri, String localName, String elementName, Attributes attributes) 
    {
        // Set before the resets below, which test this value. elementName is the qualified name,
        // so with a namespace-unaware parser it is the plain tag.
        currentElement = elementName;
        
        if ("installation".equals(currentElement)) 
        {
            productName = "";
            productVersion = "";
            antFileName = "";
            preInstallTarget = "";
            postInstallTarget = "";
        }
        if ("step".equals(currentElement)) 
        {
            stepId = "";
            options = new ArrayList();
            categories = new ArrayList();
        }
        if ("category".equals(currentElement)) 
        {
            categoryName = "";
            categoryParent = "";
            categoryDetailDoc = "";
            nodeSequence = 0;
        }
        if ("option".equals(currentElement)) 
        {
            optionName = "";
            optionDescription = "";
            optionCategory = "";
            optionCategoryID = "";
            optionDetailDoc = "";
            optionIncludedPlatforms = "";
            optionExcludedPlatforms = "";
            // selectable becomes false and selectedByDefault true for each option that does not
            // set them.
            selectable = false;
            selectedByDefault = true;
            nodeSequence = 0;
            // A fresh list per option keeps one option's commands from carrying into the next.
            commands = new ArrayList();
        }
        if ("command".equals(currentElement)) 
        {
            optionChannel = "";
            optionComponentName = "";
            optionPackagetype = "";
            optionVersion = "";
            optionPatchlevel = "";
        }
    }
    
    public void endElement(String uri, String localName, String elementName) 
    {
        if ("installation".equals(elementName)) 
        {
            log.debug("Creating product name=" + productName + ", version=" + productVersion + ", antFile=" + antFileName
                    + ", preInstallTarget=" + preInstallTarget + ", postInstallTarget=" + postInstallTarget);
        }
        if ("step".equals(elementName)) 
        {
            log.debug("Creating step id=" + stepId);
            // Because addOption keys by name, a later option here with the same name replaces an
            // earlier one in the step.
            InstallStep step = new InstallStep(stepId);
            for (Iterator iterator = options.iterator(); iterator.hasNext();) 
            {
                InstallOption option = (InstallOption)iterator.next();
                log.debug("Adding to step: option name=" + option.toString());
                step.addOption(option);
            }
            for (Iterator iterator = categories.iterator(); iterator.hasNext();) 
            {
                InstallCategory category = (InstallCategory)iterator.next();
                log.debug("Adding to step: category=" + category.toString());
                step.addCategory(category);
            }
            steps.add(step);
        }
        if ("option".equals(elementName)) 
        {
            // Built from the accumulators when the closing tag arrives, after all child elements
            // have closed. optionCategoryID is only ever reset to an empty string, so the
            // constructor sets categoryId to 0.
            InstallOption option = new InstallOption(optionName, optionDescription,
                platform, optionCategory, optionCategoryID, selectable, optionDetailDoc, selectedByDefault, nodeSequence);

            // The option's commands are added in document order.
            for (Iterator iterator = commands.iterator(); iterator.hasNext();) 
            {
                option.addCommand((InstallCommand)iterator.next());
            }

            log.debug("Created option: " + option.toString());
            log.debug("Included Platforms=" + optionIncludedPlatforms);
            log.debug("Excluded Platforms=" + optionExcludedPlatforms);

            // The lists are set after construction, and empty ones are skipped, so an option with
            // neither includes nor excludes is kept on every platform. For example, includes
            // "win32,linux" keeps the option only for those platform ids, and excludes "linux"
            // alone keeps it everywhere except linux.
            if (optionIncludedPlatforms.trim().length() > 0)
                option.setIncludedPlatforms(optionIncludedPlatforms.trim());

            if (optionExcludedPlatforms.trim().length() > 0)
                option.setExcludedPlatforms(optionExcludedPlatforms.trim());

            log.debug("isOnSupportedPlatform()=" + option.isOnSupportedPlatform());
            
            // Filtering here means the step never sees options unsupported on this platform.
            if (option.isOnSupportedPlatform())
            {
                log.debug("Adding option: " + option.getName() + " to list of options");
                options.add(option);
            }
        }
        if ("command".equals(elementName)) 
        {
            // Uses the text gathered since the matching command start tag, and appends to the open
            // option's list, which endElement for option later copies in order.
            commands.add(new InstallCommand(optionChannel, optionComponentName, optionPackagetype, optionVersion, optionPatchlevel));
        }
        if ("category".equals(elementName)) 
        {
            // Receives the nodeSequence that was reset when this category started, or 0 if no
            // nodeSequence child appeared.
            InstallCategory category = new InstallCategory(categoryName, categoryParent, categoryDetailDoc, nodeSequence);
            categories.add(category);
        }
    }
    
}
