package atg.core.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the platform's string utilities: only the split that the tag calls.
 */
public class StringUtils
{
    /**
     * The pieces of the string between each occurrence of the character, empty ones included.
     */
    public static String[] splitStringAtCharacter(String pString, char pCharacter)
    {
        return pString.split(Pattern.quote(String.valueOf(pCharacter)), -1);
    }
}
