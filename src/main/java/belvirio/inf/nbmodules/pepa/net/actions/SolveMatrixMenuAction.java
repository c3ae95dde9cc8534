/*
 * Groups the LNBCG and SOR solve actions under one submenu, with one copy for the main menu and
 * one for popups. Both copies are built together on the first request for either presenter. The
 * submenu follows this action's enablement, which, like the solve actions, needs exactly one node
 * with a MatrixLoadedCookie.
 */
package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.net.cookies.MatrixLoadedCookie;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.awt.Actions;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * Solve matrix sub-menu. Includes SOR solve matrix and LNBCG solve matrix.
 */

public class SolveMatrixMenuAction extends CookieAction implements Presenter.Menu, Presenter.Popup {

    /**
     * Separate menus are needed because a Swing component can have only one parent.
     */
    JMenu menuMenu;
    JMenu popupMenu;

    /**
     * Empty: the work is done by the items, not by the submenu itself.
     */
    protected void performAction(Node[] node) {
    }

    public String getName() {
        return NbBundle.getMessage(SolveMatrixMenuAction.class, "SolveMenu_Action");
    }

    protected String iconResource() {
        return null;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        if ( menuMenu == null )
            initializeMenu();
        return menuMenu;
    }

    public JMenuItem getPopupPresenter() {
        // Tests menuMenu because initializeMenu fills both fields at once.
        if ( menuMenu == null )
            initializeMenu();
        return popupMenu;
    }

    protected Class[] cookieClasses() {
        return new Class[] { MatrixLoadedCookie.class };
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void initializeMenu() {

        JMenuItem menuLnbcg = new JMenuItem();
        Actions.connect(menuLnbcg, SystemAction.get(LnbcgSolveMatrixAction.class), false);
        JMenuItem menuSor = new JMenuItem();
        Actions.connect(menuSor, SystemAction.get(SorSolveMatrixAction.class), false);

        menuMenu = new JMenu();
        menuMenu.add(menuLnbcg);
        menuMenu.add(menuSor);
        // Binds the submenu to this action so its label and enabled state follow it.
        Actions.connect(menuMenu, SystemAction.get(SolveMatrixMenuAction.class), false);

        JMenuItem popupLnbcg = new JMenuItem();
        // The true flag makes Actions.connect set the item up for a popup; the main-menu items
        // above pass false.
        Actions.connect(popupLnbcg, SystemAction.get(LnbcgSolveMatrixAction.class), true);
        JMenuItem popupSor = new JMenuItem();
        Actions.connect(popupSor, SystemAction.get(SorSolveMatrixAction.class), true);

        popupMenu = new JMenu();
        popupMenu.add(popupLnbcg);
        popupMenu.add(popupSor);
        Actions.connect(popupMenu, SystemAction.get(SolveMatrixMenuAction.class), true);
    }
}
