package atg.servlet;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;

/**
 * Stand-in for the platform's servlet utilities: finds the DynamoHttpServletRequest of a request.
 */
public class ServletUtil
{
    /**
     * The DynamoHttpServletRequest among the request's wrappers, or null when there is none.
     */
    public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest)
    {
        ServletRequest request = pRequest;
        while (!(request instanceof DynamoHttpServletRequest)) {
            if (!(request instanceof ServletRequestWrapper)) {
                return null;
            }
            request = ((ServletRequestWrapper) request).getRequest();
        }
        return (DynamoHttpServletRequest) request;
    }
}
