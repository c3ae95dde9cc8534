package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.SyntaxCheckedCookie;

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

public class DeriveMenuAction extends CookieAction implements Presenter.Menu, Presenter.Popup {
    
    /**
     * Both submenus are built together by initializeMenu on the first request from either
     * presenter. Until then both are null.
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
	return NbBundle.getMessage(DeriveMenuAction.class, "DeriveMenu_Action");
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/DeriveActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }
    

    /** Returns the <tt>Menu items</tt> which will be presented as the menu item.
     * On the first call this invokes <tt>initializeMenu()</tt>.
     * @return the single derive menu item.
     */
    
    public JMenuItem getMenuPresenter() {
	if (menuMenu == null)
	    initializeMenu();
	return menuMenu;
    }

    
    /**
     * Returns the <tt>Menu items</tt> which will be presented as the pop-up
     * menu item. On the first call this invokes <tt>initializeMenu()</tt>.
     * @return the pop-up derive menu item.
     */
    
    public JMenuItem getPopupPresenter() {
	if (popupMenu == null)
	    initializeMenu();
	return popupMenu;
    }
    
    /** Returns the <tt>SyntaxCheckedCookie</tt>class which is all which is needed 
      * for the <tt>DeriveActions</tt> which all operate on source files.
      * @return the <tt>SyntaxCheckedCookie</tt>class.
      */
    
    protected Class[] cookieClasses() {
	// This must match DeriveAction's requirement, so the submenu is enabled exactly when its items
	// can run.
	return new Class[] { SyntaxCheckedCookie.class };
    }
    
    /** The mode is set to <tt>CookieAction</tt>.MODE_EXACTLY_ONE indicating that only 
      * one file at a time may be derived.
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
  	JMenuItem menuSilent = new JMenuItem();
  	Actions.connect(menuSilent, SystemAction.get(SilentAction.class), false);

  	JMenuItem menuCompressed = new JMenuItem();
  	Actions.connect(menuCompressed, SystemAction.get(CompressedAction.class), false);

 	JMenuItem menuUncompressed = new JMenuItem();
 	Actions.connect(menuUncompressed, SystemAction.get(UnCompressedAction.class), false);


  	// Items are added in this order: silent, compressed, uncompressed. The popup submenu below
  	// repeats the same order.
  	menuMenu = new JMenu();
	menuMenu.add(menuSilent);
	menuMenu.add(menuCompressed);
	menuMenu.add(menuUncompressed);

	
  	// The popup needs its own items, because a Swing component can belong to only one parent menu
  	// at a time.
  	JMenuItem popupSilent = new JMenuItem();
  	Actions.connect(popupSilent, SystemAction.get(SilentAction.class), true);

 	JMenuItem popupCompressed = new JMenuItem();
 	Actions.connect(popupCompressed, SystemAction.get(CompressedAction.class), true);

	JMenuItem popupUncompressed = new JMenuItem();
	Actions.connect(popupUncompressed, SystemAction.get(UnCompressedAction.class), true);
	
	popupMenu = new JMenu();
	popupMenu.add(popupSilent);
	popupMenu.add(popupCompressed);
	popupMenu.add(popupUncompressed);

	// The submenus are connected only after they are filled, so they enable and disable with the
	// selection as their items do.
	Actions.connect(menuMenu, SystemAction.get(DeriveMenuAction.class), false);
	Actions.connect(popupMenu, SystemAction.get(DeriveMenuAction.class), true);
    }
}
