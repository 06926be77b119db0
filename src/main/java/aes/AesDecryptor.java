package aes;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import renberen.CryptoResult;
import renberen.Failure;
import renberen.ResultUtils;
import renberen.Success;
import kotlin.collections.CollectionsKt;

public final class AesDecryptor {

    public final CryptoResult decrypt(byte[] data,
                                      byte[] key) {
        CryptoResult cryptoResult;
        try {
            SecretKeySpec sk = new SecretKeySpec(key, "AES");
            // 16-byte all-zero IV
            ArrayList<Byte> zeros = new ArrayList<>(16);
            for (int i = 0; i < 16; i++) {
                zeros.add((byte) 0);
            }
            byte[] ivBytes = CollectionsKt.toByteArray(zeros);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            CryptoResult cResult;
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cResult = new Success(cipher);
            } catch (Throwable throwable) {
                cResult = new Failure(throwable);
            }
            // Falls back to PKCS5Padding when PKCS7Padding is unavailable
            Cipher cipher = (Cipher) ResultUtils.getOrElse(cResult, Cipher.getInstance("AES/CBC/PKCS5Padding"));
            cipher.init(Cipher.DECRYPT_MODE, sk, ivParameterSpec);
            byte[] ret = cipher.doFinal(data);
            cryptoResult = new Success(ret);
        } catch (Throwable throwable) {
            cryptoResult = new Failure(throwable);
        }
        return cryptoResult;
    }
}
