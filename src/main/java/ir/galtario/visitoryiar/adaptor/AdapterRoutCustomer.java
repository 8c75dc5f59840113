/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ir.galtario.visitoryiar.adaptor;

public class AdapterRoutCustomer {
}
