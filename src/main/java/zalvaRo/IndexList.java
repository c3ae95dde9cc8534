/*
 * Index list printed as a subscript _{...}.
 */
package zalvaRo;

import java.util.Vector;

public class IndexList extends Vector {
	public IndexList(){
		super();
	}
	public String toASCII()
	{
	  String res ="";
	  int nOfIndexes = size();
	  // An empty list, or one whose first index is empty, prints nothing; for example, i and j
	  // give _{i,j}.
	  if(nOfIndexes == 0 || elementAt(0).equals("")) return "";
	  res = "_{" + elementAt(0).toString();
	  for(int i=1;i<nOfIndexes;i++)
		{
		res += "," + elementAt(i).toString();
	  	}
	  res += "}";
	  return res;
	}
}
