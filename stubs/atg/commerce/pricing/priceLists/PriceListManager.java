package atg.commerce.pricing.priceLists;

import atg.repository.Repository;

/**
 * Stand-in for the platform's price list manager: the price repository and the names of the price
 * item type and its properties.
 */
public class PriceListManager
{
    Repository mPriceListRepository;

    public PriceListManager(Repository pPriceListRepository)
    {
        mPriceListRepository = pPriceListRepository;
    }

    public Repository getPriceListRepository()
    {
        return mPriceListRepository;
    }

    public String getPriceItemType()
    {
        return "price";
    }

    public String getPricingSchemePropertyName()
    {
        return "pricingScheme";
    }

    public String getComplexPricePropertyName()
    {
        return "complexPrice";
    }

    public String getComplexPriceLevelsPropertyName()
    {
        return "levels";
    }

    public String getQuantityPropertyName()
    {
        return "quantity";
    }

    public String getLevelPricePropertyName()
    {
        return "price";
    }
}
