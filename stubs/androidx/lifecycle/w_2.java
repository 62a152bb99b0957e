// Stand-in for an AndroidX observer type, under its obfuscated name (AndroidX is not built here).
package androidx.lifecycle;

public interface w_2 {
   void f(Object value);
}
