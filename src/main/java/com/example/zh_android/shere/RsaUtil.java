/*
 * Encrypts text with an RSA private key and decrypts it with the matching public key, carrying
 * keys and ciphertext as Base64 strings. Private keys are PKCS#8 encoded and public keys X.509
 * encoded, which are the formats `getEncoded()` yields for the pair printed by `main`. Each public
 * method loads its key, runs the `Cipher` step, and converts between bytes and Base64. Any failure
 * along that path is caught, its stack trace printed, and null returned, so callers must check for
 * null.
 */
package com.example.zh_android.shere;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
 
    private static final String RSA_ALGORITHM = "RSA";
 
    /**
     * Result is Base64 without line breaks. A bad key string, or content longer than one RSA block
     * allows for the key size, makes a step throw, so null comes back.
     */
    public static String encrypt(String privateKey, String content) {//私钥加密
        try {
            PrivateKey key = loadPrivateKey(privateKey);
            byte[] encrypted = encrypt(key, content);
            return base64Encode(encrypted);
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
 
    /**
     * Reverses `encrypt(String, String)`: Base64 is decoded first, then the bytes are deciphered
     * with the public key. A wrong key or corrupted text yields null.
     */
    public static String decrypt(String publicKey, String encrypt) {//公钥解密
        try {
            PublicKey key = loadPublicKey(publicKey);
            byte[] encrypted = base64Decode(encrypt);
            return decrypt(key, encrypted);
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
 
    public static void main(String[] args) throws Exception {
        generateAndPrintKeys();
    }
 
    /**
     * Creates a 1024-bit key pair and prints both keys as single-line Base64 strings, ready to
     * pass to the `encrypt` and `decrypt` methods.
     */
    private static void generateAndPrintKeys()
            throws NoSuchAlgorithmException {
       final KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA_ALGORITHM);
        generator.initialize(1024);
        final KeyPair keyPair = generator.genKeyPair();
        final String privateKey = base64Encode(keyPair.getPrivate().getEncoded());
        System.out.println("Private Key:");
        System.out.println(privateKey);
        final String publicKey = base64Encode(keyPair.getPublic().getEncoded());
        System.out.println("Public Key:");
        System.out.println(publicKey);
    }
 
    /**
     * The string must hold Base64 of a PKCS#8 key; other encodings raise
     * `InvalidKeySpecException`.
     */
    private static RSAPrivateKey loadPrivateKey(final String privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            IOException {
        final byte[] keyBytes = base64Decode(privateKey);
        final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        final KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
    }
 
    /**
     * The string must hold Base64 of an X.509 `SubjectPublicKeyInfo` key.
     */
    private static RSAPublicKey loadPublicKey(final String publicKey)
            throws IOException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        final byte[] keyBytes = base64Decode(publicKey);
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        final KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
 
    private static byte[] encrypt(PrivateKey key, String message)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Uses the platform default charset; `decrypt` rebuilds the text with the default charset
        // too, so both ends must share it.
        return cipher.doFinal(message.getBytes());
    }
 
    private static String decrypt(PublicKey key, byte[] content)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The bytes are turned back into text with the platform default charset.
        return new String(cipher.doFinal(content));
    }
 
    private static String base64Encode(byte[] content) {
// `NO_WRAP` keeps the output on one line, so it can be stored or sent as a plain string.
String CC = Base64.encodeToString(content, Base64.NO_WRAP);
return CC;
    }
 
    private static byte[] base64Decode(String content) throws IOException {
// `DEFAULT` decoding also accepts input that contains line breaks.
byte [] AA = Base64.decode(content, Base64.DEFAULT);
        return AA;
    }
}
