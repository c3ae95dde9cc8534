package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.StateSpaceCookie;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.awt.Actions;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/** This is the class which provides the pop-up and menu versions of the 
  * menu explorer action. This action simply opens the submenu. 
  */

public class SolveMenuAction extends CookieAction implements Presenter.Menu, Presenter.Popup {
    
    /**
     * Both submenus stay null until initializeMenu builds them on the first request from either
     * presenter.
     */
    JMenu menuMenu, popupMenu;
    /** Left empty: this action only opens its submenu, so it is never
      * performed itself.
      * @param ev the action event.
      */
    
    public void actionPerformed(ActionEvent ev){}
    
    /** Causes the action to be performed. This method is left empty since the 
      * action should only be used as a menu explorer.
      * @param nodes the active nodes.
      */
    
    protected void performAction(Node[] nodes){};

    
    public String getName() {
	return NbBundle.getMessage(DeriveMenuAction.class, "SolveMenu_Action");
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/SolveActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }
    

    /** Returns the <tt>Menu items</tt> which will be presented as the menu item.
     * On the first call this invokes <tt>initializeMenu()</tt>.
     * @return the single solve menu item.
     */
    
    public JMenuItem getMenuPresenter() {
	if (menuMenu == null)
	    initializeMenu();
	return menuMenu;
    }

    
    /**
     * Returns the <tt>Menu items</tt> which will be presented as the pop-up
     * menu item. On the first call this invokes <tt>initializeMenu()</tt>.
     * @return the pop-up solve menu item.
     */
    
    public JMenuItem getPopupPresenter() {
	if ( menuMenu == null )
	    initializeMenu();
	return popupMenu;
    }
    
    /** Returns the <tt>StateSpaceCookie</tt>class which is all which is needed 
      * for the <tt>SolveActions</tt>, which operate on derived state spaces.
      * @return the <tt>StateSpaceCookie</tt>class.
      */
    
    protected Class[] cookieClasses() {
	// This must match SolveAction's requirement, so the submenu is enabled exactly when its
	// solvers can run.
	return new Class[] { StateSpaceCookie.class };
    }
    
    /** The mode is set to <tt>CookieAction</tt>.MODE_EXACTLY_ONE indicating that only 
      * one file at a time may be solved.
      * @return <tt>CookieAction.MODE_EXACTLY_ONE</tt>.
      */
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    /** The <tt>initializeMenu()</tt> method creates all of the menu items for 
      * display and assigns each of them to their appropriate actions. <br>
      * Actions are set to automatically be enabled/disabled according to the 
      * selection of the nodes by using the <tt>Actions</tt> class.<br>
      * The top level menu is also linked to its action.
      */
    
    protected void initializeMenu() { 

 	// Menu-bar items pass false to Actions.connect and popup items pass true, so each item is set
 	// up for its own context.
 	JMenuItem menuLnbcg = new JMenuItem();
  	Actions.connect(menuLnbcg, SystemAction.get(LnbcgSolveAction.class), false);

  	JMenuItem menuSor = new JMenuItem();
  	Actions.connect(menuSor, SystemAction.get(SorSolveAction.class), false);
	
  	menuMenu = new JMenu();
	menuMenu.add(menuLnbcg);
	menuMenu.add(menuSor);
	
	// The menu-bar submenu is connected only after its items are added, so it tracks the selection
	// the way its items do.
	Actions.connect(menuMenu, SystemAction.get(SolveMenuAction.class), false);

  	// The popup needs its own items, because a Swing component can belong to only one parent menu
  	// at a time.
  	JMenuItem popupLnbcg = new JMenuItem();
  	Actions.connect(popupLnbcg, SystemAction.get(LnbcgSolveAction.class), true);

  	JMenuItem popupSor = new JMenuItem();
  	Actions.connect(popupSor, SystemAction.get(SorSolveAction.class), true);

	popupMenu = new JMenu();
	popupMenu.add(popupLnbcg);
	popupMenu.add(popupSor);
	
	// Connects the popup submenu to this action so it enables and disables with the selection.
	Actions.connect(popupMenu, SystemAction.get(SolveMenuAction.class), true);

    }
}
