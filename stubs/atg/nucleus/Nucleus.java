package atg.nucleus;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's component registry: components registered under their names.
 */
public class Nucleus
{
    Map<String, Object> mComponents = new HashMap<>();

    public void register(String pName, Object pComponent)
    {
        mComponents.put(pName, pComponent);
    }

    /**
     * The component registered under the name, or null when there is none.
     */
    public Object resolveName(String pName)
    {
        return mComponents.get(pName);
    }
}
