/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5 padding, using a key string kept in
 * PrefsEncrypted under ENCRYPT_KEY and passing ciphertext as Base64 without line breaks.
 * saveEncryptionKey must run before encrypt or decrypt, and both return an empty string when the
 * key is null or empty. decrypt only reverses encrypt when the same key is stored.
 */
package com.sysabex.utils

import android.util.Base64
import android.util.Log

import com.weltato.sysabexGollerCepte.utils.PrefsEncrypted

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptHelper {
    companion object {

        const val REMOTE_CONFIG_KEY = "google.analytics.secret"
        const val ENCRYPT_KEY = "gKey"

        // get key from prefs
        private fun getEncryptionKey(): String? {
            return PrefsEncrypted.getString(ENCRYPT_KEY, null)
        }

        // clear key from prefs
        fun clearEncryptionKey() {
            PrefsEncrypted.remove(ENCRYPT_KEY)
        }

        // set key to prefs
        fun saveEncryptionKey(key: String?) {
            PrefsEncrypted.putString(ENCRYPT_KEY, key)
        }

        // decrypt base64 encoded string
        fun decrypt(encryptedBase64Text: String): String {
            // Null != false is true, so this catches both a null and an empty key.
            if (getEncryptionKey()?.isEmpty() != false) {
                Log.d(EncryptHelper::class.java.name, "encryptionKey not found!")
                return ""
            }
            // Bad Base64 throws here, and decrypt does not catch it.
            val encryptedIVAndText = Base64.decode(encryptedBase64Text, Base64.NO_WRAP)
            // A fresh zero-filled 16-byte IV, the same one encrypt uses, so encrypt output
            // decrypts here; all decoded bytes are treated as ciphertext.
            val iv = ByteArray(16)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(getEncryptionKey()!!.toByteArray(Charset.forName("UTF-8")), "AES"),
                IvParameterSpec(iv)
            )

            // A wrong key or corrupt input throws, usually BadPaddingException, which reaches the
            // caller.
            return cipher.doFinal(encryptedIVAndText).toString(Charsets.UTF_8)
        }

        // encrypt text to base64 string
        fun encrypt(plainText: String): String {

            if (getEncryptionKey()?.isEmpty() != false) {
                Log.d(EncryptHelper::class.java.name, "encryptionKey not found!")
                return ""
            }

            try {
                val ivBytes = ByteArray(16)
                val ivspec = IvParameterSpec(ivBytes)
                val secretKey =
                    SecretKeySpec(getEncryptionKey()!!.toByteArray(Charsets.UTF_8), "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivspec)
                val encryptedValue = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
                return Base64.encodeToString(encryptedValue, Base64.NO_WRAP)
            } catch (e: Exception) {
                Log.d(EncryptHelper::class.java.name, "Error: ${e.message}")
            }
            return ""
        }
    }
}
