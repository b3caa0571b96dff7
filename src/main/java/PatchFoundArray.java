/**
 * Empty class: declares no fields, methods or constructors of its own.
 */
public class PatchFoundArray
{
}
