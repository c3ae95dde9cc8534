package belvirio.inf.pepa.gui;

import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.process.Process;
import belvirio.inf.pepa.queues.Queue;
import belvirio.inf.pepa.rate.actratException;
import belvirio.inf.pepa.util.Pair;
import belvirio.inf.pepa.workbench.Reporter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The PEPA State Finder: per sequential component of the system equation the user picks one of its
 * local states or "any", and gets the steady-state probability of the matching states of the
 * solved model. The dialog does not show itself (the IDE docks its content pane).
 */
public class PsfDialog extends JDialog implements ActionListener {

  static final String ANY = "any";

  Peparoni pDriver;
  String name;        // the name psfName reports the probability under
  Vector[] local;     // per component, its local states (Process)
  JComboBox[] choice;
  JButton find, quit;
  JTextField result;

  public PsfDialog(JFrame parent, Peparoni driver, String name) {
    super(parent, "PEPA State Finder", true);
    pDriver = driver;
    this.name = (name == null) ? "PEPA State Finder" : name;
    Container contentPane = PsfDialog.this.getContentPane();

    try {
      local = localStates();
    } catch (actratException e) {
      local = new Vector[0];
      Reporter.get().reportWarning("PEPA State Finder: " + e.getMessage());
    }
    JPanel mid = new JPanel(new GridLayout(local.length, 2));
    choice = new JComboBox[local.length];
    for (int k = 0; k < local.length; k++) {
      choice[k] = new JComboBox();
      choice[k].addItem(ANY);
      for (int i = 0; i < local[k].size(); i++)
        choice[k].addItem(local[k].elementAt(i).toString());
      mid.add(new JLabel(" Component " + (k + 1) + " "));
      mid.add(choice[k]);
    }

    JPanel top = new JPanel();
    top.add(new JLabel("Pick a local state or \"any\" for each sequential component"));
    find = new JButton("Find");
    quit = new JButton("Quit");
    find.addActionListener(this);
    quit.addActionListener(this);
    result = new JTextField(25);
    result.setEditable(false);
    JPanel bot = new JPanel();
    bot.add(new JLabel("Probability "));
    bot.add(result);
    bot.add(find);
    bot.add(quit);

    contentPane.add(top, BorderLayout.NORTH);
    contentPane.add(mid, BorderLayout.CENTER);
    contentPane.add(bot, BorderLayout.SOUTH);
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == quit) {
      dispose();
      return;
    }
    Process[] chosen = new Process[local.length];
    String pattern = "";
    for (int k = 0; k < local.length; k++) {
      int i = choice[k].getSelectedIndex();
      chosen[k] = (i <= 0) ? null : (Process) local[k].elementAt(i - 1);
      pattern += (k == 0 ? "" : ", ") + choice[k].getSelectedItem();
    }
    try {
      double p = probability(pDriver, chosen, name);
      result.setText("" + p);
      Reporter.get().reportMessage("  *** PEPA State Finder (" + pattern + ") = " + p);
    } catch (Exception ex) {
      result.setText("");
      Reporter.get().reportWarning("PEPA State Finder fails to compute results: " + ex.getMessage());
    }
  }

  /**
   * The local states of each sequential component of the derived model, in system equation order:
   * those reachable from its initial state.
   */
  static Vector[] localStates() throws actratException {
    Queue skeleton = new Queue();
    skeleton.copyQueue(Process.theOriginalSeq); // popping the copy leaves the original intact
    Vector leaves = new Vector();
    while (!skeleton.isEmpty()) {
      Process p = (Process) skeleton.popQueue();
      if (p.Processtag == Process.Var_tag)
        leaves.addElement(p);
    }
    Vector[] states = new Vector[leaves.size()];
    for (int k = 0; k < states.length; k++) {
      states[k] = new Vector();
      Vector seen = new Vector();
      Queue todo = new Queue();
      todo.pushQueue(leaves.elementAt(k));
      while (!todo.isEmpty()) {
        Process p = (Process) todo.popQueue();
        Byte i = new Byte(index(p));
        if (seen.contains(i))
          continue;
        seen.addElement(i);
        states[k].addElement(p);
        Queue next = p.derivatives();
        while (!next.isEmpty())
          todo.pushQueue(((Pair) next.popQueue()).snd);
      }
    }
    return states;
  }

  /** the number of a local state, as a state vector holds it */
  static byte index(Process p) {
    byte[] b = new byte[1];
    p.preP2A(b);
    return b[0];
  }

  /** steady-state probability of the states whose components match chosen (null = any) */
  static double probability(Peparoni driver, Process[] chosen, String name) throws Exception {
    byte[][] pattern = new byte[1][chosen.length];
    for (int k = 0; k < chosen.length; k++)
      pattern[0][k] = (chosen[k] == null) ? 0 : index(chosen[k]);
    return driver.psfName(pattern, name);
  }
}
