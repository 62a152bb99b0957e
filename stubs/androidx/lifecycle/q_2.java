// Stand-in for an AndroidX lifecycle owner type, under its obfuscated name (AndroidX is not built here).
package androidx.lifecycle;

public interface q_2 {
}
