package belvirio.inf.nbmodules.pepa.net.editor;

import org.netbeans.modules.editor.NbEditorKit;

/**
 * Editor kit for text/x-pepanet files (PEPA nets are edited as plain text).
 */
public class PepaNetKit extends NbEditorKit {

  public String getContentType() {
    return "text/x-pepanet";
  }
}
