/*
 * Adds no members, so it behaves exactly as ExprList; Input uses it for its bound variables.
 */
package zalvaRo;

public class VarList extends ExprList
{
}
