// Stand-in for AndroidX LiveData's observer (lifecycle-livedata-core comes only as an AAR, which
// Maven puts on no class path).
package androidx.lifecycle;

public interface Observer<T> {
   void onChanged(T value);
}
