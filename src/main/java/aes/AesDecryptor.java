/*
 * Decrypts a byte array with AES in CBC mode under the caller's key. It returns the plaintext
 * wrapped in Success, or wraps anything thrown along the way in Failure, so no exception reaches
 * the caller.
 */
package aes;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import renberen.CryptoResult;
import renberen.Failure;
import renberen.ResultUtils;
import renberen.Success;

public final class AesDecryptor {

    public final CryptoResult decrypt(byte[] data,
                                      byte[] key) {
        CryptoResult cryptoResult;
        // A key of invalid length, a failed cipher lookup and bad padding in doFinal all end in
        // the outer catch and become a Failure.
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            // 16-byte all-zero IV
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[16]);
            CryptoResult cipherResult;
            try {
                // A failed lookup is captured as a Failure instead of being thrown, which leaves
                // the choice of cipher to the getOrElse call below.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipherResult = new Success(cipher);
            } catch (Throwable throwable) {
                cipherResult = new Failure(throwable);
            }
            // Falls back to PKCS5Padding when PKCS7Padding is unavailable
            Cipher cipher = (Cipher) ResultUtils.getOrElse(cipherResult, Cipher.getInstance("AES/CBC/PKCS5Padding"));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            cryptoResult = new Success(cipher.doFinal(data));
        } catch (Throwable throwable) {
            cryptoResult = new Failure(throwable);
        }
        return cryptoResult;
    }
}
