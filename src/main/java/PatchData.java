/*
 * Reads patch metadata from property bundles in two steps. The "patch" bundle gives, under
 * patchResourceName, the base name of a second bundle, and the constructor loads that one into
 * patchDataBundle. Each accessor then reads one fixed key from it through patchProperty.
 * Construction must succeed before any accessor runs, since the accessors read the bundle it
 * loads.
 */
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class PatchData
{
  public static int AIX = 0;
  public static int SOL = 1;
  public static int NT = 2;

  private String patchDataBundleName = "";
  private PropertyResourceBundle patchDataBundle;

  /**
   * Base name of the first bundle, which ResourceBundle finds on the classpath as patch.properties
   * or a locale variant.
   */
  private static String patchPropertiesBundleName = "patch";

  /**
   * Key in the first bundle whose value is the base name of the data bundle.
   */
  private static String patchResourceNameProperty = "patchResourceName";

  private static String patchNameProperty = "patchName";
  private static String patchVersionProperty = "patchVersion";

  private static String platformsProperty = "platforms";
  private static String patchForProperty = "patchFor";
  private static String dependsOnVersionProperty = "dependsOnVersion";
  private static String dependsOnPatchLevelProperty = "dependsOnPatchLevel";
  private static String subsumesProperty = "subsumes";
  private static String upgradeProperty = "upgrade";
  private static String uninstallProperty = "uninstall";

  /**
   * A missing "patch" bundle, resource-name key or data bundle is printed, and its
   * MissingResourceException leaves the constructor.
   */
  public PatchData()
  {	PropertyResourceBundle patchPropertiesBundle = null;
	try
	{	patchPropertiesBundle = (PropertyResourceBundle)ResourceBundle.getBundle(patchPropertiesBundleName);
	}
	catch (java.util.MissingResourceException e)
	{	System.out.println("Exception: " + e);
		System.out.println("Couldn't find " + patchPropertiesBundleName + ".properties!");
		throw e;
	}
	try
	{	patchDataBundleName = patchPropertiesBundle.getString(patchResourceNameProperty);
	}
	catch (java.util.MissingResourceException e)
	{	System.out.println("Exception: " + e);
		System.out.println("Couldn't find resource " + patchResourceNameProperty + "in resource bundle " + patchPropertiesBundleName);
		throw e;
	}
	try
	{	patchDataBundle = (PropertyResourceBundle)ResourceBundle.getBundle(patchDataBundleName);
	}
	catch (java.util.MissingResourceException e)
	{	System.out.println("Exception: " + e);
		System.out.println("Couldn't find " + patchDataBundleName + ".properties!");
		throw e;
	}
  }

  /**
   * A missing key is printed and returns an empty string instead of throwing, so callers see an
   * absent key and an empty value the same way.
   */
  public String patchProperty(String propertyName)
  throws java.util.MissingResourceException
  {	String property = "";
	try
	{	property = patchDataBundle.getString(propertyName);
	}
	catch (java.util.MissingResourceException e)
	{	System.out.println("Exception: " + e);
		System.out.println("Couldn't find resource " + propertyName + " in resource bundle " + patchDataBundleName);
	}
	return property;
  }

  /**
   * Each accessor below looks up one fixed key and shares patchProperty's empty-string result for
   * a missing key.
   */
  public String patchName()
  {	return patchProperty(patchNameProperty);
  }
  public String patchVersion()
  {	return patchProperty(patchVersionProperty);
  }
  public String platforms()
  {	return patchProperty(platformsProperty);
  }
  public String patchFor()
  {	return patchProperty(patchForProperty);
  }
  public String dependsOnVersion()
  {	return patchProperty(dependsOnVersionProperty);
  }
  public String dependsOnPatchLevel()
  {	return patchProperty(dependsOnPatchLevelProperty);
  }
  public String subsumes()
  {	return patchProperty(subsumesProperty);
  }
  public String upgrade()
  {	return patchProperty(upgradeProperty);
  }
  public String uninstall()
  {	return patchProperty(uninstallProperty);
  }

} // end PatchData class
