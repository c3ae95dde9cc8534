/*
 * Command-line driver: it parses the file named by the first argument into a PepaModel and prints
 * it, then normalises it with ModelNormaliser and prints the result. testNormaliser reads the
 * model field, so the parse must fill that field first; read errors are printed to standard error.
 */
package belvirio.inf.pepa.pepamodel;

import belvirio.inf.nbmodules.pepa.editor.parser.PepaParser;
import belvirio.inf.pepa.pepamodel.visitors.ModelNormaliser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PepaModelTester
{
	public PepaModel model;
	public PepaModel normed;

	public static void main(String[] args)
	{
		try
		{
			PepaModelTester pmt = new PepaModelTester();

			PepaParser p = new PepaParser(new FileInputStream(new File(args[0])));
			p.parse();
			pmt.model = p.getModel();

			System.out.println(pmt.model);

			pmt.testNormaliser();
		}
		catch(IOException e)
		{
			e.printStackTrace(System.err);
		}
	}

	void testNormaliser()
	{
		ModelNormaliser mn = new ModelNormaliser();
		this.normed = mn.normaliseModel(this.model);
		System.out.println(this.normed);
	}
}
