/*
 * Leaf node for one named UML diagram, tagged with a type string. For the three known types, the
 * constructor adds a marker cookie and chooses an icon. It also adds the node itself as a cookie,
 * so actions can reach its data object and diagram name. The type also picks the actions:
 * collaboration gets ExtractPepaDiagram, sequence gets ExtractLysaDiagram, and any other type gets
 * ExtractPepaNetDiagram.
 */
package belvirio.inf.nbmodules.xmi.loaders;

import belvirio.inf.nbmodules.xmi.actions.ExtractLysaDiagram;
import belvirio.inf.nbmodules.xmi.actions.ExtractPepaDiagram;
import belvirio.inf.nbmodules.xmi.actions.ExtractPepaNetDiagram;
import belvirio.inf.nbmodules.xmi.cookies.ActivityCookie;
import belvirio.inf.nbmodules.xmi.cookies.CollaborationCookie;
import belvirio.inf.nbmodules.xmi.cookies.SequenceCookie;

import javax.swing.Action;

import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public class UmlDiagramNode extends AbstractNode implements Node.Cookie{
   
   
   private DataObject dataObject;
   private String     name;
   private String     type;
   
   private String     collaboration = "CollaborationDiagram";
   private String     sequence      = "SequenceDiagram";
   private String     activity      = "ActivityDiagram";

   public UmlDiagramNode(DataObject dataObject, String name, String type) {
      
      super (Children.LEAF);
      setDisplayName(name);
      // For an unknown type the icon stays empty, so the icon base is just the resources folder
      // and no marker cookie is added.
      String icon = "";
      
      // The type must not be null, because equals is called on it.
      if(type.equals(collaboration)){
	 getCookieSet().add(new CollaborationCookie());
         icon = "CollaborationDiagramIcon";
      }else if(type.equals(sequence)){
	 getCookieSet().add(new SequenceCookie());
         icon = "SequenceDiagramIcon";
      }else if(type.equals(activity)){
	 getCookieSet().add(new ActivityCookie());
         icon = "ActivityDiagramIcon";
      }
      
      // Lets lookups by this class find getDataObject and getDiagramName.
      getCookieSet().add(this);
      this.type = type;
      setIconBase("belvirio/inf/nbmodules/xmi/resources/" + icon);
      this.dataObject = dataObject;
      this.name = name;
   }

   public Action[] getActions(boolean context) {
      
      if(type.equals(collaboration)){
	 return new Action[]{SystemAction.get(ExtractPepaDiagram.class)};
      }else if(type.equals(sequence)){
	 return new Action[]{SystemAction.get(ExtractLysaDiagram.class)};
      }
      
      // This fallback covers activity diagrams and any unknown type.
      return new Action[]{SystemAction.get(ExtractPepaNetDiagram.class)};
   }

   public HelpCtx getHelpCtx() {
       return HelpCtx.DEFAULT_HELP;
   }

   public Action getPreferredAction(){
      if(type.equals(collaboration)){
	 return SystemAction.get(ExtractPepaDiagram.class);
      }else if(type.equals(sequence)){
	 return SystemAction.get(ExtractLysaDiagram.class);
      }
      
       return SystemAction.get(ExtractPepaNetDiagram.class);
   }
   
   public DataObject getDataObject(){
      return dataObject;
   }

   public String getDiagramName(){
      return name;
   }   
}
