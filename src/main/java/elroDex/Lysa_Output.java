package elroDex;

import java.io.File;

import util.LysaException;
import util.Trace;

/**
 * Command line of the LySa extractor: "[-t] model.{xmi|zuml}" writes the LySa specification
 * model.lysa ("-t" traces every step), "-n model.{xmi|zuml}" writes the narration model.nrt.
 */
public class Lysa_Output {

	/** The file written by the last call of main; null when it failed. */
	public static File lysaFile;

	public static void main(String[] args) {
		boolean trace = false;
		boolean narration = false;
		String fileName = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-t"))
				trace = true;
			else if (args[i].equals("-n"))
				narration = true;
			else
				fileName = args[i];
		}
		// The trace mode is static, so it is set on every call.
		Trace.setDebugMode(trace);
		lysaFile = null;
		if (fileName == null) {
			Trace.p("Usage: java elroDex.Lysa_Output [-t] [-n] model.{xmi|zuml}");
			return;
		}
		try {
			if (narration)
				lysaFile = Narration.GenerateNarration(fileName);
			else
				lysaFile = Lysa_Process.lysa_Process(fileName);
		} catch (LysaException e) {
			Trace.p("Extraction failed:", e.getMessage());
		}
	}
}
