package atg.servlet;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's request pipeline: serves every request as a DynamoHttpServletRequest
 * whose registry holds a PriceListManager with the prices of the file named by init-param priceData.
 * Each line of that file is id=pricingScheme quantity price quantity price ...
 */
public class PipelineFilter
implements Filter
{
    Nucleus mNucleus = new Nucleus();

    public void init(FilterConfig pConfig)
    throws ServletException
    {
        Properties prices = new Properties();
        try (InputStream in = pConfig.getServletContext().getResourceAsStream(pConfig.getInitParameter("priceData"))) {
            prices.load(in);
        }
        catch (IOException e) {
            throw new ServletException(e);
        }
        PriceListManager manager = new PriceListManager(new Repository());
        for (String id : prices.stringPropertyNames()) {
            String[] words = prices.getProperty(id).trim().split("\\s+");
            List<RepositoryItem> levels = new ArrayList<>();
            for (int i = 1; i + 1 < words.length; i += 2) {
                levels.add(new RepositoryItem(Map.of(
                    manager.getQuantityPropertyName(), Long.valueOf(words[i]),
                    manager.getLevelPricePropertyName(), Double.valueOf(words[i + 1]))));
            }
            RepositoryItem complexPrice = new RepositoryItem(Map.of(manager.getComplexPriceLevelsPropertyName(), levels));
            manager.getPriceListRepository().addItem(id, manager.getPriceItemType(), new RepositoryItem(Map.of(
                manager.getPricingSchemePropertyName(), words[0],
                manager.getComplexPricePropertyName(), complexPrice)));
        }
        mNucleus.register("/atg/commerce/pricing/priceLists/PriceListManager", manager);
    }

    public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
    {
        pChain.doFilter(new DynamoHttpServletRequest((HttpServletRequest) pRequest, mNucleus), pResponse);
    }
}
