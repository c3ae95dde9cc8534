/*
 * Collects one Data entry for each element the extractor returns for the Data class prefix, in
 * that order. The no-argument constructor leaves the list empty.
 */
package elroDex;

import java.util.Vector;

import org.w3c.dom.Element;

//DataList:
//Class DataList
//-------------------------------------------------------
public class DataList extends Vector {


    //------- UML Constructor -------------------------
    public DataList() {
	super();
    }


    //------- ModelExtractor Constructor ---------------
    public DataList(Lysa_Extractor ly) {
	super();
	//builds the data list
	Vector data_list = ly.classPrefixFilter("Data");
    	// A null result from the extractor leaves the list empty rather than failing.
    	if(data_list != null) {
	    for (int i = 0; i<data_list.size(); i++) {
		Element el_data = (Element) data_list.elementAt(i);
		Data data = new Data(ly, el_data);
		this.addElement(data);
	    }
	}
    }

}
