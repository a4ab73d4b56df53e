/*
 * Declares one public static integer constant, _all, set to zero.
 */
package ir.renvinex.sami;

public class BR {

        public static final int _all = 0;
}
