package atg.repository;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's repository: items held in memory by item type and id.
 */
public class Repository
{
    Map<String, RepositoryItem> mItems = new HashMap<>();

    public void addItem(String pId, String pItemType, RepositoryItem pItem)
    {
        mItems.put(pItemType + "/" + pId, pItem);
    }

    /**
     * The item of that type and id, or null when there is none.
     */
    public RepositoryItem getItem(String pId, String pItemType)
    {
        return mItems.get(pItemType + "/" + pId);
    }
}
