/*
 * Drives the volume price wrapper tag the way a JSP container does, then checks the result it
 * publishes. Each request passes through PipelineFilter, so it reaches the tag carrying a registry
 * whose price manager was loaded from /test-prices.properties. run() gives the tag
 * expression-valued attributes, calls doStartTag and reads the result back from the page attribute
 * "price". The cases cover parsing a price string, looking up a stored price by id, which source
 * wins when both are given, and reuse after release().
 */
package atg.dcsui.taglib.elwrap;

import static org.junit.Assert.*;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.dcsui.taglib.GetVolumePriceInfo;
import atg.repository.RepositoryItem;
import atg.servlet.PipelineFilter;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * Drives GetVolumePriceInfoWrapper as a JSP container does, on requests served through PipelineFilter.
 */
public class GetVolumePriceInfoWrapperTest
{
    /**
     * JUnit 4 builds a new instance for each test method, so every test starts with its own
     * filter, config and wrapper.
     */
    PipelineFilter mFilter = new PipelineFilter();
    MockFilterConfig mConfig = new MockFilterConfig();
    GetVolumePriceInfoWrapper mWrapper = new GetVolumePriceInfoWrapper();

    @Before
    public void initFilter()
    throws Exception
    {
        // The filter loads this file through the config's servlet context. The tests expect it to
        // define p1 as tiered, with levels (1, 10.0) and (5, 8.5).
        mConfig.addInitParameter("priceData", "/test-prices.properties");
        // init builds the price manager and registers it. page() and run() depend on this step
        // having run first.
        mFilter.init(mConfig);
    }

    /** A page context on a request with the given parameters, served through the filter. */
    PageContext page(String... pNamesAndValues)
    throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Arguments come in name/value pairs, so an odd count throws. page("priceId", "p1") adds
        // priceId=p1, and page() adds no parameters.
        for (int i = 0; i < pNamesAndValues.length; i += 2) {
            request.addParameter(pNamesAndValues[i], pNamesAndValues[i + 1]);
        }
        MockFilterChain chain = new MockFilterChain();
        // MockFilterChain keeps the request the filter passed on. That request is the wrapper that
        // holds the registry, which is why the page context must be built on it.
        mFilter.doFilter(request, new MockHttpServletResponse(), chain);
        return new MockPageContext(mConfig.getServletContext(), (HttpServletRequest) chain.getRequest());
    }

    /** Runs the wrapper with expression attributes on a request with the given parameters. */
    GetVolumePriceInfo.ResultVolumePrice run(String... pNamesAndValues)
    throws Exception
    {
        PageContext pageContext = page(pNamesAndValues);
        mWrapper.setPageContext(pageContext);
        // var is itself an expression: "${'price'}" evaluates to the name price, which is the
        // attribute read back below.
        mWrapper.setVar("${'price'}");
        // If a parameter is left out of the request, its expression has no value. This is how each
        // case picks the id, the string or both.
        mWrapper.setPriceId("${param.priceId}");
        mWrapper.setVolumePriceString("${param.volumePriceString}");
        // Every run expects the body to be included, even when nothing is found.
        assertEquals(Tag.EVAL_BODY_INCLUDE, mWrapper.doStartTag());
        return (GetVolumePriceInfo.ResultVolumePrice) pageContext.getAttribute("price");
    }

    /**
     * The values are compared boxed, so a null price fails this check. For that reason the
     * bad-number cases check each field on its own.
     */
    static void assertLevel(long pQuantity, double pPrice, GetVolumePriceInfo.ResultPriceLevel pLevel)
    {
        assertEquals(Long.valueOf(pQuantity), pLevel.getQuantity());
        assertEquals(Double.valueOf(pPrice), pLevel.getPrice());
    }

    /** Levels (1, 10.0) and (5, 8.5), tiered. */
    static void assertTieredOneAndFive(GetVolumePriceInfo.ResultVolumePrice pResult)
    {
        assertTrue(pResult.getTiered());
        assertEquals(2, pResult.getLevels().length);
        assertLevel(1, 10.0, pResult.getLevels()[0]);
        assertLevel(5, 8.5, pResult.getLevels()[1]);
    }

    /**
     * "Nothing found" means not tiered and null levels. This differs from a stored item without
     * levels, which gives an empty array.
     */
    static void assertNothingFound(GetVolumePriceInfo.ResultVolumePrice pResult)
    {
        assertFalse(pResult.getTiered());
        assertNull(pResult.getLevels());
    }

    @Test
    public void publishesLevelsOfString()
    throws Exception
    {
        // The format is scheme:quantity,price;quantity,price, so this string yields two levels.
        assertTieredOneAndFive(run("volumePriceString", "tieredPrice:1,10.0;5,8.5"));
    }

    @Test
    public void stringRules()
    throws Exception
    {
        // Any scheme other than tieredPrice still has its levels parsed, but the result is not
        // tiered.
        GetVolumePriceInfo.ResultVolumePrice other = run("volumePriceString", "listPrice:3,2.0");
        assertFalse(other.getTiered());
        assertLevel(3, 2.0, other.getLevels()[0]);

        // A string with no scheme prefix gives nothing.
        assertNothingFound(run("volumePriceString", "1,10.0"));

        // An unparsable price keeps its level, with a null price, instead of failing or dropping
        // the level.
        GetVolumePriceInfo.ResultPriceLevel[] badNumber = run("volumePriceString", "tieredPrice:2,x;4,3.0").getLevels();
        assertEquals(2, badNumber.length);
        assertEquals(Long.valueOf(2), badNumber[0].getQuantity());
        assertNull(badNumber[0].getPrice());
        assertLevel(4, 3.0, badNumber[1]);
        // A level with no comma keeps its quantity, here 5, and gets a null price.
        GetVolumePriceInfo.ResultPriceLevel[] noPrice = run("volumePriceString", "tieredPrice:1,10.0;5").getLevels();
        assertEquals(Long.valueOf(5), noPrice[1].getQuantity());
        assertNull(noPrice[1].getPrice());

        // p1 alone would give a tiered result. With both sources given, the string wins, so the
        // result is a non-tiered level of 7.
        GetVolumePriceInfo.ResultVolumePrice stringWins = run("priceId", "p1", "volumePriceString", "listPrice:7,1.0");
        assertFalse(stringWins.getTiered());
        assertLevel(7, 1.0, stringWins.getLevels()[0]);
    }

    @Test
    public void publishesLevelsOfStoredPrice()
    throws Exception
    {
        assertTieredOneAndFive(run("priceId", "p1"));
    }

    @Test
    public void storedPriceRules()
    throws Exception
    {
        assertNothingFound(run("priceId", "nope"));

        // page() with no parameters only serves to reach the registry. Its manager is the same one
        // that later run() calls in this test use, so items added here are visible to them.
        PriceListManager manager = (PriceListManager) ServletUtil.getDynamoRequest(page().getRequest())
            .getNucleus().resolveName("/atg/commerce/pricing/priceLists/PriceListManager");
        // The complex price here has no levels property. The test expects an empty array and
        // tiered false.
        manager.getPriceListRepository().addItem("noLevels", "price", new RepositoryItem(Map.of(
            "pricingScheme", "TieredPrice", "complexPrice", new RepositoryItem(Map.of()))));
        GetVolumePriceInfo.ResultVolumePrice noLevels = run("priceId", "noLevels");
        assertFalse(noLevels.getTiered());
        assertEquals(0, noLevels.getLevels().length);

        // quantity is an Integer, not a Long.
        RepositoryItem intLevel = new RepositoryItem(Map.of("quantity", 1, "price", 2.0));
        manager.getPriceListRepository().addItem("badType", "price", new RepositoryItem(Map.of(
            "pricingScheme", "tieredPrice", "complexPrice", new RepositoryItem(Map.of("levels", List.of(intLevel))))));
        try {
            run("priceId", "badType");
            fail("a level quantity that is not a Long must fail");
        }
        catch (ContainerJspException e) {
            // doStartTag surfaces the cast failure wrapped in ContainerJspException.
            assertTrue(e.getCause() instanceof ClassCastException);
        }
    }

    @Test
    public void releaseClearsAttributesBeforeReuse()
    throws Exception
    {
        assertTrue(run("priceId", "p1").getTiered());
        // release() clears var along with the id and string attributes, which is why only var is
        // set again below.
        mWrapper.release();
        // Before release these parameters would have produced a result. With the attributes
        // cleared, nothing is found.
        PageContext pageContext = page("priceId", "p1", "volumePriceString", "tieredPrice:1,1.0");
        mWrapper.setPageContext(pageContext);
        mWrapper.setVar("${'again'}");
        mWrapper.doStartTag();
        assertNothingFound((GetVolumePriceInfo.ResultVolumePrice) pageContext.getAttribute("again"));
    }
}
