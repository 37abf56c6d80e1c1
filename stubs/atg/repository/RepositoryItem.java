package atg.repository;

import java.util.Map;

/**
 * Stand-in for the platform's repository item: returns the property values it was given.
 */
public class RepositoryItem
{
    Map<String, Object> mProperties;

    public RepositoryItem(Map<String, Object> pProperties)
    {
        mProperties = pProperties;
    }

    public Object getPropertyValue(String pName)
    {
        return mProperties.get(pName);
    }
}
