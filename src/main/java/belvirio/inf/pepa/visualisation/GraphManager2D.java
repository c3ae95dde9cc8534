/*
 * Shows a model's process definitions as graphs on a Swing panel and lets the user step through
 * model states by clicking nodes. The constructor builds a ProcessNode for each definition and
 * links each node to its definition. It then groups the nodes into graphs, wires cooperation
 * action sets between the graphs, and lays the graphs out in the order the StateInterpreter gives.
 * Mouse handlers move between states and keep back/forward history on two stacks. They also drag
 * single nodes or whole graphs. Node positions can be saved to XML and loaded back. The static
 * registries Graph.allGraphs, Node.allNodes and ProcessNode.allProcessNodes are shared by every
 * instance.
 */
package belvirio.inf.pepa.visualisation;

import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.process.Process;
import belvirio.inf.pepa.queues.Queue;
import belvirio.inf.pepa.sets.CSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.vecmath.Vector2d;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The primary class for handling the visual presentation of the
 * model graph.
 */
public class GraphManager2D extends JPanel implements GraphManager, MouseListener, MouseMotionListener, ComponentListener {
    // Constants for the layout algorithm
    final static private double REPEL=10; // Repelling between all nodes
    final static private double ATTRACT=.001; // Attracting connected nodes
    final static private double CENTERING=.0005; // Attracting towards the center of the graph
    final static private double CENTERING2=0.002;
    // Member variables
    StateInterpreter si; // The state interpreter
    /**
     * Static, so it records whether any instance was built before, not just this one; a later
     * instance uses it to clear graphs left by the previous one.
     */
    static boolean init=false; // Whether or not the class was initialized before
    Node moving; // The node we are currently moving
    Graph movinggraph; // The graph currenlty being moved
    Point prevpoint; // Our previous point for dragging operations
    /**
     * Where the state label is drawn; it is set on a left-button press on a node and cleared on
     * release, and paintComponent draws the label only while it is non-null.
     */
    Point mousepoint;
    /**
     * Label text built in mousePressed from the node's current and next state.
     */
    String mousestring;
    SimulationRunner sr; // The simulation runner
    /**
     * Two-stack history of state numbers: going one way pushes the current state onto the other
     * stack, and a click on a new state clears forwardStack.
     */
    Stack<Integer> forwardStack, backwardStack; // The forward and backward history stacks
    Dimension size; // THe dimension of the view

    /**
     * Kept as doubles so that repeated zoom factors do not lose precision; width() and height()
     * truncate them for the preferred size.
     */
    double width,height; // The width and height of the view

    @Override
    public graphType getType() {
        return graphType.TWODIMENSIONAL;
    }

    public GraphManager2D(Peparoni peparoni)
    {
        setVisible(true); // Make the view visible
        this.size=null;
        setBackground(Color.WHITE); // Set the background
        forwardStack=new Stack<Integer>();
        backwardStack=new Stack<Integer>();
        if (init)
            Graph.clear(); // If this is not the first instantiation, clear the graphs (the process definitions are re-used)
        else
            init=true; // Remember the first instantiation

        // Create a node for each process definition
        Enumeration E=Process.definitions().keys();
        // All names get a node before any extractProcess call, because addConnection looks up edge
        // endpoints by name and ignores names it cannot find yet.
        while (E.hasMoreElements())
        {
            String s=(String)E.nextElement();
            new ProcessNode(s);
        }
        // Link up all the process nodes to the process definitions
        for (ProcessNode pn : ProcessNode.allProcessNodes)
            pn.extractProcess(Process.def(pn.getName()));
        // Runs after every node has its edges, so grouping can use the connections made in the
        // loop above.
        Graph.doGraphs(); // Generate the graphs
        // Resolve the coppertations
        Queue q=new Queue();q.copyQueue(Process.theOriginalSeq);
        // Scans the original sequence for the first cooperation; processCoop recurses into its
        // operands to reach nested cooperations.
        while (!q.isEmpty())
        {
            Process p=(Process)q.popQueue();
            if (p.Processtag==Process.Coop_tag){ // Coop
                processCoop(p); // Process the coopertation
                break; // Why only the first one?
            }
        }
        int y=getHeight()/2; // The center
        si=new StateInterpreter(peparoni);
        orderGraphs();
        addComponentListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Returns every graph under p and links each graph on the left with each graph on the right
     * for the actions in the cooperation set. For (A <a> B) <c> C, the inner call returns [gA,
     * gB], and the outer call then links gA–gC and gB–gC on [c].
     */
    private Vector<Graph> processCoop(Process p) {
        Vector<Graph> r,l;
        r=new Vector<Graph>();
        l=new Vector<Graph>();
        Process.Coop pc=(Process.Coop)p;
        // A Var operand is a leaf, so the graph holding the named node stands for it; any other
        // operand is cast to a cooperation and expanded.
        if (pc.p1 instanceof Process.Var)
            l.add(Graph.graphContaining(((Process.Var)pc.p1).pn));
        else
            l.addAll(processCoop(pc.p1));
        if (pc.p2 instanceof Process.Var)
            r.add(Graph.graphContaining(((Process.Var)pc.p2).pn));
        else
            r.addAll(processCoop(pc.p2));
        CSet L=pc.l;
        // Gets the action names by cutting the set's text form at braces, commas and spaces, so
        // "{a, b}" gives [a, b].
        StringTokenizer st=new StringTokenizer(L.toString(),"{}, ");
        Vector<String> s=new Vector<String>();
        while (st.hasMoreTokens())
            s.add(st.nextToken());
        for (Graph gs:l)
            for (Graph gs2:r){
                // Linked in both directions, so each graph knows the other as a partner on these
                // actions.
                gs.addCoop(s,gs2);
                gs2.addCoop(s,gs);
            }
        Vector<Graph> all=new Vector<Graph>();
        all.addAll(l);
        all.addAll(r);
        return all;
    }

    /**
     * Decomposes a cooptration string and links the sides together.
     */
    private void decomposeCoopString(String s) {
        // Split up the string
        StringTokenizer st=new StringTokenizer(s,",{} ");
        Vector<Graph> lastl;
        Vector<Graph> curl;
        Vector<String> Coop; // The actions to sync on
        // Basic initialization
        boolean coop=false;
        lastl=new Vector<Graph>();
        curl=new Vector<Graph>();
        Coop=new Vector<String>();
        // Tokens must be separated by spaces, commas or braces, so "<" and ">" only count as
        // markers when they stand alone. For "P < a > Q < b > R": P goes to lastl, Coop becomes
        // [a] and Q goes to curl; the second "<" links P–Q on [a], then shifts Q into lastl and
        // reads [b]; the final step links Q–R on [b].
        while (st.hasMoreTokens()){
            // Parse the cooptration string
            String next=st.nextToken();
            if (next.equals("||"))
                continue;
            if (next.equals("<")){ // Cooptration found
                if (coop){ // Previous cooptration
                    // Sync between the two previous sides
                    for (Graph gl:lastl)
                        for (Graph gr:curl){
                            gl.addCoop(Coop,gr);
                            gr.addCoop(Coop,gl);
                        }
                    // New previous
                    lastl=curl;
                    curl=new Vector<Graph>();
                    int level=0;
                }
                coop=true; // We are doing cooptration
                Coop=new Vector<String>(); // Reset the actions to syncinize on
                next=st.nextToken();
                // Read in all the actions
                while (!next.equals(">")){
                    Coop.add(next);
                    next=st.nextToken();
                }
            } else {
                // We are not at the cooptration
                if (!coop){
                    // If we have not yet read any cooptration, add to the previous graphs
                    lastl.add(Graph.graphContaining(next));
                    continue;
                }
                curl.add(Graph.graphContaining(next)); // Add the Graph to our vector
            }
        }
        // Final match up
        if (coop && lastl.size()>0 && curl.size()>0){ 
            for (Graph gl:lastl)
                for (Graph gr:curl){
                    gl.addCoop(Coop,gr);
                    gr.addCoop(Coop,gl);
                }
        }
    }

    /**
     * Places the graphs side by side in the order given by the state
     * interpreter and hides the graphs that are not part of that order.
     */
    public void orderGraphs(){
        int startx=30;
        Vector<Graph> hasPos=new Vector<Graph>();
        // For each name in the order, only the first graph containing it is placed. Graphs sit on
        // the line y=30, and each one starts 51 pixels after the previous one ends: with widths
        // 100 and 80, they start at x=30 and x=181, and width ends at 262.
        for (String s:si.getOrder())
            for (Graph gn:Graph.allGraphs)
                if (gn.containsNode(s)){
                    gn.setPos(new Point(startx,30));
                    startx+=gn.width+1+50;
                    // Height only grows here: it becomes 30 plus the tallest placed graph unless
                    // it is already larger.
                    if (30+gn.height>height)
                        height=30+gn.height;
                    hasPos.add(gn);
                    break;
                }
        for (Graph gn:Graph.allGraphs)
            if (!hasPos.contains(gn))
                gn.setDisplayed(false);
        width=startx;
        updateSize();
    }

    /**
     * REPAINT THE GRAPHICS
     */
    @Override
    public void paintComponent(Graphics g){
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        // Clears to the white background before the graphs are painted, so the label drawn last
        // stays on top.
        super.paintComponent(g);

        for (Graph gn:Graph.allGraphs)
            gn.paint(g);
        if (mousepoint!=null)
            ((Graphics2D)g).drawString(mousestring, mousepoint.x+10, mousepoint.y+10);
    }

    /**
     * Scales the view size and each node centre about the origin; with amount 2, a centre at
     * (50,40) moves to (100,80).
     */
    public void zoom(double amount){
        width*=amount;
        height*=amount;
        for (ProcessNode pn:ProcessNode.allProcessNodes){
            pn.setCenterPos(pn.getCenter().getX()*amount,pn.getCenter().getY()*amount);
        }
        updateSize();
        repaint();
    }

    /**
     * Returns the distance from the origin to the farthest node centre on each axis, plus 20
     * pixels for the nodes' own size.
     */
    public Dimension imagesize(){
        boolean first=true;
        double minx=0,miny=0,maxx=0,maxy=0;
        for (ProcessNode pn:ProcessNode.allProcessNodes){
            double x=pn.getCenter().getX(),y=pn.getCenter().getY();
            if (first){
                maxx=minx=x;
                maxy=miny=y;
                first=false;
                continue;
            }
            if (x>maxx)
                maxx=x;
            else if (x<minx)
                minx=x;
            if (y>maxy)
                maxy=y;
            else if (x<miny)
                miny=y;
        }
        // Adding some space for the size of the nodes.
        return new Dimension((int)maxx+20,(int)maxy+20);
    }

    public int width(){
        return (int)width;
    }

    public int height(){
        return (int)height;
    }

    public void updateSize(){
        setPreferredSize(new Dimension(width(),height()));
        revalidate();
    }

    /**
     * Returns the state number of the first node under the point whose status is NEXT_OK; 0 means
     * no reachable state was hit, and mouseClicked ignores it.
     */
    public int stateClicked(MouseEvent e){
        for (Node n:Node.allNodes)
            if (n.wasClicked(e.getPoint()) && n.getStatus()==Node.NEXT_OK)
                return n.getStateRepresented();
        return 0;
    }

    public void backward() {
        // An empty stack leaves the state unchanged, but the view still repaints.
        if (backwardStack.size()>0){
            int t=backwardStack.pop();
            forwardStack.push(si.getCurrentState());
            si.gotoState(t);
        }
        repaint();
    }

    public void forward() {
        if (forwardStack.size()>0){
            int t=forwardStack.pop();
            backwardStack.push(si.getCurrentState());
            si.gotoState(t);
        }
        repaint();
    }

    public boolean hasBackwardHistory() {
        return backwardStack.size()>0;
    }

    public boolean hasForwardHistory() {
        return forwardStack.size()>0;
    }

    /**
     * Allows only one runner at a time: a new SimulationRunner starts only when there is none or
     * the last one reports done.
     */
    public void run() {
        if (sr==null){
            sr=new SimulationRunner(si, this);
            sr.start();
        }else{
            if (sr.done){
                sr=new SimulationRunner(si, this);
                sr.start();
            }
        }
    }

    public void stop() {
        if (sr!=null && !sr.done)
            sr.finish();
    }

    public void mouseClicked(MouseEvent e) {
        int prevstate=si.getCurrentState();
        int tostate=stateClicked(e);
        // Only a real transition changes history: the old state goes on the backward stack and the
        // forward history is dropped.
        if (tostate>0){
            si.gotoState(tostate); // The state clicked on
            backwardStack.push(prevstate); // Add the previous state to the backward stack
            forwardStack.clear(); // Remove the forward stack
        }
        repaint();
    }

    public void mousePressed(MouseEvent e) {
        // Only the first node under the cursor is handled. Button 3 picks a ProcessNode to drag,
        // button 1 shows the state label, and button 2 picks the node's whole graph.
        for (Node n:Node.allNodes)
            if (n.wasClicked(e.getPoint())){
                if (e.getButton()==MouseEvent.BUTTON3){
                        if (n instanceof ProcessNode)
                        moving=n;
                }else if (e.getButton()==MouseEvent.BUTTON1){
                        mousepoint=e.getPoint();
                        mousestring="STATE: \n"+n.getState()+"\n NEXT STATE: \n"+n.getNextState();
                repaint(); }
                else if (e.getButton()==MouseEvent.BUTTON2) {
                    movinggraph=n.getGraph();
                }
                return;
            }
    }

    public void mouseReleased(MouseEvent e) {
                if (e.getButton()==MouseEvent.BUTTON1 && mousepoint!=null){
                    mousepoint=null;
                } else if (e.getButton()==MouseEvent.BUTTON2) {
                    if (movinggraph!=null){
                        movinggraph=null;
                        prevpoint=null;
                    }
                } else if (e.getButton()==MouseEvent.BUTTON3){
                    // After a node drag ends, the graph's extents are recomputed from the node's
                    // new position.
                    if (moving!=null){
                        ((ProcessNode)moving).getGraph().updateExtents();
                        moving=null;
                    }
                }

        repaint();
    }

    public void mouseEntered(MouseEvent e) {
        // Not implemented
    }

    public void mouseExited(MouseEvent e) {
        // Not implemented
    }

    public void mouseDragged(MouseEvent e) {
        // A dragged node follows the cursor by its centre.
        if (moving!=null){
            moving.setCenterPos(e.getX(),e.getY());
            repaint();
        }
        if (movinggraph!=null){
            // The first drag event of a graph move only records the point; later events move the
            // graph by the offset from the previous event, so (10,10) then (13,8) moves it by
            // (3,-2).
            if (prevpoint==null)
                prevpoint=e.getPoint();
            else{
                int xp=e.getX()-prevpoint.x;
                int yp=e.getY()-prevpoint.y;

                movinggraph.move(new Vector2d(xp,yp));
                prevpoint=e.getPoint();
                repaint();
                }
        }
    }

    public void mouseMoved(MouseEvent e) {
        // Not implemented
    }

    /**
     * Overwrites f with a GRAPHS root holding one GRAPH per graph, each with NODE entries of NAME,
     * X and Y. X and Y are upper-left positions, which readFromFile passes back to setPos.
     */
    public void saveToFile(File f) throws IOException {
        if (f.exists())
            f.delete();
        f.createNewFile();
        Document doc=new Document();
        Element e=new Element("GRAPHS");
        doc.setRootElement(e);
        for (Graph g:Graph.allGraphs){
            Element graphElem=new Element("GRAPH");
            for (ProcessNode pn:g.members){
                Element nodeElem=new Element("NODE");
                Element name=new Element("NAME");
                name.setText(pn.getName());
                Element x=new Element("X");
                x.setText(""+pn.getPos().getX());
                Element y=new Element("Y");
                y.setText(""+pn.getPos().getY());
                nodeElem.addContent(name);
                nodeElem.addContent(x);
                nodeElem.addContent(y);
                graphElem.addContent(nodeElem);
            }
            e.addContent(graphElem);
        }
        FileWriter fw=new FileWriter(f);
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        outputter.output(doc, fw);
        fw.close();
    }

    public void readFromFile(File f) throws IOException {
        Vector<Vector<SimpleNode>> vvsn=new Vector<Vector<SimpleNode>>();
        // Parsing the file
        SAXBuilder builder=new SAXBuilder();
        // Don't resolve external entities from the loaded file
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Turns off external general and parameter entities, so the loaded file cannot pull in
        // outside content.
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc=null;
        try{
            doc=builder.build(f);
        }catch (JDOMException e){
            // A file that is not well-formed XML is ignored without error, and all node positions
            // stay as they were.
            return;
        }
        List l=doc.getRootElement().getChildren("GRAPH");
        for (Element e:(List<Element>)l){
            List nodeElems=e.getChildren("NODE");
            Vector<SimpleNode> vsn=new Vector<SimpleNode>();
            for (Element nodeElem:(List<Element>)nodeElems){
                String name=nodeElem.getChildText("NAME");
                // Text that is not a number makes this throw NumberFormatException, which stops
                // the load before any position changes.
                Double x=new Double(nodeElem.getChildText("X"));
                Double y=new Double(nodeElem.getChildText("Y"));
                vsn.add(new SimpleNode(name,x,y));
            }
            vvsn.add(vsn);
        }
        // Positions are applied only when the saved grouping matches the current graphs, so names
        // in the file can be looked up safely.
        if(verifyGraphs(vvsn)){
            for (Vector<SimpleNode> vsn:vvsn)
                for (SimpleNode sn:vsn){
                    ProcessNode.getNodeByName(sn.name).setPos(sn.x, sn.y);
            }
        }
    }

    /**
     * Holds one saved node's name and upper-left position until the whole file has been checked.
     */
    private class SimpleNode{
        double x,y;
        String name;
        public SimpleNode(String name,double x,double y){
            this.name=name;
            this.x=x;
            this.y=y;
        }
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Re-applies the stored preferred size after the panel is resized.
     */
    public void componentResized(ComponentEvent e) {
        updateSize();
    }

    /**
     * Stops any running simulation before clearing the shared graphs that the next instance
     * rebuilds.
     */
    public void dispose() {
        if (sr!=null)
            sr.finish();
        Graph.clear();
    }

    /**
     * Accepts the file only if it has as many groups as there are graphs, and each group matches
     * one graph. Every saved name must map to the same graph as the group's first name, and the
     * group must have exactly that graph's node count. Two groups of 3 and 2 pass only if two
     * graphs exist with those members.
     */
    private boolean verifyGraphs(Vector<Vector<SimpleNode>> vvsn) {
        if (vvsn.size()!=Graph.allGraphs.size())
            return false;
        for (Vector<SimpleNode> vsn:vvsn){
            Graph last=null;
            last=Graph.graphContaining(vsn.get(0).name);
            if (last==null)
                return false;
            int num=last.size();
            int num2=0;
            for (SimpleNode sn:vsn){
                if (Graph.graphContaining(sn.name)!=last)
                    return false;
                num2++;
            }
            if (num2!=num)
                return false;
        }
        return true;
    }

    /**
     * Runs one layout step over all graphs and repaints, so repeated calls show the layout
     * settling.
     */
    public void iterateLayout() {
        Graph.iterateLayout();
        repaint();
    }
}
