/*
 * Checks that ExtractInstallerResources unpacks the nested installer_resources.jar from
 * Resource1.zip into INSTALLER_TEMP_DIR. The archive is found either as a file under the temp dir
 * or as an entry of the installer jar named on the class path. Each archive is built in memory
 * with zip, nested once by resourceZip, and the result is judged by reading conf/setup.properties
 * back. Success leaves RESOURCE_EXTRACTION_PASSED unset, and failure sets it to "false".
 */
package com.gallerel.product.ia.customcode;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.priv.Launcher;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractInstallerResourcesTest
{
    /**
     * The same relative path is used both under the temp dir and as the entry name inside
     * installer.jar.
     */
    private static final String RESOURCE_ZIP = "InstallerData/Disk1/InstData/Resource1.zip";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes a zip of one STORED entry, which carries its size in its header.
     */
    private static void zip(OutputStream out, String name, byte[] data) throws Exception
    {
        // For a STORED entry, ZipOutputStream needs the size and CRC set before putNextEntry, or
        // it throws a ZipException. That is why both are computed from data first.
        ZipOutputStream zos = new ZipOutputStream(out);
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        zos.putNextEntry(entry);
        zos.write(data);
        // close writes the central directory and also closes the given stream. For the
        // FileOutputStream at 296, this is what finishes and releases installer.jar.
        zos.close();
    }

    /**
     * @return a Resource1.zip holding installer_resources.jar, which holds conf/setup.properties
     */
    private static byte[] resourceZip() throws Exception
    {
        // This builds two layers. The inner archive holds conf/setup.properties with
        // "mode=test\n", and the outer Resource1.zip holds that archive as
        // installer_resources.jar. Extraction has to open both.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        zip(archive, "conf/setup.properties", "mode=test\n".getBytes("UTF-8"));
        ByteArrayOutputStream resource1 = new ByteArrayOutputStream();
        zip(resource1, "installer_resources.jar", archive.toByteArray());
        return resource1.toByteArray();
    }

    private InstallerProxy extract(File tempDir, File launchDir) throws Exception
    {
        InstallerProxy ip = new InstallerProxy();
        ip.setVariable("INSTALLER_TEMP_DIR", tempDir.getPath());
        ip.setVariable("INSTALLER_LAUNCH_DIR", launchDir.getPath());
        Launcher.run(ExtractInstallerResources.class.getName(), ip);
        return ip;
    }

    /**
     * This reads the file relative to the temp dir, so it passes only if the inner archive's entry
     * path was kept as it was when unpacked.
     */
    private static String unpacked(File tempDir) throws Exception
    {
        return new String(Files.readAllBytes(new File(tempDir, "conf/setup.properties").toPath()), "UTF-8");
    }

    /**
     * Puts the given Resource1.zip in the temp dir, extracts, and checks that it was unpacked.
     */
    private void assertUnpackedFromTheTempDir(byte[] resource1) throws Exception
    {
        // The zip goes to tempDir/InstallerData/Disk1/InstData/Resource1.zip, and mkdirs creates
        // the three folders above it.
        File tempDir = temp.newFolder("temp");
        File r1 = new File(tempDir, RESOURCE_ZIP);
        r1.getParentFile().mkdirs();
        Files.write(r1.toPath(), resource1);

        InstallerProxy ip = extract(tempDir, temp.newFolder("launch"));
        assertEquals("mode=test\n", unpacked(tempDir));
        // An empty substitution means the variable is unset or empty. Only "false" marks a failed
        // extraction.
        assertEquals("", ip.substitute("$RESOURCE_EXTRACTION_PASSED$"));
    }

    @Test
    public void resourceZipInTheTempDirIsUnpacked() throws Exception
    {
        assertUnpackedFromTheTempDir(resourceZip());
    }

    @Test
    public void deflatedEntryWithoutSizeInItsHeaderIsUnpacked() throws Exception
    {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        zip(archive, "conf/setup.properties", "mode=test\n".getBytes("UTF-8"));
        // a deflated entry has its sizes in a data descriptor after its data
        ByteArrayOutputStream resource1 = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(resource1);
        // No size or CRC is set on this entry, so the default DEFLATED method is used and its
        // local header carries no sizes.
        zos.putNextEntry(new ZipEntry("installer_resources.jar"));
        zos.write(archive.toByteArray());
        zos.close();
        assertUnpackedFromTheTempDir(resource1.toByteArray());
    }

    @Test
    public void resourceZipIsPulledFromTheSelfExtractorOnTheClassPath() throws Exception
    {
        File launchDir = temp.newFolder("launch");
        // The launch dir gets installer.jar with Resource1.zip inside at RESOURCE_ZIP. The temp
        // dir gets no copy, so the jar is the only source.
        FileOutputStream installer = new FileOutputStream(new File(launchDir, "installer.jar"));
        zip(installer, RESOURCE_ZIP, resourceZip());
        File tempDir = temp.newFolder("temp");

        String classPath = System.getProperty("java.class.path");
        // The relative class path entry exists only in launchDir, so this passes only if
        // installer.jar is looked up there.
        System.setProperty("java.class.path", "installer.jar");
        InstallerProxy ip;
        try
        {
            ip = extract(tempDir, launchDir);
        }
        finally
        {
            // Restoring in finally keeps later tests in the same JVM on the real class path, even
            // when extract throws.
            System.setProperty("java.class.path", classPath);
        }
        assertEquals("mode=test\n", unpacked(tempDir));
        assertEquals("", ip.substitute("$RESOURCE_EXTRACTION_PASSED$"));
    }

    @Test
    public void missingResourceZipFails() throws Exception
    {
        // Neither folder holds Resource1.zip and the class path is untouched, so there is nothing
        // to extract.
        InstallerProxy ip = extract(temp.newFolder("temp"), temp.newFolder("launch"));
        assertEquals("false", ip.substitute("$RESOURCE_EXTRACTION_PASSED$"));
    }
}
