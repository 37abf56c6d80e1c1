package atg.core.util;

/**
 * Stand-in for the platform's table of shared number objects.
 */
public class NumberTable
{
    public static Integer getInteger(int pValue)
    {
        return Integer.valueOf(pValue);
    }
}
