/*
 * Implements a JSP tag that builds a ResultVolumePrice, which holds a tiered flag and an array of
 * quantity/price levels, and stores it as a page variable before including its body. doStartTag
 * takes the levels from volumePriceString when that attribute is non-empty. Otherwise it loads the
 * price item named by priceId from the PriceListManager's repository and reads the levels of its
 * complex price. Both attributes must be set before doStartTag, and release clears them so that a
 * reused instance starts empty.
 */
package atg.dcsui.taglib;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.core.util.StringUtils;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;

import javax.servlet.jsp.JspException;

public class GetVolumePriceInfo
extends PageVariableTagSupport
{
    public static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.0.3/Versioned/src/taglibs/dcsui/classes/atg/dcsui/taglib/GetVolumePriceInfo.java#2 $$Change: 651448 $";

    public static final String TAG_NAME = "getVolumePriceInfo";
    public static final String RETURN_TYPE = "ResultPriceLevels";
    /**
     * Resolved through Nucleus on each doStartTag call; if the path does not resolve to a
     * PriceListManager, the repository lookup is skipped and an empty result is stored.
     */
    private static final String PRICELIST_MANAGER_PATH =
        "/atg/commerce/pricing/priceLists/PriceListManager";

    /**
     * Attribute values set before doStartTag; a non-empty mVolumePriceString takes precedence, so
     * mPriceId is only read when no price string is given.
     */
    String mVolumePriceString;
    String mPriceId;

    public String getVolumePriceString()
    {
        return mVolumePriceString;
    }

    /**
     * The String containing volume pricing information.
     **/
    public void setVolumePriceString(String pVolumePriceString)
    {
        mVolumePriceString = pVolumePriceString;
    }

    public String getPriceId()
    {
        return mPriceId;
    }

    /**
     * The Id of the price whose volume information is desired.
     **/
    public void setPriceId(String pPriceId)
    {
        mPriceId = pPriceId;
    }

    /**
     * Always returns EVAL_BODY_INCLUDE after storing a result; when neither input yields data, the
     * result has tiered false and null levels. Any exception is rethrown wrapped in a
     * ContainerJspException, including a ClassCastException from a repository property of an
     * unexpected type.
     */
    public int doStartTag()
    throws JspException
    {
        try {
            ResultVolumePrice resultVolumePrice = new ResultVolumePrice();
            String volumePriceString = getVolumePriceString();
            // An empty string is handled exactly like null, which sends control to the priceId
            // lookup.
            if ((volumePriceString == null) || (volumePriceString.equals(""))) {
                // null or empty price string
                if (getPriceId() != null) {
                    // look up the price list manager
                    DynamoHttpServletRequest request = 
                        ServletUtil.getDynamoRequest(pageContext.getRequest());
                    Object priceListManagerObj =
                        request.getNucleus().resolveName(PRICELIST_MANAGER_PATH);
                    if (priceListManagerObj instanceof PriceListManager) {
                        PriceListManager priceListManager = (PriceListManager)priceListManagerObj;
                        // load the price list entry by id
                        RepositoryItem priceItem = priceListManager.getPriceListRepository().getItem(
                                getPriceId(), priceListManager.getPriceItemType());
                        if (priceItem != null) {
                            // test whether it is a tiered price
                            String pricingScheme = (String) priceItem.getPropertyValue(priceListManager.getPricingSchemePropertyName());
                            // Only the exact scheme "tieredPrice" counts as tiered; any other or
                            // missing scheme gives false.
                            boolean tiered = (pricingScheme != null) && pricingScheme.equals("tieredPrice");
                            resultVolumePrice.setTiered(tiered);
                            // get the levels from the complex price
                            RepositoryItem complexPriceItem = (RepositoryItem) priceItem.getPropertyValue(priceListManager.getComplexPricePropertyName());
                            // Without a complex price the levels stay null, even though tiered has
                            // already been set.
                            if (complexPriceItem != null) {
                                List levelsList = (List)complexPriceItem.getPropertyValue(priceListManager.getComplexPriceLevelsPropertyName());
                                // A null levels list gives an empty array rather than null, so in
                                // this branch callers see zero levels.
                                ResultPriceLevel[] levels = new ResultPriceLevel[(levelsList == null) ? 0 : levelsList.size()];
                                for (int i = 0; (levelsList != null) && (i < levelsList.size()); i++) {
                                    RepositoryItem levelItem = (RepositoryItem)levelsList.get(i);
                                    // Each level item must hold a Long quantity and a Double
                                    // price; any other type throws a ClassCastException that
                                    // reaches the outer catch.
                                    Long quantity = (Long) levelItem.getPropertyValue(priceListManager.getQuantityPropertyName());
                                    Double levelprice = (Double) levelItem.getPropertyValue(priceListManager.getLevelPricePropertyName());
                                    levels[i] = new ResultPriceLevel();
                                    levels[i].setQuantity(quantity);
                                    levels[i].setPrice(levelprice);
                                }
                                resultVolumePrice.setLevels(levels);
                            }
                        }
                    }
                }
            } 
            else {
                // there is a price string
                String volumePriceStrings[] = StringUtils.splitStringAtCharacter(getVolumePriceString(), ':');
                // The string must split into exactly a scheme and a level list, for example
                // "tieredPrice:1,10.0;5,8.5"; any other shape leaves tiered false and levels null.
                if ((volumePriceStrings != null) && (volumePriceStrings.length == 2)) {
                    String pricingScheme = volumePriceStrings[0];
                    // test whether it is a tiered price
                    boolean tiered = (pricingScheme != null) && pricingScheme.equals("tieredPrice");
                    resultVolumePrice.setTiered(tiered);
                    // Get the levels from the string
                    String levelsString = volumePriceStrings[1];
                    // For the example above this gives "1,10.0" and "5,8.5", which become the
                    // levels (1, 10.0) and (5, 8.5).
                    String levels[] = StringUtils.splitStringAtCharacter(levelsString, ';');
                    ResultPriceLevel[] priceLevels = new ResultPriceLevel[levels.length];
                    for (int i = 0; i < levels.length; i++) {
                        String levelString[] = StringUtils.splitStringAtCharacter(levels[i], ',');
                        // A level that fails to parse still keeps its slot, because the exception
                        // is caught per level and the loop continues. For example, "5,abc" leaves
                        // quantity 5 and price null, and "abc" leaves both fields null.
                        try {
                            priceLevels[i] = new ResultPriceLevel();
                            priceLevels[i].setQuantity(new Long(levelString[0]));
                            priceLevels[i].setPrice(new Double(levelString[1]));
                        } 
                        catch (NumberFormatException | ArrayIndexOutOfBoundsException nexc) {
                        }
                    }
                    resultVolumePrice.setLevels(priceLevels);
                }
            }
            // The result is stored before the body is evaluated, so the body can read it.
            setPageVariable(resultVolumePrice);
            return EVAL_BODY_INCLUDE;
        } 
        catch (Exception e) {
            throw new ContainerJspException(e);
        }
    }

    /**
     * Clears both attributes so that a reused instance does not carry a price string or id into
     * its next use.
     */
    @Override
    public void release()
    {
        super.release();
        mVolumePriceString = null;
        mPriceId = null;
    }

    /**
     * Result bean read by the page; mLevels stays null unless one of the branches in doStartTag
     * sets it.
     */
    public class ResultVolumePrice
    {
        boolean mTiered;
        ResultPriceLevel[] mLevels;

        ResultVolumePrice() {}

        public boolean getTiered()
        {
            return mTiered;
        }

        public void setTiered(boolean tiered)
        {
            mTiered = tiered;
        }

        public ResultPriceLevel[] getLevels()
        {
            return mLevels;
        }

        public void setLevels(ResultPriceLevel[] levels)
        {
            mLevels = levels;
        }
    } // end of class ResultVolumePrice

    /**
     * One volume price level that pairs a minimum quantity with its price; either field may be
     * null when the repository value or the parsed text is missing.
     */
    public class ResultPriceLevel
    {
        /** The minimum quantity that will generate this price. */
        Long mQuantity;

        /** The price that will be charged for the given quantity. */
        Double mPrice;

        ResultPriceLevel() {}

        public Long getQuantity()
        {
            return mQuantity;
        }

        public void setQuantity(Long quantity)
        {
            mQuantity = quantity;
        }

        public Double getPrice()
        {
            return mPrice;
        }

        public void setPrice(Double price)
        {
            mPrice = price;
        }
    } //end of class ResultPriceLevel

} // end of class GetVolumePriceInfo
