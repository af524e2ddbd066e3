package com.gallerel.product.ia.customcode;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 * ExtractInstallerResources ensures that the standard IA subsystem properties
 * files exist other than the base ones provided by ZeroG
 */
public class ExtractInstallerResources extends CustomCodeAction
{

    /*****************************************************
     * Instance variables
     *****************************************************/
    private static Logger log = Logger.getLogger(ExtractInstallerResources.class);
    /**
     * This starts as a relative path. extractResources replaces it with a full path, so that
     * method is meant to run once per instance.
     */
    private String iaResourceZip = "InstallerData/Disk1/InstData/Resource1.zip";
    private String iaPassVariable = "$RESOURCE_EXTRACTION_PASSED$";
    /**
     * This is only ever set to true, so once any step fails it stays failed for the rest of the
     * run.
     */
    private boolean failState = false;

    /*****************************************************
     * Empty method named like the class (not a constructor)
     *****************************************************/
    public void ExtractInstallerResources ()
    {
    }

    /*****************************************************
     * IA install method
     * @param ip the IA installer proxy
     *****************************************************/
    public void install(InstallerProxy ip)
    {
        System.out.println("Extracting installer resources");

        // Extraction must finish before the pass variable is written, since the failures it
        // records are what setIAVariables reports.
        extractResources(ip);

        setIAVariables(ip);

        System.out.println("Finished extracting installer resources");
    }

    /*****************************************************
     * Initialize Logger
     * Clears the log4j configuration property if a
     * log4j.properties file exists in the temp dir
     * @param ip the IA installer proxy
     *****************************************************/
    private void initLogger(InstallerProxy ip)
    {
        String propFile = ip.substitute("$INSTALLER_TEMP_DIR$")
            + File.separator + "log4j.properties";
        if (new File(propFile).exists())
        {
            System.setProperty("log4j.configuration", "");
        }
    }

    /*****************************************************
     * Extract installer resources into temp dir
     * @param ip the IA installer proxy
     *****************************************************/
    private void extractResources(InstallerProxy ip)
    {
        String resourcesArchive = ip.substitute("$INSTALLER_RESOURCES_ARCHIVE$");
        // An empty substitution means the variable is unset, so the default archive name is used.
        if (0 == resourcesArchive.length())
        {
            resourcesArchive = "installer_resources.jar";
        }
        String tempDir = ip.substitute("$INSTALLER_TEMP_DIR$");
        String laxDir = "";

            File f = null;
            try
            {
                f = new File(".");
                // The lax layout looks for the resource zip relative to the current working
                // directory.
                laxDir = f.getCanonicalPath();
                String osName = System.getProperty("os.name");

                //go up a dir to find the resource zip - lax buries it in the app bundle
                if (-1 != osName.toLowerCase().indexOf("windows"))
                {
                    // On Windows the search starts one level up. For example, a working directory
                    // of C:\inst\bin becomes C:\inst\bin\.., so the zip is looked for under
                    // C:\inst\InstallerData\Disk1\InstData.
                    laxDir = f.getCanonicalPath() + File.separator + "..";
                }
            }
            catch (FileNotFoundException fnfe)
            {
                System.err.println(fnfe.getMessage());
                // A failure here leaves laxDir empty. The run continues, but the pass variable
                // will end as "false".
                setFailedFlag();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                setFailedFlag();
            }

        log.info("Installer Temp Dir  : " + tempDir);
        log.info("Installer Launch Dir: " + ip.substitute("$INSTALLER_LAUNCH_DIR$"));

        ArrayList r1Files = new ArrayList();
        if (isLaxInstaller(ip))
        {
            // In the lax case the zip is read where it lies, and nothing is copied to the temp dir
            // first.
            iaResourceZip = laxDir + File.separator + iaResourceZip;
        }
        else
        {
            File r1Zip = new File(tempDir + File.separator + iaResourceZip);

            // Extracted entries keep their relative path, so pulling this entry into tempDir puts
            // it exactly at r1Zip. An existing copy is reused.
            if (false == r1Zip.exists())
            {
                System.out.println("Must extract: " + r1Zip.getAbsolutePath());
                String launchDir = ip.substitute("$INSTALLER_LAUNCH_DIR$");
                // $prop.java.class.path$ is joined to the launch directory to name the
                // self-extracting file.
                String jarPath = ip.substitute("$prop.java.class.path$");
                File selfExtractor = new File(launchDir + File.separator + jarPath);

                //grab the resource1.zip from the exe
                //and push it into the temp dir
                r1Files.clear();
                r1Files.add(iaResourceZip);
                extractResourceFiles(selfExtractor.getAbsolutePath(),
                    r1Files, tempDir);
            }
            iaResourceZip = r1Zip.getAbsolutePath();
        }

        // Two stages, in this order: first copy the resources archive out of the resource zip into
        // the temp dir, then unpack every entry of that copy into the same temp dir.
        r1Files.clear();
        r1Files.add(resourcesArchive);
        extractResourceFiles(iaResourceZip, r1Files, tempDir);
        extractResourceFiles(tempDir + File.separator +
            resourcesArchive, null, tempDir);
    }

    /*****************************************************
     * Extract the first listed entry (or every entry if
     * list is null) from a zip file
     *****************************************************/
    private void extractResourceFiles(String zipFile, ArrayList list, String workingDir)
    {
        ZipInputStream zis = null;
        try
        {
            FileInputStream fis = new FileInputStream(zipFile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);
            ZipEntry zipEntry = zis.getNextEntry();
            while (null != zipEntry)
            {
                if (null != list)
                {
                    // With a list, only the first entry whose name matches is extracted and the
                    // scan stops. Names must match the zip entry names exactly, including any
                    // directory part.
                    if (-1 < list.indexOf(zipEntry.getName()))
                    {
                        extract(zis, zipEntry, workingDir);
                        break;
                    }
                }
                else
                {
                    // With a null list every entry is extracted. Directory entries are skipped
                    // inside extract.
                    extract(zis, zipEntry, workingDir);
                }

                zipEntry = zis.getNextEntry();
            }
        }
        catch (IOException ioe)
        {
            // Errors are recorded in the fail flag rather than thrown, so later extractions still
            // run.
            System.err.println(ioe.getMessage());
            ioe.printStackTrace();
            this.setFailedFlag();
        }
        catch (Throwable t)
        {
            System.err.println(t.getMessage());
            t.printStackTrace();
            this.setFailedFlag();
        }
        finally
        {
            try
            {
                if (null != zis)
                    zis.close();
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
    }

    /*****************************************************
     * Pull a file out of a zip and place it in the
     * working dire (recursivley creating the path
     * as necessary)
     *****************************************************/
    private void extract(ZipInputStream zis, ZipEntry zipEntry, String workingDir) throws IOException
    {
        /*
         * Directories are in the zip file but
         * we'll create them as parents of target files.
         */
        if (zipEntry.isDirectory())
            return;

        /*
         * Create the target file under the working dir,
         * keeping the entry's relative path
         */
        String path = workingDir + File.separator + zipEntry.getName();
        File target = new File(path);
        // For an entry name such as a/b/c.txt, the directories a/b are created under the working
        // dir first.
        target.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(target);

        if (null == zipEntry)
        {
            return;
        }

        if (null == fos)
        {
            return;
        }
        try
        {
            int bytesRead = 0;
            int size = (int) zipEntry.getSize();
            // An entry written with a data descriptor reports its size as -1. It is read to its end
            // and written at once, leaving nothing for the sized copy below.
            if (-1 == size)
            {
                fos.write(zis.readAllBytes());
                size = 0;
            }
            int bytesToRead = size;
            // Otherwise the whole entry is held in one buffer sized from the entry's stored size.
            byte[] buf = new byte[size];
            while (size > bytesRead)
            {
                // Each read asks for the remaining bytes at the current offset. For a 10 byte
                // entry, a first read of 6 is written from buf[0], then the next read asks for 4
                // at offset 6.
                int bytesThisTime = zis.read(buf, bytesRead, bytesToRead);
                // If the stream ends before size bytes, the copy stops and leaves a shorter file
                // without reporting an error.
                if (-1 == bytesThisTime)
                    break;

                // write bytes
                fos.write(buf, bytesRead, bytesThisTime);

                // decrement the counter
                bytesRead += bytesThisTime;
                bytesToRead -= bytesThisTime;
            }
        }
        catch (FileNotFoundException ffe)
        {
            System.out.println(ffe.getMessage());
            ffe.printStackTrace();
        }
        catch (IOException ioex)
        {
            System.out.println(ioex.getMessage());
            setFailedFlag();
            ioex.printStackTrace();
        }
        finally
        {
            fos.close();
        }
    } // *** extract


    /*****************************************************
     * IA uninstall
     *****************************************************/
    public void uninstall(UninstallerProxy up)
    {
    }

    /*****************************************************
     * Sets IA variables
     * @param ip InstallerProxy
     *****************************************************/
    private void setIAVariables(InstallerProxy ip)
    {
        // Only a failure is written. On success the variable keeps whatever value it already had.
        if (true == this.failState)
            ip.setVariable(this.iaPassVariable, "false");
    }

    /*****************************************************
     * Reports an error and prevents successful completion
     *****************************************************/
    private void setFailedFlag()
    {
        this.failState = true;
    }

    /*****************************************************
     * Some custom code files behave differently depending
     * if we are running in an installshield installer
     * or an exe installer
     * true if we are running in lax
     *****************************************************/
    private boolean isLaxInstaller(InstallerProxy ip)
    {
        // Any non-empty $EXTRACTOR_EXECUTABLE$ value marks a lax run.
        return ip.substitute("$EXTRACTOR_EXECUTABLE$").length() != 0;
    }


    /*****************************************************
     * Return a status message for the IA install process
     * @return java.lang.String
     *****************************************************/
    public java.lang.String getInstallStatusMessage()
    {
        return "Extracting installer resources";
    }

    /*****************************************************
     * Return a status message for the IA uninstall process
     * @return java.lang.String
     *****************************************************/
    public java.lang.String getUninstallStatusMessage()
    {
        return "Extracting installer resources";
    }
} //***** class ExtractInstallerResources
