package belvirio.inf.nbmodules.xmi.editor;
