/*
 * Walks the model's state space one transition at a time using three pieces of state: the current
 * state number, a stack of earlier states and a list of successor numbers that stays aligned with
 * the visible transition list. Every move goes through gotoState, which asks the Peparoni driver
 * for the state's text and transitions and rebuilds both lists. Forward pushes the current state
 * and jumps to the successor at the selected index. Backward pops the stack, and Restart empties
 * it and returns to state 1.
 */
package belvirio.inf.pepa.gui;

import belvirio.inf.pepa.pepa.Peparoni;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Textual walk through the derived state space: from the initial state (1) forward by choosing
 * one of the enabled transitions, and back along the path taken. The dialog does not show itself
 * (the IDE docks its content pane).
 */
public class SingleStepDebuggerDialog extends JDialog implements ActionListener {

  Peparoni wDriver;
  /**
   * Set only by gotoState, which keeps it equal to the state the lists describe.
   */
  int State;                 // the current global state, 1 = initial
  /**
   * Used as a stack: Forward pushes, Backward pops the last element.
   */
  Vector history = new Vector(); // the states before the current one (Integer)
  /**
   * Index i here is the state reached by the transition at index i of transModel, so a list
   * selection maps straight to a state number.
   */
  Vector successors = new Vector(); // state numbers of the listed transitions (Integer)

  JTextField currentState;
  DefaultListModel transModel = new DefaultListModel();
  JList transitions;
  JTextArea path;
  JButton forward, backward, restart, quit;

  public SingleStepDebuggerDialog(JFrame parent, Peparoni driver) {
    super(parent, "Single-Step Debugger", true);
    wDriver = driver;
    Container contentPane = SingleStepDebuggerDialog.this.getContentPane();

    currentState = new JTextField(50);
    currentState.setEditable(false);
    JPanel top = new JPanel();
    top.add(new JLabel("Current:"));
    top.add(currentState);

    transitions = new JList(transModel);
    transitions.setVisibleRowCount(8);
    path = new JTextArea(8, 50);
    path.setEditable(false);
    JPanel mid = new JPanel(new BorderLayout());
    mid.add(new JLabel(" Enabled transitions (pick one, then Forward)"), BorderLayout.NORTH);
    mid.add(new JScrollPane(transitions), BorderLayout.CENTER);
    mid.add(new JScrollPane(path), BorderLayout.SOUTH);

    forward = new JButton("Forward");
    backward = new JButton("Backward");
    restart = new JButton("Restart");
    quit = new JButton("Quit");
    JPanel bot = new JPanel();
    bot.add(backward);
    bot.add(forward);
    bot.add(restart);
    bot.add(quit);
    forward.addActionListener(this);
    backward.addActionListener(this);
    restart.addActionListener(this);
    quit.addActionListener(this);

    contentPane.add(top, BorderLayout.NORTH);
    contentPane.add(mid, BorderLayout.CENTER);
    contentPane.add(bot, BorderLayout.SOUTH);

    // Filled in before pack so the dialog is sized to the initial state's text and transitions.
    gotoState(1);
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == quit)
      dispose();
    else if (source == forward && transitions.getSelectedIndex() >= 0) {
      // Pushed before moving so Backward can return to this state.
      history.addElement(new Integer(State));
      // The selected row's index picks the matching successor, which works only because gotoState
      // fills both lists in step.
      gotoState(((Integer) successors.elementAt(transitions.getSelectedIndex())).intValue());
    } else if (source == backward && !history.isEmpty()) {
      // Read before removal, so the dialog goes back exactly one step.
      int last = ((Integer) history.lastElement()).intValue();
      history.removeElementAt(history.size() - 1);
      gotoState(last);
    } else if (source == restart) {
      // Emptying the history also leaves Backward disabled after gotoState.
      history.removeAllElements();
      gotoState(1);
    }
  }

  /** Makes state the current one and lists its transitions (getwalkVec pairs: number, text). */
  void gotoState(int state) {
    State = state;
    currentState.setText(wDriver.getinitwalk(state));
    // Appended on every visit, including Backward and Restart, so the area logs each move rather
    // than the current path.
    path.append(state + " : " + currentState.getText() + "\n");
    // The vector alternates a state number (as text) and the transition's description.
    Vector walk = wDriver.getwalkVec(state, true);
    // Both lists are cleared together so they stay index-aligned.
    successors.removeAllElements();
    transModel.clear();
    // Steps in pairs, and a trailing unpaired element is skipped. Example: ["4", "a", "7", "b"]
    // gives successors 4 and 7, listed as "a" and "b".
    for (int i = 0; i + 1 < walk.size(); i += 2) {
      // Integer(String) throws NumberFormatException if the number element is not an integer.
      successors.addElement(new Integer((String) walk.elementAt(i)));
      transModel.addElement(walk.elementAt(i + 1));
    }
    // Mirrors the empty-history check in actionPerformed.
    backward.setEnabled(!history.isEmpty());
  }
}
