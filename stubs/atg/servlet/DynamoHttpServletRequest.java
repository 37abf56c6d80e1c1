package atg.servlet;

import atg.nucleus.Nucleus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Stand-in for the platform's request wrapper: a request served with a component registry.
 */
public class DynamoHttpServletRequest
extends HttpServletRequestWrapper
{
    Nucleus mNucleus;

    public DynamoHttpServletRequest(HttpServletRequest pRequest, Nucleus pNucleus)
    {
        super(pRequest);
        mNucleus = pNucleus;
    }

    public Nucleus getNucleus()
    {
        return mNucleus;
    }
}
