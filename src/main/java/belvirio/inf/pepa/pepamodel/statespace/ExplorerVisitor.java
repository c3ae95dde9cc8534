package belvirio.inf.pepa.pepamodel.statespace;

/**
 * This is a visitor class to be fleshed out in sub classes in order to
 * take some action on an structure of ExplorerComponent's
**/
public class ExplorerVisitor
{
	
	/**
	 * Both methods do nothing here; subclasses override what they need.
	 */
	public void executeAction()
	{
	}
	public void visit(ExplorerComponent c)
	{
	}
}
