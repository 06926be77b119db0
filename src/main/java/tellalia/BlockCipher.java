/*
 * Contract for a transform that encrypts and decrypts whole byte arrays.
 */
package tellalia;

public interface BlockCipher {

    byte[] encrypt(byte[] data);
    byte[] decrypt(byte[] data);
}
