package belvirio.inf.pepa.gui;

import belvirio.inf.pepa.pepa.Peparoni;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ThroughputDialog extends JDialog
  implements ActionListener,ListSelectionListener {

  JList list;
  JList list_selected;      // Lists actions for selection

  JButton butleft,butright;              // Buttons
  JButton setbutton;
  
  JTextField textfield;

  Peparoni aDriver;          // Comms class with Applet

  DefaultListModel locSelList;
  DefaultListModel locList;

	// Sets up the gui components 
  public ThroughputDialog(JFrame parent,Peparoni driver) {
    super(parent,"Throughput Selection",true);
    Container contentPane;
    contentPane = ThroughputDialog.this.getContentPane();

    //Construct the list for the JFrame and the current selection list..    
    locList= new DefaultListModel();
    locSelList= new DefaultListModel();


    textfield = new JTextField("No Action Selected");
    textfield.setEditable(false);

    // Fills both list models from the driver, so the models must exist before this call.
    Init(0);       // Initialises the model vectors

    aDriver = driver;

    // Create a list containing the different actions in the system models
    list = new JList(locList);
    list.addListSelectionListener(this);
    JScrollPane listPane = new JScrollPane(list);

    JPanel tester = new JPanel(new GridLayout(2,1));
    tester.add(listPane,"North");

    list_selected = new JList(locSelList);
    list_selected.addListSelectionListener(this);   

    tester.add(new JScrollPane(list_selected),"South");

    contentPane.add(tester,"Center");

    // Add the mid panel
    JPanel midPnl = new JPanel(new GridLayout(2,1));
    JPanel Pnl = new JPanel();

    JLabel label = new JLabel(
    "Please Single Click On Action type " +
    "Required For Throughput Analysis"
    );

    butleft = new JButton("Clear");
    butright = new JButton("Quit");
    setbutton = new JButton("Set");

    //Construct the listeners for the buttons
    butleft.addActionListener(this);
    butright.addActionListener(this);
    setbutton.addActionListener(this);

    Pnl.add(butleft);       // clear
    Pnl.add(setbutton);             // Update
    Pnl.add(butright);          // quit

    midPnl.add(label);
    midPnl.add(Pnl);

    contentPane.add(midPnl,"North");
    contentPane.add(textfield,"South");
      
    addWindowListener(
    new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    }
    );

    

    pack();                        // pack all parts of the interface together
  }


  public void Init(int type){
          Peparoni aDriver;     // Comms class with Applet
          Vector vect;
  

          // Determine if information from the model is to be used
          aDriver = this.aDriver;
          // obtain a list of actions
          vect = aDriver.getactVec(); // retrieve an 'all' action vector
          // get the 'selected' actions
          aDriver = this.aDriver;
          // Indices into the action vector. Null means nothing is selected yet.
          int[] loc_selvec = aDriver.getthractVec(); // the selected actions vector
          boolean  common=false;
         
          locList.clear();
		  locSelList.clear();

          //Create vector containing the list to go in the interface

           for(int i=0;i<vect.size();i++){
                // Only type 0 restores the stored selection. Any other type (Clear) puts every
                // action in the unselected list.
                if (type==0) {
                if (loc_selvec != null){
                for (int j=0;j<loc_selvec.length;j++) {
                     // Break after the first match, so a duplicate index still adds the action
                     // once. An index outside the vector never matches.
                     if (loc_selvec[j]==i){
                           locSelList.addElement((String)vect.elementAt(i));  // set up the selected items in a separate list
                           common = true;
                           textfield.setText("");
                           break;
               
                       }
                }
            }
            }
                         // common is reset for each action, so each one lands in exactly one of
                         // the two lists.
                         if (!common) locList.addElement((String)vect.elementAt(i));       // get all the other items and list them
                         else common=false;
          }

    } // Init 



  public void actionPerformed(ActionEvent evt) {
		
					// Tells the actual action of the throughput Dialog Interface
          Object source = evt.getSource();

    // Set and Quit both store the selection. Closing the window with its close box disposes
    // without storing.
    if (source==butright||source==setbutton) {  // store the selection on quit or set
                          // Sized to the selected count. Entries are written in action-vector
                          // order, not in the order they were picked.
                          int thrlocact[] = new int[locSelList.size()];      // array for the actions chosen

            
              Vector vect = aDriver.getactVec();

							
			  int idq = 0;
              for(int i=0;i<vect.size();i++){           
                                  for(int j=0;j<locSelList.size();j++){

                                           // Reference comparison. It matches only when the list
                                           // holds the same String objects that getactVec returns.
                                           if(vect.elementAt(i)==locSelList.getElementAt(j)){
                                                               
                                                                thrlocact[idq] = i;  // adds the list of actions to an array
                                                                idq++;
                                                                // Each match is removed, so the loop can stop as
                                                                // soon as the list is empty. The lists are filled
                                                                // again from the stored selection below.
                                                                locSelList.remove(j);  // remove that item from selected list
                                                                break;                         
                                           }
                                  }
                                   if(locSelList.size()==0) break;
              }
              
          ////  Take the actions array back to the applet            
                aDriver.setthractVec(thrlocact);     // set the array back to applet
                Init(0);     // show the stored selection again


              if (source==butright) dispose();   // action to remove the window if quit is pressed

     }
	  else
          if (source == butleft) {
    	    // Clear only moves the items back. Nothing reaches the driver until Set or Quit.
    	    Init(1);  // Only re-initialises if the clear button is pressed
            settext();
    	}
    		
    } // End of action listeners

	// Listens out for the actions taken from the JList's
  public void valueChanged(ListSelectionEvent e) {
          int i;
  	
			  // Ignore intermediate events so each click moves an item once.
			  if (e.getValueIsAdjusting()) return;

          Object source = e.getSource();

          if(source==list) {   // this part controls the jlist1 selections
            i=list.getSelectedIndex();
            // Removing the selected item fires another event with no selection (-1). This guard
            // skips it.
            if(i!=-1) {

         			  // Must run before the removal below, since it reads the list's current
         			  // selected value.
         			  setactionnumber(i);
                          // The value is read before the remove, which clears the selection.
                          locSelList.addElement(list.getSelectedValue()); //We adjust the selected list by adding items
						  locList.remove(i); //We adjust the list by removing items	
                      } //End of i!=-1
          } //End of action source==list


          if(source==list_selected) {    //This part controls the list_selected list
            i=list_selected.getSelectedIndex();
            if(i!=-1) {
                          locList.addElement(list_selected.getSelectedValue()); // At this point we adjust the selected list by removing items
						  locSelList.remove(i);
                          // Restores the placeholder text once nothing is selected.
                          if(locSelList.size()==0) settext();    // Sets the text to the defaults if the selected list is empty
                        } //End of i!=-1
          } //End of action source==list_selected
     
  }//End of valueChanged


      public void settext(){
         		textfield.setText("No Action Selected");
      }


	   public void setactionnumber(int anum){

               textfield.setText(((list.getSelectedValue()).toString()));
       }

  

}
