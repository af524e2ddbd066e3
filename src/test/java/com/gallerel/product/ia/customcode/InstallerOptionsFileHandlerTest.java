/*
 * Parses the options.xml test resource with InstallerOptionsFileHandler for a given Platform. It
 * checks the product data, the single step and its category, and which options the platform keeps.
 * It also checks how each option's command templates expand against the platform's widths,
 * compilers and iostreams. Templates are expanded when commands are fetched, so a missing value
 * only fails at that point.
 */
package com.gallerel.product.ia.customcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class InstallerOptionsFileHandlerTest
{
    /**
     * The resource is read from the root of the test class path, and the handler collects its
     * results while SAX calls it.
     */
    private InstallerOptionsFileHandler parse(Platform platform) throws Exception
    {
        InstallerOptionsFileHandler handler = new InstallerOptionsFileHandler(platform);
        SAXParserFactory.newInstance().newSAXParser().parse(getClass().getResourceAsStream("/options.xml"), handler);
        return handler;
    }

    /**
     * getInstallCommands yields InstallCommand objects; only their command text is compared.
     */
    private static List commands(InstallOption option)
    {
        List lines = new ArrayList();
        for (Iterator it = option.getInstallCommands().iterator(); it.hasNext(); )
            lines.add(((InstallCommand) it.next()).getCommand());
        return lines;
    }

    @Test
    public void optionsFileIsReadForThePlatform() throws Exception
    {
        InstallerOptionsFileHandler handler = parse(
            new Platform("linux", new String[] { "32", "64" }, new String[] { "gcc" }, new String[] { "std" }));
        assertEquals("Demo", handler.getProductName());
        assertEquals("2.1", handler.getProductVersion());
        assertEquals("install.xml", handler.getAntFileName());
        assertEquals("pre", handler.getPreInstallTarget());
        assertEquals("post", handler.getPostInstallTarget());

        assertEquals(1, handler.getSteps().size());
        InstallStep step = (InstallStep) handler.getSteps().iterator().next();
        assertEquals("features", step.getId());
        InstallCategory category = (InstallCategory) step.getCategories().iterator().next();
        // The category's toString lists the name, parent, detail doc and node sequence from
        // options.xml.
        assertEquals("[InstallCategory: name=Runtime, parent=Root, detailDoc=runtime.html, nodeSequence=2]", category.toString());

        // windows is only included for win32 and unix is excluded for linux
        String[] names = step.getOptionNames();
        // Sorting makes the check independent of the order getOptionNames returns.
        Arrays.sort(names);
        assertArrayEquals(new String[] { "core", "streams" }, names);

        // Core's platform command is produced once per width, 32 then 64, and is followed by the
        // noarch command once.
        assertEquals(Arrays.asList(new String[] { "main linux/core-32 gcc 2.1 3", "main linux/core-64 gcc 2.1 3", "main docs noarch" }),
            commands(step.getOption("core")));
        assertEquals(Arrays.asList(new String[] { "main io-std lib" }), commands(step.getOption("streams")));
    }

    @Test
    public void tokenWithoutValuesOnThePlatformThrows() throws Exception
    {
        InstallStep step = (InstallStep) parse(
            new Platform("linux", new String[] { "32" }, new String[] { "gcc" }, new String[0])).getSteps().iterator().next();
        try
        {
            // Parsing at 511 succeeded with no iostreams. The InstallerException is expected only
            // when the streams commands are expanded.
            step.getOption("streams").getInstallCommands();
            fail("no iostreams to replace $iostream$ with");
        }
        catch (InstallerException expected)
        {
        }
    }

    @Test
    public void stepGivesNamesFromDescriptionsAndSelectableOptions() throws Exception
    {
        InstallStep step = (InstallStep) parse(
            new Platform("linux", new String[] { "32" }, new String[] { "gcc" }, new String[] { "std" })).getSteps().iterator().next();
        // Descriptions map to option names in the same order, with null for an option excluded on
        // linux.
        assertArrayEquals(new String[] { "streams", null, "core" },
            step.getNamesFromDescriptions(new String[] { "Stream support", "Windows tools", "Core runtime" }));
        // On linux, of the two kept options, only core is selectable.
        assertEquals(1, step.getSelectableInstallOptions().size());
        assertEquals("core", ((InstallOption) step.getSelectableInstallOptions().get(0)).getName());

        // unix sets no <selectable> and follows windows, which is selectable
        step = (InstallStep) parse(
            new Platform("win32", new String[] { "32" }, new String[] { "msc" }, new String[] { "std" })).getSteps().iterator().next();
        // On win32, windows is kept and selectable and counts here, while unix is present but not
        // selectable.
        assertEquals(2, step.getSelectableInstallOptions().size());
        assertFalse(step.getOption("unix").isSelectable());
    }
}
