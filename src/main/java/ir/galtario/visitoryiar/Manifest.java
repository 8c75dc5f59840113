/*
 * Declares the package's C2D_MESSAGE permission name as a string constant.
 */
package ir.galtario.visitoryiar;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="ir.galtario.visitoryiar.permission.C2D_MESSAGE";
    }
}
