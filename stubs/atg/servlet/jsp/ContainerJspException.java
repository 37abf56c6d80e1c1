package atg.servlet.jsp;

import javax.servlet.jsp.JspException;

/**
 * Stand-in for the platform's JspException that carries the exception that caused it.
 */
public class ContainerJspException
extends JspException
{
    public ContainerJspException(Exception pCause)
    {
        super(pCause);
    }
}
