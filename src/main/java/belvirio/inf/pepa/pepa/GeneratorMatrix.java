package belvirio.inf.pepa.pepa;


import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sparse infinitesimal generator Q of a continuous time Markov chain with states 0..n-1, and the
 * two steady state solvers of the workbench (pi Q = 0, sum of pi = 1).
 *
 * Use outside a derived model (e.g. PEPA nets): build the matrix with add(from, to, rate), set
 * the parameters with Peparoni.setSolParam / Peparoni.setSorParam, then call solveLNBCG() or
 * solveSOR(); or pass the parameters directly to lnbcg(...) / sor(...).
 */
public class GeneratorMatrix {

    private int n;
    private TreeMap[] out; // out[i]: target j (Integer) -> rate (Double), j != i
    private TreeMap[] in;  // in[j]: source i (Integer) -> rate (Double), i != j
    private double[] diag; // Q[i][i] = - total outgoing rate of i

    /** Number of iterations used by the last solver call. */
    public int iterations;
    /** Whether the last solver call met its tolerance. */
    public boolean converged;

    public GeneratorMatrix(int n) {
	this.n = n;
	out = new TreeMap[n];
	in = new TreeMap[n];
	diag = new double[n];
	for (int i = 0; i < n; i++) {
	    out[i] = new TreeMap();
	    in[i] = new TreeMap();
	}
    }

    /** Adds a transition of the given rate from state from to state to (0-based). */
    public void add(int from, int to, double rate) {
	if (from == to)
	    return;
	put(out[from], to, rate);
	put(in[to], from, rate);
	diag[from] -= rate;
    }

    private static void put(TreeMap m, int k, double v) {
	Integer key = new Integer(k);
	Double old = (Double) m.get(key);
	m.put(key, new Double(old == null ? v : old.doubleValue() + v));
    }

    public int size() {
	return n;
    }

    /** Q[i][j] */
    public double get(int i, int j) {
	if (i == j)
	    return diag[i];
	Double d = (Double) out[i].get(new Integer(j));
	return d == null ? 0 : d.doubleValue();
    }

    /** The off-diagonal entries of row i as a map column -> rate. */
    public Map row(int i) {
	return out[i];
    }

    //------ A = Q transposed, with its last row replaced by ones (normalisation) ------

    private void mult(double[] x, double[] y) {
	for (int i = 0; i < n - 1; i++) {
	    double s = diag[i] * x[i];
	    for (Iterator e = in[i].entrySet().iterator(); e.hasNext();) {
		Map.Entry en = (Map.Entry) e.next();
		s += ((Double) en.getValue()).doubleValue() * x[((Integer) en.getKey()).intValue()];
	    }
	    y[i] = s;
	}
	double s = 0;
	for (int i = 0; i < n; i++)
	    s += x[i];
	y[n - 1] = s;
    }

    private void multTransposed(double[] x, double[] y) {
	for (int i = 0; i < n; i++) {
	    double s = (i < n - 1) ? diag[i] * x[i] : 0;
	    for (Iterator e = out[i].entrySet().iterator(); e.hasNext();) {
		Map.Entry en = (Map.Entry) e.next();
		int j = ((Integer) en.getKey()).intValue();
		if (j < n - 1)
		    s += ((Double) en.getValue()).doubleValue() * x[j];
	    }
	    y[i] = s + x[n - 1];
	}
    }

    private double precond(int i) {
	double d = (i == n - 1) ? 1 : diag[i];
	return d == 0 ? 1 : d;
    }

    private void asolve(double[] b, double[] x) {
	for (int i = 0; i < n; i++)
	    x[i] = b[i] / precond(i);
    }

    private static double dot(double[] a, double[] b) {
	double s = 0;
	for (int i = 0; i < a.length; i++)
	    s += a[i] * b[i];
	return s;
    }

    /** norm 1 (or itol 4): maximum norm, otherwise the L2 norm */
    private static double norm(double[] a, boolean max) {
	double s = 0;
	for (int i = 0; i < a.length; i++)
	    s = max ? Math.max(s, Math.abs(a[i])) : s + a[i] * a[i];
	return max ? s : Math.sqrt(s);
    }

    private double[] start() {
	double[] x = new double[n];
	for (int i = 0; i < n; i++)
	    x[i] = 1.0 / n;
	return x;
    }

    private static double[] normalise(double[] x) {
	double s = 0;
	for (int i = 0; i < x.length; i++)
	    s += x[i];
	for (int i = 0; i < x.length; i++)
	    x[i] /= s;
	return x;
    }

    /** LNBCG with the parameters last given to Peparoni.setSolParam. */
    public double[] solveLNBCG() {
	return lnbcg(Peparoni.itol, Peparoni.maxiters, Peparoni.tolerance, Peparoni.gmres);
    }

    /** SOR with the parameters last given to Peparoni.setSorParam. */
    public double[] solveSOR() {
	return sor(Peparoni.omega, Peparoni.sormaxiters, Peparoni.sortolerance, Peparoni.norm);
    }

    /**
     * Linear biconjugate gradient method with a diagonal preconditioner. itol selects the
     * convergence test: 1 |Ax-b|/|b|, 2 the same on the preconditioned system, 3 and 4 the
     * estimated error of x in the L2 and the maximum norm. If gmres is set and the method breaks
     * down or does not meet tol within maxiters, restarted GMRES continues from the last iterate.
     */
    public double[] lnbcg(int itol, int maxiters, double tol, boolean gmres) {
	iterations = 0;
	converged = n == 1;
	if (n == 1)
	    return new double[] { 1.0 };
	double[] b = new double[n];
	b[n - 1] = 1;
	double[] x = start(), r = new double[n], rr = new double[n], z = new double[n], zz = new double[n];
	double[] p = new double[n], pp = new double[n];
	mult(x, r);
	for (int j = 0; j < n; j++) {
	    r[j] = b[j] - r[j];
	    rr[j] = r[j];
	}
	double bnrm, znrm = 0, err = 1, bkden = 1;
	boolean max = itol == 4;
	if (itol == 1) {
	    bnrm = norm(b, false);
	    asolve(r, z);
	} else {
	    asolve(b, z);
	    bnrm = norm(z, max && itol != 2);
	    asolve(r, z);
	    if (itol > 2)
		znrm = norm(z, max);
	}
	while (iterations < maxiters) {
	    iterations++;
	    asolve(rr, zz);
	    double bknum = dot(z, rr);
	    if (iterations == 1) {
		System.arraycopy(z, 0, p, 0, n);
		System.arraycopy(zz, 0, pp, 0, n);
	    } else {
		if (bkden == 0)
		    break;
		double bk = bknum / bkden;
		for (int j = 0; j < n; j++) {
		    p[j] = bk * p[j] + z[j];
		    pp[j] = bk * pp[j] + zz[j];
		}
	    }
	    bkden = bknum;
	    mult(p, z);
	    double akden = dot(z, pp);
	    if (akden == 0)
		break;
	    double ak = bknum / akden;
	    multTransposed(pp, zz);
	    for (int j = 0; j < n; j++) {
		x[j] += ak * p[j];
		r[j] -= ak * z[j];
		rr[j] -= ak * zz[j];
	    }
	    asolve(r, z);
	    if (itol == 1)
		err = norm(r, false) / bnrm;
	    else if (itol == 2)
		err = norm(z, false) / bnrm;
	    else {
		// the error estimate of x is used only when it is meaningful; otherwise the
		// residual ratio is kept and the test waits for the next iteration
		double zm1nrm = znrm;
		znrm = norm(z, max);
		err = znrm / bnrm;
		if (Math.abs(zm1nrm - znrm) <= 1.0e-14 * znrm)
		    continue;
		double e = znrm / Math.abs(zm1nrm - znrm) * Math.abs(ak) * norm(p, max);
		double xnrm = norm(x, max);
		if (e > 0.5 * xnrm)
		    continue;
		err = e / xnrm;
	    }
	    if (err <= tol) {
		converged = true;
		break;
	    }
	}
	if (!converged && gmres)
	    return gmres(x, b, maxiters, tol);
	return normalise(x);
    }

    /** Restarted GMRES on the diagonally preconditioned system, starting from x. */
    private double[] gmres(double[] x, double[] b, int maxiters, double tol) {
	int m = Math.min(n, 30);
	double[] w = new double[n], r = new double[n];
	asolve(b, w);
	double bnrm = norm(w, false);
	int it = 0;
	while (it < maxiters) {
	    mult(x, w);
	    for (int j = 0; j < n; j++)
		w[j] = b[j] - w[j];
	    asolve(w, r);
	    double beta = norm(r, false);
	    if (beta / bnrm <= tol) {
		converged = true;
		break;
	    }
	    double[][] v = new double[m + 1][];
	    double[][] h = new double[m + 1][m];
	    double[] cs = new double[m], sn = new double[m], g = new double[m + 1];
	    v[0] = new double[n];
	    for (int j = 0; j < n; j++)
		v[0][j] = r[j] / beta;
	    g[0] = beta;
	    int k = 0;
	    while (k < m && it < maxiters) {
		it++;
		mult(v[k], w);
		v[k + 1] = new double[n];
		asolve(w, v[k + 1]);
		for (int i = 0; i <= k; i++) {
		    h[i][k] = dot(v[k + 1], v[i]);
		    for (int j = 0; j < n; j++)
			v[k + 1][j] -= h[i][k] * v[i][j];
		}
		h[k + 1][k] = norm(v[k + 1], false);
		if (h[k + 1][k] != 0)
		    for (int j = 0; j < n; j++)
			v[k + 1][j] /= h[k + 1][k];
		for (int i = 0; i < k; i++) {
		    double t = cs[i] * h[i][k] + sn[i] * h[i + 1][k];
		    h[i + 1][k] = -sn[i] * h[i][k] + cs[i] * h[i + 1][k];
		    h[i][k] = t;
		}
		double d = Math.sqrt(h[k][k] * h[k][k] + h[k + 1][k] * h[k + 1][k]);
		cs[k] = d == 0 ? 1 : h[k][k] / d;
		sn[k] = d == 0 ? 0 : h[k + 1][k] / d;
		h[k][k] = d;
		h[k + 1][k] = 0;
		g[k + 1] = -sn[k] * g[k];
		g[k] = cs[k] * g[k];
		k++;
		if (Math.abs(g[k]) / bnrm <= tol)
		    break;
	    }
	    double[] y = new double[k];
	    for (int i = k - 1; i >= 0; i--) {
		double s = g[i];
		for (int j = i + 1; j < k; j++)
		    s -= h[i][j] * y[j];
		y[i] = h[i][i] == 0 ? 0 : s / h[i][i];
	    }
	    for (int i = 0; i < k; i++)
		for (int j = 0; j < n; j++)
		    x[j] += y[i] * v[i][j];
	}
	iterations += it;
	return normalise(x);
    }

    /**
     * Successive over-relaxation on pi Q = 0 with relaxation omega; after each sweep pi is
     * normalised and the sweep stops when the change of pi in the chosen norm (1 infinity,
     * 2 L2) is below tol.
     */
    public double[] sor(double omega, int maxiters, double tol, int norm) {
	double[] x = start(), old = new double[n];
	iterations = 0;
	converged = n == 1;
	while (!converged && iterations < maxiters) {
	    iterations++;
	    System.arraycopy(x, 0, old, 0, n);
	    for (int i = 0; i < n; i++) {
		if (diag[i] == 0)
		    continue;
		double s = 0;
		for (Iterator e = in[i].entrySet().iterator(); e.hasNext();) {
		    Map.Entry en = (Map.Entry) e.next();
		    s += ((Double) en.getValue()).doubleValue() * x[((Integer) en.getKey()).intValue()];
		}
		x[i] = (1 - omega) * x[i] - omega * s / diag[i];
	    }
	    normalise(x);
	    for (int i = 0; i < n; i++)
		old[i] -= x[i];
	    converged = norm(old, norm != 2) < tol;
	}
	return x;
    }
}
