/**
 * Constants for the result of a version comparison.
 */
public class VersionCompare {
  /** 
  *  Return values of compare
  */

  public static final int EQUAL_TO = 0;
  public static final int LESS_THAN_OR_EQUAL_TO = 1;
}
