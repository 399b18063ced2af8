/*
 * Encrypts a password into a self-contained byte array, and decrypts such arrays back to text,
 * with PBEWithMD5AndDES. The key material is the first string from RMAIO.getVersionStamp(). Each
 * encryption draws a fresh 8-byte salt and stores it in front of the ciphertext, so
 * getDecryptedPassword can rebuild the same cipher through getCipher. Failures in the crypto calls
 * are printed to standard output and returned as null. main runs one encrypt and decrypt round
 * trip from the command line.
 */
package hec.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import rma.util.ByteConversion;
import rma.util.RMAIO;

public class PasswordGenerator {
    // Result layout: 2-byte salt length, salt bytes, encrypted bytes.
    public static byte[] getEncryptedPassword(String password) {
        // A null password gives null, not an exception.
        if (password == null) {
            System.out.println("getEncryptedPassword: password is null");
            return null;
        }
        byte[] salt = PasswordGenerator.generateSalt();
        // Mode 1 is Cipher.ENCRYPT_MODE.
        Cipher cipher = PasswordGenerator.getCipher(salt, 1);
        byte[] encrypted;
        try {
            // getBytes uses the platform default charset, and getDecryptedPassword rebuilds the
            // text with the same default.
            encrypted = cipher.doFinal(password.getBytes());
        }
        catch (IllegalStateException e) {
            System.out.println("getEncryptedPassword:IllegalStateException " + e);
            return null;
        }
        catch (IllegalBlockSizeException e) {
            System.out.println("getEncryptedPassword:IllegalBlockSizeException " + e);
            return null;
        }
        catch (BadPaddingException e) {
            System.out.println("getEncryptedPassword:BadPaddingException " + e);
            return null;
        }
        // With the 8-byte salt and a 5-byte password padded to one 8-byte DES block, the array is
        // 2 + 8 + 8 = 18 bytes.
        byte[] result = new byte[2 + salt.length + encrypted.length];
        ByteConversion.short2bytes((short)salt.length, result, 0);
        System.arraycopy(salt, 0, result, 2, salt.length);
        System.arraycopy(encrypted, 0, result, 2 + salt.length, encrypted.length);
        return result;
    }

    public static String getDecryptedPassword(byte[] data) {
        if (data == null)
            return null;
        // Reads back the salt length that short2bytes wrote into the first two bytes, in the byte
        // order ByteConversion uses for both.
        short saltLength = ByteConversion.bytes2short(data, 0);
        byte[] salt = new byte[saltLength];
        System.arraycopy(data, 2, salt, 0, salt.length);
        // Everything after the salt is ciphertext: an 18-byte array with an 8-byte salt leaves 18
        // - 2 - 8 = 8 bytes.
        byte[] encrypted = new byte[data.length - 2 - salt.length];
        System.arraycopy(data, 2 + salt.length, encrypted, 0, encrypted.length);
        // Mode 2 is Cipher.DECRYPT_MODE; the stored salt recreates the parameters used at
        // encryption.
        Cipher cipher = PasswordGenerator.getCipher(salt, 2);
        if (cipher == null)
            return null;
        try {
            byte[] decrypted = cipher.doFinal(encrypted);
            if (decrypted == null)
                return null;
            return new String(decrypted);
        }
        catch (IllegalStateException e) {
            System.out.println("getDecryptedPassword:IllegalStateException " + e);
            return null;
        }
        catch (IllegalBlockSizeException e) {
            System.out.println("getDecryptedPassword:IllegalBlockSizeException " + e);
            return null;
        }
        catch (BadPaddingException e) {
            // A wrong key or altered bytes usually show up here as a padding failure.
            System.out.println("getDecryptedPassword:BadPaddingException " + e);
            return null;
        }
    }

    private static Cipher getCipher(byte[] salt, int mode) {
        // The salt and an iteration count of 20 form the PBE parameters; encryption and decryption
        // must use the same count.
        PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 20);
        // The key comes from the first element of RMAIO.getVersionStamp(), so data decrypts only
        // where that element has the same value as when it was encrypted.
        char[] keyChars = RMAIO.getVersionStamp()[0].toCharArray();
        PBEKeySpec keySpec = new PBEKeySpec(keyChars);
        SecretKey secretKey;
        try {
            // A new key factory and a new cipher are made on every call, so no cipher state is
            // shared between calls.
            secretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
        }
        catch (NoSuchAlgorithmException e) {
            System.out.println("getCipher:NoSuchAlgorithmException " + e);
            return null;
        }
        catch (InvalidKeySpecException e) {
            System.out.println("getCipher:InvalidKeySpecException " + e);
            return null;
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("PBEWithMD5AndDES");
        }
        catch (NoSuchAlgorithmException e) {
            System.out.println("getCipher:NoSuchAlgorithmException " + e);
            return null;
        }
        catch (NoSuchPaddingException e) {
            System.out.println("getCipher:NoSuchPaddingException " + e);
            return null;
        }
        try {
            cipher.init(mode, secretKey, paramSpec);
        }
        catch (InvalidKeyException e) {
            System.out.println("getCipher:InvalidKeyException " + e);
            return null;
        }
        catch (InvalidAlgorithmParameterException e) {
            System.out.println("getCipher:InvalidAlgorithmParameterException " + e);
            return null;
        }
        return cipher;
    }

    private static byte[] generateSalt() {
        // PBEWithMD5AndDES takes an 8-byte salt; a new SecureRandom is created on each call to
        // supply it.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        return salt;
    }

    public static void main(String[] args) {
        // Needs two arguments, but only the second one, the password, is used.
        if (args == null || args.length < 2) {
            System.err.println("USAGE: PasswordGenerator username password");
            System.exit(1);
        }
        byte[] encrypted = PasswordGenerator.getEncryptedPassword(args[1]);
        System.out.println("main:encrypted is " + encrypted);
        // printBytes shows each byte as a signed decimal from -128 to 127.
        PasswordGenerator.printBytes("Encrypted String", encrypted);
        String decrypted = PasswordGenerator.getDecryptedPassword(encrypted);
        System.out.println("Decrypted password is " + decrypted + " Encrypted is " + encrypted);
        System.exit(0);
    }

    private static void printBytes(String label, byte[] bytes) {
        System.out.print(label);
        System.out.print(" ");
        for (int i = 0; i < bytes.length; ++i) {
            System.out.print(bytes[i]);
            System.out.print(" ");
        }
        System.out.print("\n");
        System.out.flush();
    }
}
