package atg.web.tagsupport;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Stand-in for the platform's base of tags that publish a result as the page attribute named by var.
 */
public class PageVariableTagSupport
extends TagSupport
{
    String mVar;

    public void setVar(String pVar)
    {
        mVar = pVar;
    }

    protected void setPageVariable(Object pValue)
    {
        pageContext.setAttribute(mVar, pValue);
    }

    @Override
    public void release()
    {
        super.release();
        mVar = null;
    }
}
