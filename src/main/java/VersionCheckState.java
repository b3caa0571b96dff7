/*
 * Checks that an installed product has the version and prerequisite patches that a pending patch
 * or upgrade needs, and shows a dialog for each outcome. The constructor reads the product's
 * version properties through VersionUpdate and picks the update type from the patch data. check()
 * then shows a prompt, and only on NEXT does it test, in order, that the version data was read,
 * that this patch isn't already present, that the displayed version matches, and that every
 * required patch is listed. The message builders read the public fields, so check() must set
 * dependsOnVersion before they run.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.StringTokenizer;

/**
 * VersionCheck class that verify that an already installed product is of 
 * the correct version for update by this Install program. It also checks
 * that required patches/updates for the product are installed.
**/
public class VersionCheckState  {
    
  /**
   * Supplies the parent frame for every dialog and displays them; check() dereferences it, so it
   * must not be null.
   */
  private Installer installer;
  private InstalledProductData installedProductData;
  private VersionUpdate versionUpdate;

  /**
   * These are public, so callers can change them before check() runs; the message methods below
   * read them at call time.
   */
  public String productNameDisplayString = "";
  public String patchName = "";
  public String dependsOnVersion = "";
  public String dependsOnPatches = "";
  public String updateType = "";
  
  public String promptTitle = "Installed Product and Version Check";
  public String promptMessage1 = 
    "Installed Product and Version Check";

  /**
   * Built on each call, so it quotes the dependsOnVersion that check() has just stored; called
   * before check() it quotes an empty version.
   */
  public String promptMessage2() {
    return "The Install program will confirm that " +
    productNameDisplayString + " version " + dependsOnVersion +
    " is already installed on this machine.";
  }

  public String successTitle = "Correct Version Installed";

  public String successMessage() {
    return "The Install program detected a valid installation of " +
    productNameDisplayString + ", version " + dependsOnVersion;
  }

  public String unsupportedPlatformTitle = "Product Not Installed";

  public String unsupportedPlatformMessage(String supportedPlatforms, 
                                           String thisPlatform) {
    return "The " + updateType + " is not supported for this platform." + 
           " Supported Platforms: " + supportedPlatforms +
           ".  This Platform: " + thisPlatform ;
  }

  public String notInstalledTitle = "Product Not Installed";

  public String notInstalledMessage() {
    return "The Install program detected that the " + 
    productNameDisplayString + " is not yet installed on this machine.";
  }

  public String missingVersionDependencyTitle = "Incorrect Product Version";

  /**
   * Example: with required "1.6" and installed "1.5e", the text ends "Required Version: 1.6
   * Installed Version: 1.5e".
   */
  public String missingVersionDependencyMessage(String installedVersion, 
                                          String requiredVersion) {
    return "The Install program detected that the version of " + 
            productNameDisplayString + " installed on this machine " +
            "is not valid for update by this Install program." +
    "   Required Version: " + requiredVersion + 
    "   Installed Version: " + installedVersion;
  }

  public String patchAlreadyInstalledTitle = "This " + updateType + 
                                              " Already Installed";
     

  public String patchAlreadyInstalledMessage() {
    return "The Install program detected" + 
    " that the " + updateType + " " + patchName +
    " is already installed on this machine.";
  }

  public String missingPatchDependencyTitle = 
                                    "Prerequisite Updates Not Installed";

  /**
   * An empty installedPatches string is passed when the product reports no patch level at all.
   */
  public String missingPatchDependencyMessage(String installedPatches,
                                              String requiredPatches) {
    return "This installation has " + updateType + " preqrequisites which " +
    "are not met: " +
    "   Required Patches/Upgrades: " + requiredPatches + 
    "   Installed Patches/Upgrades: " + installedPatches;
  }

public VersionCheckState(Installer installer, 
                          InstalledProductData installedProductData, 
                          PatchData patchData, String endpoint)  {
    this.installer = installer;
    this.installedProductData = installedProductData;
    // Both data objects are dereferenced here at once, so neither may be null.
    this.productNameDisplayString = installedProductData.getDisplayName();
    this.patchName = patchData.patchName(); 
  
    String versionPropertiesPathElement = 
      installedProductData.getVersionPropertiesPathElement();
    
    // upgrade() must return a non-null string; only the exact value "true" selects Upgrade, and
    // anything else, including "TRUE", selects Patch.
    if(patchData.upgrade().equals("true")) {
      updateType="Upgrade";
    } else {
      updateType="Patch";
    }  
    // the field initializer ran before updateType was known
    patchAlreadyInstalledTitle = "This " + updateType + " Already Installed";

    // A failure to read the version file is printed and not rethrown, so versionUpdate stays null
    // and construction still completes; check() then reports the product as not installed.
    try {
      // With no endpoint name, the boolean constructor reads xsversion.properties and, if
      // isEndpoint() is true and the file is missing, creates it from defaults. A named endpoint
      // instead requires an existing endpoint.properties. The path pieces are joined with no
      // separator added, so each piece must carry its own.
      if (endpoint == null || endpoint.equals("")) {
          System.out.println("[VersionCheckState]: calling endpoint VersionUpdate constructor. \n");
          this.versionUpdate = 
              new VersionUpdate(installedProductData.getInstallDir() 
                                + versionPropertiesPathElement, 
                                installedProductData.isEndpoint());
      } else {
          this.versionUpdate = 
              new VersionUpdate(installedProductData.getInstallDir() 
                                + versionPropertiesPathElement, endpoint);
      }
    } catch(Exception e) {
      System.out.println("Exception: "+e);
    }
  }

  public String check(String platforms, String dependsOnVersion, 
                      String requiredPatches) 
                      throws InstalledProductException {

    String status = "";

    // Stored on the instance so that promptMessage2() and successMessage() can quote the required
    // version.
    this.dependsOnVersion=dependsOnVersion;

    StateInfoWin version = new StateInfoWin(this.installer.frame, false);
    version.setTitle(promptTitle);
    version.setMessage1(promptMessage1);
    version.setMessage2(promptMessage2());

    installer.show(version);
    // Only "NEXT" leads to the checks; any other result skips them and is returned unchanged.
    status = version.getResult();
    boolean displayResult=true;
    if(status.equals("NEXT")) {  
      // This is a static field, so the new dialog size stays in force after check() returns.
      WizardLayoutManager.fixedSize = new Dimension(484, 450);  
      Info versionStatus = new Info(installer.frame, "", false);
      if (this.versionUpdate == null) {
        versionStatus.setTitle(this.notInstalledTitle);
        versionStatus.setMessage(this.notInstalledMessage());
        installer.show(versionStatus);
        versionStatus.getResult();
        // Returns at once, without showing any later dialog.
        return "EXIT";
      }
      String version_displaystring = this.versionUpdate.getDisplayString();

      // The patch counts as installed only when one colon-separated name equals it. This runs
      // before the version test, so an already-installed patch wins over a version mismatch.
      if(versionUpdate.getPatchLevel() != null && !this.patchName.equals("") &&
         (":" + versionUpdate.getPatchLevel() + ":").indexOf(":" + this.patchName + ":") != -1 ) {
        versionStatus.setTitle(this.patchAlreadyInstalledTitle);
        versionStatus.setMessage(this.patchAlreadyInstalledMessage());
        installer.show(versionStatus);
        status = versionStatus.getResult();
        status = "EXIT";
        displayResult=false;
      } else if (!version_displaystring.equals(dependsOnVersion)) {
        versionStatus.setTitle(this.missingVersionDependencyTitle);
        versionStatus.setMessage(this.missingVersionDependencyMessage(
        version_displaystring, dependsOnVersion));
        installer.show(versionStatus);
        status = versionStatus.getResult();        
        status = "EXIT";
        displayResult=false;
      } else {
        // A null or empty requiredPatches means no prerequisites, so control falls straight
        // through to the success dialog.
        if (requiredPatches != null && !requiredPatches.equals("")) {
          StringTokenizer reqPatchToks = new StringTokenizer(requiredPatches,
                                ":");
          boolean requiredPatchesInstalled = true;
          String installedPatches  = this.versionUpdate.getPatchLevel();
        
          // With no patch level recorded, every requirement fails, so the failure is reported
          // without tokenizing.
          if(installedPatches == null || installedPatches.equals("")) {
            versionStatus.setTitle(this.missingPatchDependencyTitle);
            versionStatus.setMessage(this.missingPatchDependencyMessage("", 
                                       requiredPatches));
            installer.show(versionStatus);
            status = versionStatus.getResult();
            status = "EXIT";
            requiredPatchesInstalled = false;   
            displayResult=false;    
          }  else {  
            // Each required name must equal one installed colon-separated name, and the AND keeps
            // a single miss. Example: required "p1:p3" and installed "p1:p2" find p1 but not p3,
            // so the check fails. StringTokenizer skips empty tokens, so "p1::p2" reads as p1 and
            // p2.
            while (reqPatchToks.hasMoreTokens()) {
              String requiredPatch = reqPatchToks.nextToken();
              // Built again for each required patch because a StringTokenizer can't be rewound.
              StringTokenizer installedPatchToks = 
                              new StringTokenizer(installedPatches,":");
              boolean patchInstalled = false;
              while(installedPatchToks.hasMoreTokens()) { 
                String installedPatch = installedPatchToks.nextToken();
                if(requiredPatch.equals(installedPatch)) {
                  patchInstalled=true;
                  break;
                }
              }
              requiredPatchesInstalled =  requiredPatchesInstalled & 
                                          patchInstalled;
            }
            if(!requiredPatchesInstalled) {
              versionStatus.setTitle(this.missingPatchDependencyTitle);
              versionStatus.setMessage(this.missingPatchDependencyMessage(
                                         installedPatches, 
                                         requiredPatches));
              installer.show(versionStatus);
              status = versionStatus.getResult();
              status = "EXIT";
              displayResult=false;
            }
          } 
        }

        // Still true only when no earlier branch reported a failure; status then remains the
        // prompt's "NEXT".
        if(displayResult) {
          // SUCCESS 
          versionStatus.setTitle(successTitle);
          versionStatus.setMessage(successMessage());
          installer.show(versionStatus);
          versionStatus.getResult();    
        }
      }      
    }
    
    // "EXIT" after any failed check; otherwise it is the value the prompt returned.
    return(status);
  }

}
