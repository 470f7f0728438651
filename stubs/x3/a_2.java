// Stand-in for Google Play services' object wrapper interface (a binder handed across processes).
package x3;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
