/* Stand-in for Luban (not served): decides per path whether to compress (true) or pass the file through. */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
