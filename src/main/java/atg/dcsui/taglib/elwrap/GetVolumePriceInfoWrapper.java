/*
 * Wraps GetVolumePriceInfo so that its attributes can be written as expressions. Each setter only
 * records the raw attribute text in a map under a fixed integer key. doStartTag evaluates those
 * texts against the page context, passes the results to the wrapped tag and then delegates to it;
 * the other lifecycle calls pass straight through. setPageContext must come before doStartTag
 * because evaluation uses the stored context, and release clears both the recorded texts and that
 * context.
 */
package atg.dcsui.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.dcsui.taglib.GetVolumePriceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class GetVolumePriceInfoWrapper
  implements javax.servlet.jsp.tagext.IterationTag, java.io.Serializable
{
  
  // implementation vars
  protected GetVolumePriceInfo mWrapped = _createWrapped();
  transient PageContext mPageContext;
  /**
   * Raw attribute texts keyed 0 for priceId, 1 for volumePriceString and 2 for var; the map is
   * null until the first setter runs.
   */
  HashMap mIdToValue;



  // implementation methods
  protected GetVolumePriceInfo _createWrapped() {
    return new GetVolumePriceInfo();
  }
  
  public int doAfterBody ()
    throws javax.servlet.jsp.JspException
  {
    return mWrapped.doAfterBody ();
  }
  
  public int doEndTag ()
    throws javax.servlet.jsp.JspException
  {
    return mWrapped.doEndTag ();
  }
  
  public int doStartTag ()
    throws javax.servlet.jsp.JspException
  {
    // Expressions are evaluated at start time against mPageContext, so they see the page state
    // current at that moment.
    evaluateExpressions ();
    return mWrapped.doStartTag ();
  }
  
  public javax.servlet.jsp.tagext.Tag getParent ()
  {
    return mWrapped.getParent ();
  }
  
  public void release ()
  {
    // The map is cleared first, so attribute texts from one use are not evaluated again in the
    // next.
    initWrapper ();
    mWrapped.release ();
  }
  
  public void setPageContext (PageContext pageContext)
  {
    mPageContext = pageContext;
    mWrapped.setPageContext (pageContext);
  }
  
  public void setParent (javax.servlet.jsp.tagext.Tag tag)
  {
    mWrapped.setParent (tag);
  }
  
  public void setPriceId (String priceId)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap ();
    mIdToValue.put (NumberTable.getInteger (0), priceId);
  }
  
  public void setVolumePriceString (String volumePriceString)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap ();
    mIdToValue.put (NumberTable.getInteger (1), volumePriceString);
  }
  
  public void setVar (String var)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap ();
    mIdToValue.put (NumberTable.getInteger (2), var);
  }
  
  private static final long serialVersionUID = 1L;
  private void initWrapper ()
  {
    mPageContext = null;
    mIdToValue = null;
  }
  
  // evaluates the stored attribute expressions and passes the results to the wrapped tag
  private void evaluateExpressions ()
    throws JspException
  {
    // When no attribute was set, the wrapped tag keeps whatever values it already holds.
    if (mIdToValue == null) {
      return ;
    }
    Iterator idToValueIter = mIdToValue.entrySet ().iterator ();
    Map.Entry entry;
    while (idToValueIter.hasNext ()) {
      entry = (Map.Entry) idToValueIter.next ();
      // Map iteration order does not matter, because each key sets a different property of the
      // wrapped tag; any other key is ignored.
      switch (((Integer) entry.getKey ()).intValue ()) {
        case 0:
          mWrapped.setPriceId ((String) ExpressionEvaluatorManager.evaluate( "priceId", (String) entry.getValue (), String.class, this, mPageContext));
          break;
        
        case 1:
          mWrapped.setVolumePriceString ((String) ExpressionEvaluatorManager.evaluate( "volumePriceString", (String) entry.getValue (), String.class, this, mPageContext));
          break;
        
        case 2:
          mWrapped.setVar ((String) ExpressionEvaluatorManager.evaluate( "var", (String) entry.getValue (), String.class, this, mPageContext));
          break;
        
      }
    }
  }
  
}
