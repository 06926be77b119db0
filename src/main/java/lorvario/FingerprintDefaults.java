/*
 * Sets V_5 as the default fingerprint version.
 */
package lorvario;

import com.zalmeza.android.fingerprint.Fingerprinter;

public abstract class FingerprintDefaults {

    public static final Fingerprinter.Version version = Fingerprinter.Version.V_5;
}
