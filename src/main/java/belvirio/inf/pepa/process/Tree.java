package belvirio.inf.pepa.process;

/**
 * Unbalanced search tree, ordered by Process.comp, that numbers distinct sequential states 1, 2,
 * 3... in order of first insertion.
 */
public class Tree{
	private tNode topNode = null;
	private byte counttNode = 0;

	/**
	 * Returns the existing index when comp finds an equal term. Otherwise inserts the term and
	 * returns a new index.
	 */
	public byte retInt(Process o1){//the method for putting the objects in the
								 //correct place and giving them
								 //their corresponding access tree index
		if (topNode == null) {topNode = new tNode(o1, ++counttNode); return counttNode;}
		tNode current = topNode;

		while(true){
			int comp = Process.comp(o1, current.getElement());//comparing two objects
			if (comp < 0){//if the object is smaller than the one at node
				if (current.getLN() == null){		//if no left node
					current.setLN(new tNode(o1, ++counttNode));
					return counttNode;
				}else{current = current.getLN();continue;}
			} else {if (comp <= 0) return current.getInt(); else {//same object returns its index, a bigger one goes right
				if (current.getRN() == null){	//if no right node
					current.setRN(new tNode(o1, ++counttNode));
					return counttNode;
				} else {current = current.getRN(); continue;}
			 }
			}
		}
	}
	public int retPS() {return counttNode;}
}
