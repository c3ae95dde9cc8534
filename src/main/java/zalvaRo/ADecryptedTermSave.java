package zalvaRo;

import java.util.Hashtable;
import java.util.Vector;

import elroDex.Ambient;
import elroDex.ElementData;
import elroDex.Message;
import elroDex.Model;

import lannoLio.Condition;

import util.Trace;

/**
 * Builds a decrypt action. prefix1 holds the terms known from the conditions, and prefix2 holds
 * fresh variables for the remaining fields.
 */
public class ADecryptedTermSave extends Action {
	private Cryptopoint orig;
	private Cryptopoint dest;
	private Expr var,key;
	private LysaList prefix1; //terms that identify the data, usually bound during the execution
	private VarList prefix2;	//new name-variables

	public ADecryptedTermSave(Message msg, Message msg_prec,
			Hashtable varName2Var, Hashtable key2Var,Hashtable princType,
			Ambient ambient, int n_mess, String nomeSender,
			P continuazione,Hashtable keys_types,Hashtable key_owners)
	//  costruttore di ADecryptedTermSave
	// msg riceve il messaggio corrente
	// msg_prec riceve il messaggio del ricevente 
	{  
		theTail=continuazione;
		//Ricavo il valore della variabile 'decrypted_data'. Questa e' stata definita nel
		//messaggio msg_prec
		String decrypted_data=msg_prec.getDecryptedData();
		Trace.pp("Decrypt: decrypted_data: ",decrypted_data);
		var=(Var) varName2Var.get(decrypted_data);
		Trace.pp("Decrypt: decrypted_data: ",var);
		//Aggiungo al prefix1 tutte le condizioni di questo messaggio.
		Vector conditions=msg.conditions;
		prefix1= new LysaList();

		//Creo un vettore contenente i nomi delle colonne che sono state gia' dichiarate esplicitamente nelle condizioni
		Vector fields_in_conditions = new Vector();
		int n=conditions.size();
		for (int i = 0; i < n; i++) {
			Condition cond=new Condition((String)conditions.elementAt(i), msg.name);
			// Each condition's identifier is recorded so that its field is not bound again as a
			// fresh variable.
			fields_in_conditions.addElement(cond.getIde());
			String expr=cond.getExpr();
			Object o = Name.mkNamesInLysaPattern(ambient,expr,"dummy msg owner");
			prefix1.addElement(o);
		}
		prefix2=new VarList();
		ElementData fields=(ElementData)ambient.get(decrypted_data + ".data.fields");
		if(fields==null){
			Trace.fatal("Missing data fields of "+decrypted_data+" in ambient ", ambient);
		}

		for (int i=0;i<fields.size();i++) {
			String field=(String)fields.elementAt(i);

			//Se la colonna field non e' stata dichiarata nelle condizioni, aggiungo ai prefissi
			//un nuovo elemento costituito da nomi con variabili
			int n1 = fields_in_conditions.size();
			int j;
			for (j=0; j<n1 && 
			!((String)fields_in_conditions.elementAt(j)).endsWith("."+field); j++) ; 
			if (j==n1) {
				// For example, sender "A", n_mess 3 and the first field give "iA31".
				String var_name="i"+nomeSender+n_mess+(i+1);
				Var field_var = new Var(var_name,Model.princType);
				prefix2.addElement(field_var);
				// Registers the new variable under the ambient value of this field, so later
				// lookups through key2Var resolve to it.
				key2Var.put((String)ambient.get(decrypted_data+".data."+field),
						field_var);
			}
		}

		String ambientKey=(String)ambient.get(decrypted_data+".key");
		// A key already bound to a variable is preferred. Otherwise it becomes a Name: a session
		// key gets princType, and any other key gets its owner.
		key=(Expr)key2Var.get(ambientKey);
		if (key == null)	{
			if(((String)keys_types.get(ambientKey)).equals("SessionKey"))
				key=new Name(ambientKey,Model.princType);
			else
				key=new Name(ambientKey,(String)key_owners.get(ambientKey));
		}
		Trace.pp("Ambient ",ambient);
		dest=new Cryptopoint(decrypted_data,"at",ambient,princType);
		orig=new Cryptopoint(decrypted_data,"orig",ambient,princType);

		Trace.pp("ADecryptedTerm",toASCII());
	}

	public String toASCII()
	{ String term1 =var.toASCII();
	String termStar = prefix1.toASCII();
	String varStar = prefix2.toASCII();
	String term2 = key.toASCII();

	String origin = "";
	String crypt1 = dest.toASCII(); 
	String crypt2 = orig.toASCII();
	// orig is printed only inside an "at" block. orig without "at" ends the process.
	if (crypt1.length() > 0)
	{ origin = "[ at " + crypt1;
	if ( crypt2.length( ) > 0 )
		origin += " orig {" + crypt2+"}";            
	origin+="]";                               
	}
	else 
		if (crypt2.length() > 0) 
		{	Trace.p("Syntax error! 'at' missing in decrypt with 'orig'=" + crypt2);
		System.exit(-1);
		}

	String proc = theTail.toASCII();         
	return "decrypt "+term1+" as {| "+termStar+" ; "+varStar+" |} : "+term2+" "+origin+" in "+proc;
	}

	public String toPrettyAus(Prefix p)
	{ String term1 =var.toASCII();
	String termStar = prefix1.toASCII();
	String varStar = prefix2.toASCII();
	String term2 = key.toASCII();

	String origin = p.toString();
	String crypt1 = dest.toASCII(); 
	if (crypt1.length() > 0)
	{ origin = origin+"[ at " + crypt1;
	String crypt2 = orig.toASCII();
	if ( crypt2.length( ) > 0 )
		origin += " orig {" + crypt2+"}";            
	origin+=" ]";                               
	}
	String proc = "in "+theTail.toPrettyAus(p.indent(4));
	// "in" moves to a new indented line unless the tail is Zero.
	if (!(theTail instanceof Zero)) proc = p.indent(1)+proc;
	return "decrypt "+term1+" as {| "+termStar+" ; "+varStar+" |} : "+term2+
	origin+proc;
	} 




}
