/*
 * Holds a two-entry code table and a helper that steps an index back by one.
 */
package jalrivio;

public abstract class IndexMath {
    public static final int[] codes;

    static {
        codes = new int[]{1,2};
    }

    public static int previous(int i) {
        // An input of 0 throws NullPointerException, while any other input is decremented, so -1
        // gives -2.
        if(i!=0)
        {
            return i-1;
        }
        throw null;
    }
}
