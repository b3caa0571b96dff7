/*
 * Edits one configuration or script file in place for the installation, choosing the edits from
 * the file's name. The constructor checks that the file exists and wraps it in a ModifyFile, so mf
 * is set whenever construction succeeds. update runs one name-specific branch that changes lines
 * through mf and writes the file back. Then, for every file, it replaces each "Cross-Site" with
 * "TWSM" and writes again. newClassPath builds the same four-jar class path under different
 * prefixes for several of these branches.
 */
import java.io.File;
import java.io.IOException;

/** Applies installation-specific edits to configuration files.
*/

public class ConfigFileUpdate
{   public static boolean APPEND = true;    
    public static boolean CLOBBER = false;
    public static char APPEND_DELIMITER = ':';
    /**
     * Separator of the running system, used to build the Windows-style library path for
     * agentstatic.properties.
     */
    public static String fileSeparator=System.getProperty("file.separator");
    private static int HASH_CAPACITY = 7;
    private static boolean AUTOFLUSH = true;
    private ModifyFile mf= null;
    /**
     * baseDir and installDir both hold the constructor's filePath and are used as plain string
     * prefixes, so that path must end with a separator.
     */
    private String baseDir = "";
    private String fileName= "";
    
    String Classpath="";
    String propFile= "";
    /**
     * The os.name value of the running JVM; it is tested with startsWith("Windows") to pick
     * Windows or Unix-style edits.
     */
    String os = System.getProperty("os.name");
    String installDir = ""; 

    public ConfigFileUpdate(String filePath, String modifyFileName)
        throws IOException
    {
        Jfile.log("In ConfigFileUpdate constructor, filePath = " + filePath +
                          ", modifyFileName = " + modifyFileName);
        
        installDir = filePath;
        baseDir = filePath;
        fileName = modifyFileName;

        // Plain concatenation: filePath C:\app\ with name agent.ini gives C:\app\agent.ini, while
        // a filePath without a trailing separator names a different file.
        String fp = filePath + modifyFileName;          //full path-name of file
        File testIt = new File(fp);

        // A missing file is reported as IOException, so no object exists without a ModifyFile
        // behind it.
        if ( ! testIt.exists() )                        //if it does not exist
        {   throw (new IOException("File " + fp + " does not exist!"));
        }
        else
        {   mf = new ModifyFile(fp);
        }
    }
    
    /**
    * construct a new Classpath (can be used for files other than agentstatic)
    * caution: baseDir is prepended to each jar name as-is, so it should
    * end in a filepath-delimiter char
    * @param baseDir the root of the new classpath
    * @param multiLine if true, put each element on its own line
    * @param varSepChar the character used to delimit vars (usually ';' or ':')
    */
    public String newClassPath(final String baseDir, final boolean multiLine,
                               final String varSepChar)
    {
        Jfile.log("In newClassPath, baseDir = " + baseDir + 
                                          ", multiLine = " + multiLine +
                                          ", varSepChar = " + varSepChar);
        // Single-line form: each jar gets the baseDir prefix and the jars are joined with
        // varSepChar. For example "lib/" with ":" gives
        // "lib/report.jar:lib/wsmreport.jar:lib/url-pe.jar:lib/rtgraph.jar".
        if (!multiLine)
        {
            Jfile.log("In newClassPath !multiline branch");
            Jfile.log("               returning:\n"
                            + baseDir + "report.jar" + varSepChar
                            + baseDir + "wsmreport.jar" + varSepChar
                            + baseDir + "url-pe.jar" + varSepChar
                            + baseDir + "rtgraph.jar");
            return
                     (baseDir + "report.jar" + varSepChar
                            + baseDir + "wsmreport.jar" + varSepChar
                            + baseDir + "url-pe.jar" + varSepChar
                            + baseDir + "rtgraph.jar");
        }
        else
        if (multiLine)  //multi-line representation
        {
            Jfile.log("In newClassPath !multiline branch");
            Jfile.log("               returning:\n"
                            + baseDir + "report.jar \n"
                            + baseDir + "wsmreport.jar \n"
                            + baseDir + "url-pe.jar \n"
                            + baseDir + "rtgraph.jar \n");
            return
                     (baseDir + "report.jar \n"
                            + baseDir + "wsmreport.jar \n"
                            + baseDir + "url-pe.jar \n"
                            + baseDir + "rtgraph.jar \n");
        }
        else
        {
            Jfile.log("In newClassPath !multiline branch");
            Jfile.log("               returning: null string");
            return "";
        }
    }

    public void update()
    {
        String result = ""; 
        Jfile.log("in ConfigFileUpdate.update()");
        // Comparisons are made case-sensitive before any edit, so every key below must match the
        // file's spelling exactly.
        mf.setCaseSensitive(true);
        mf.useCaseSensitiveCompares = true;

        // Branches are tested against substrings of the file name in this order, and only the
        // first match runs.
        if (fileName.indexOf("agentstatic.properties") != -1)
        {
            Jfile.log("modifying agentstatic.properties...");
            // The disabled compiler setting is deleted and an enabled one inserted in its place.
            mf.deleteText("java.compiler=none");
            mf.insertLine("jit",
                          "java.compiler=enabled");
            Jfile.log("Enabled java.compiler");

            Jfile.log("fileSeparator = " + fileSeparator);
            // Separators are doubled, giving %abase%\\lib\\ on Windows and %abase%//lib//
            // elsewhere.
            String libDir = "%abase%" + fileSeparator + fileSeparator + "lib" + fileSeparator + fileSeparator;
            Jfile.log("libDir = " + libDir);
            
            // A StringIndexOutOfBoundsException from setVariable is only logged, so the Unix class
            // path and the write still happen.
            try
            {   mf.setVariable("win32classpath", newClassPath(libDir, false, ";"), "END");
            }
            catch (StringIndexOutOfBoundsException sube)
            {   Jfile.log("StringIndexOutOfBoundsException while modifying " + fileName);
            }
            
            Jfile.log("set win32classpath variable");
            // The Unix class path stays relative, for example
            // lib/report.jar:lib/wsmreport.jar:lib/url-pe.jar:lib/rtgraph.jar.
            String unixLibDir = "lib/";
            try
            {   mf.setVariable("unixclasspath", newClassPath(unixLibDir, false, ":"), "END");
            }
            catch (StringIndexOutOfBoundsException sube)
            {   Jfile.log("StringIndexOutOfBoundsException while modifying " + fileName);
            }
            
            Jfile.log("set unixclasspath variable");
            mf.writeFile();
            Jfile.log("wrote the file, leaving agetnstatic.properties...");
        }
        else
        if (fileName.indexOf("agent.ini") != -1)
        {
            // The existing stmrurl line is commented out with "#" and a stmrurl=StmrEnabled line
            // is added.
            mf.commentLine("stmrurl", "#");
            mf.insertLine("dbmgmtsrvurl", "stmrurl=StmrEnabled");
            mf.writeFile();
        }
        else
        if (fileName.indexOf("wrapper.properties") != -1)
        {
            mf.commentLine("jcchart401J.jar", "#");
            // The jcchart401J.jar entry is commented out, and each of the four jars becomes its
            // own wrapper.class_path line under the server directory.
            String wrapperPath = "wrapper.class_path=$(wrapper.ms_svr_dir)" + fileSeparator;
            mf.insertLine("xerces.jar", 
                            newClassPath(wrapperPath, true, ""));
            mf.writeFile();
        }
        else
        if (fileName.indexOf("tomcat.bat") != -1)
        {
            mf.commentLine("jcchart401J.jar", "rem ");
            // Same pattern for the batch file: the old jar line is commented out with "rem " and
            // each jar becomes its own line appending to the existing CLASSPATH.
            String batPath = "set CLASSPATH=%CLASSPATH%;%MS_SVR_DIR%" + fileSeparator;
            mf.insertLine("xerces.jar", 
                            newClassPath(batPath, true, ""));
            mf.writeFile();
        }
        else
        if (fileName.indexOf("stmrconfig.properties") != -1)
        {
            mf.commentLine("proxyServer", "#");
            mf.commentLine("serverRoot", "#");
            mf.commentLine("startApache", "#");
            mf.commentLine("stopApache", "#");
            mf.commentLine("log=1", "#");
            mf.appendLine("log=0");
            // substring(0,2) keeps the drive, for example "C:" from "C:\app\"; a baseDir shorter
            // than two characters throws here, and nothing in this branch catches it.
            mf.appendLine("startRecorder="
                           + baseDir.substring(0,2)//drive letter
                           + "/PROGRA~1/Tivoli/INTERN~1/stmr/recorder/Recorder.bat");
            mf.appendLine("workingRecorderDir="
                           + baseDir.substring(0,2)//drive letter
                           + "/PROGRA~1/Tivoli/INTERN~1/stmr/recorder");
            // Either way the file gets a fresh empty env= line: it is appended when missing, or
            // else the old line is commented out and an empty one inserted.
            if( mf.indexOf("env=", 0) == -1 )//if it isn't there, then append it
            {   mf.appendLine("env=");
            }
            else   //it's there, so comment it out and place a copy of it at end
            {   mf.commentLine("env=", "#");
                mf.insertLine("env=", "env=");
            }

            mf.writeFile();
        }
        else
        if (fileName.indexOf("Recorder.bat") != -1)
        {   
            mf.appendLine("@echo off");
            // The generated script switches to baseDir's drive, then into baseDir followed by
            // stmr\recorder, before starting recorder.exe, so baseDir must end with a backslash.
            mf.appendLine("set DRIVELETTER=" + baseDir.substring(0,2));
            mf.appendLine("%DRIVELETTER%");
            mf.appendLine("cd \"" + baseDir + "stmr\\recorder\"");
            mf.appendLine("recorder.exe");
            mf.appendLine("@cls");
            mf.writeFile();
        }
        else
        if (fileName.indexOf("EAAConfig.properties") != -1)
        {   
            mf.appendLine("#platform specific start/stop command. On Win: net start/stop \"IBM HTTP Server\"");
            // os comes from the os.name property; every Windows version takes the Windows branch.
            // Every other system gets apachectl paths under baseDir.
            if(os.startsWith("Windows"))
            {   try
                {   mf.deleteText("startCommand=");
                    mf.insertLine("start", "startCommand=" + "net start \"IBM HTTP Server\"");
                    mf.deleteText("stopCommand");
                    mf.insertLine("stop", "stopCommand=" + "net stop \"IBM HTTP Server\"");
                    mf.deleteText("env=");
                    mf.appendLine("#The environment info. Probably on Win, only: SystemRoot=C:\\WinNT$PATH=c:\\apache;c:\\apache\\modules");
                    mf.insertLine("environment", "env=C:/WINNT&PATH=" + baseDir + "oem\\IBMHttpServer;" + baseDir + "oem\\IBMHttpServer\\modules");     
                }
                catch (StringIndexOutOfBoundsException sube)
                {   Jfile.log("StringIndexOutOfBoundsException while modifying " + fileName);   
                }
            }
            else            //not Windows
            {   try 
                {   mf.deleteText("startCommand=");
                    // Outside Windows, the start and stop commands run a control script under
                    // baseDir instead of Windows service commands.
                    mf.insertLine("start", "startCommand=" + baseDir + "IBMHttpServer/bin/apachectl start");
                    mf.deleteText("stopCommand");
                    mf.insertLine("stop", "stopCommand=" + baseDir + "IBMHttpServer/bin/apachectl stop");
                }
                catch (StringIndexOutOfBoundsException sube)
                {   Jfile.log("StringIndexOutOfBoundsException while modifying " + fileName);
                }
            }
            
            // Renaming runs first, so an originServer key renamed here counts as present below; in
            // both cases the file ends with restartActive=0.
            mf.replaceAllText("originServer", "restartActive");        
            if (mf.indexOf("restartActive", 0) != -1)   //if it's there, then replace value of it
            {   mf.deleteText("restartActive=");
                mf.appendLine("restartActive=0");
            }
            else                                        //if it's not there, then add it
            {   mf.appendLine("restartActive=0");      
            }
            mf.writeFile();
        }
        else
        {
            // Other files are edited only if they contain CLASSPATH=; otherwise this branch writes
            // nothing and only the Cross-Site step below can change them.
            if (mf.indexOf("CLASSPATH=", 0) != -1)      //if it's an "other" file (e.g. a .bat file)
            {   if(os.startsWith("Windows"))
                {   mf.setVariableSeparatorChar(";");
                }
                else                                    // default to Unix style, e.g. Sol2 or AIX
                {                                       
                    mf.setVariableSeparatorChar(":");
                }

                Jfile.log("in ConfigFileUpdate.update(), else block for other files");
                Jfile.log("    baseDir = " + baseDir +
                                      ", CLASSPATH = " + newClassPath(baseDir, false, mf.varSeparatorChar));

                try
                {   String tmppath;
                    // For example installDir "/opt/ManagementServer/" puts the jars under
                    // /opt/ManagementServer/TIMS/lib/, while any other directory puts them under
                    // its own lib/.
                    if (installDir.indexOf("ManagementServer") != -1)
                    {   tmppath = installDir + "TIMS/lib/";
                    } 
                    else 
                    {   tmppath = installDir + "lib/";
                    }
                    mf.setVariable("CLASSPATH", newClassPath(tmppath, false, mf.varSeparatorChar), "END");
                } 
                catch (StringIndexOutOfBoundsException sube)
                {   Jfile.log("StringIndexOutOfBoundsException while modifying " + fileName);
                }

                Jfile.log("in ConfigFileUpdate.update(), else block for other files, after setVariable");
                mf.writeFile();
                Jfile.log("in ConfigFileUpdate.update(), leaving else block for other files");
            }
        }
        
        Jfile.log("in ConfigFileUpdate.update(), about to test mf.indexOf(\"Cross-Site\", 0)");
        // Runs after whichever branch was taken, including when none matched, and writes the file
        // again only if the text was found.
        if( mf.indexOf("Cross-Site", 0) != -1 )                         //if we need to change Cross-Site to MS svr name...
        {   Jfile.log("in ConfigFileUpdate.update(), about to replaceAllText");
            mf.replaceAllText("Cross-Site", "TWSM");                    //...then do it
            mf.writeFile();
        }                   
    }
}
