/*
 * Stores per-site passwords encrypted on the device and decides when to offer saving one. Three
 * private preference files are used: one maps a SHA-256 hex of the full URL to a freshly generated
 * key, one maps the same hash to the Base64 AES ciphertext, and one flags hosts the user chose to
 * skip. savePassword and getPassword both derive the lookup from the URL string, so a password is
 * found again only for an exactly matching URL. Two bundled JavaScript assets can also be injected
 * into a WebView.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;
import android.webkit.WebView;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.encoding.Base64Util;
import com.dornevia.javelin.common.encoding.CryptoException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class PasswordStore {
	private SharedPreferences passwordPrefs;
	private SharedPreferences keyPrefs;
	private SharedPreferences sitesPrefs;
	/**
	 * Editors are made once in the constructor and reused; each write method calls apply, which
	 * writes the changes in the background.
	 */
	private SharedPreferences.Editor passwordEditor;
	private SharedPreferences.Editor keyEditor;
	private SharedPreferences.Editor sitesEditor;
	public final String passwordStoreName = "passwordStore";
	public final String keyStoreName = "keyStore";
	/**
	 * Keys are host names, and a true value blocks saving and lookup for that host.
	 */
	public final String sitesStoreName = "sitesToAvoidSavingStore";
	
	private Context context;
	public PasswordStore(Context context) {
		this.context = context;
		passwordPrefs = context.getSharedPreferences(passwordStoreName, Context.MODE_PRIVATE);
		passwordEditor = passwordPrefs.edit();
		keyPrefs = context.getSharedPreferences(keyStoreName, Context.MODE_PRIVATE);
		keyEditor = keyPrefs.edit();
		sitesPrefs = context.getSharedPreferences(sitesStoreName, Context.MODE_PRIVATE);
		sitesEditor = sitesPrefs.edit();
	}

	/**
	 * Builds lowercase hex, two digits per byte, high nibble first: 0xA3 yields 'a' then '3',
	 * because shifting b left by 4 moves the low nibble up for the second pass.
	 */
	private static String toHex(byte[] data){
	    final StringBuilder buf = new StringBuilder();
	         for (byte b : data) {
	             for(int i = 0 ; i < 2 ; i++){
	                 int value = (b >>> 4) & 0x0F;  // removes the sign bit
	                 b <<= 4;
	                 // Nibbles 0 to 9 map to digits and 10 to 15 to 'a' to 'f'; for example 12
	                 // gives 'a' + 2 = 'c'.
	                 if (value >= 0 && value <= 9)
	                     value = '0' + value;
	                 else
	                     value = 'a' + value - 10;
	                 buf.append( (char)value);
	             }
	         }
	         return buf.toString();
	}
	
	/**
	 * Returns false when the host is blocked or when this exact URL already has the same password;
	 * a different stored password still returns true.
	 */
	public boolean shouldOfferSave(String url, String providedPassword) {
		String problematicHost = extractHost(url);
		if (sitesPrefs.getBoolean(problematicHost, false)) return false;
		String currentStoredPassword = getPassword(url);
		if (currentStoredPassword != null && currentStoredPassword.equals(providedPassword)) return false;
		return true;
	}

	public String extractHost(String url) {
		return url.replace("http://", "").replace("https://", "").split("/")[0].split("\\?")[0];
	}
	
	/**
	 * Lines are joined with their line breaks dropped, so the asset must not depend on newlines; a
	 * line comment in it would swallow everything after it.
	 */
	private String readZeptoScript() {
		String zeptoJs = "";
		AssetManager assetManager = context.getAssets();
	    InputStream inputStream = null;
		try {
			inputStream = assetManager.open(AppConfig.zeptoScriptPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
	    String temp;
	    try {
			while ((temp = in.readLine()) != null) {
			    zeptoJs = zeptoJs + temp;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return zeptoJs;
	}
	
	/**
	 * Reads the password manager asset with the same line-joining approach as readZeptoScript.
	 */
	private String readPasswordManagerScript() {
		String pmJs = "";
		AssetManager assetManager = context.getAssets();
	    InputStream inputStream = null;
		try {
			inputStream = assetManager.open(AppConfig.passwordManagerScriptPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
	    String temp;
	    try {
			while ((temp = in.readLine()) != null) {
			    pmJs = pmJs + temp;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return pmJs;
	}
	
	public void injectScripts(WebView webView) {
		// Zepto comes first inside one wrapper function so the password manager code runs after it
		// in the same scope; loading a javascript: URL runs it in the current page.
		String completeJs = "javascript:(function() { " + readZeptoScript() + readPasswordManagerScript() + "})();";
		webView.loadUrl(completeJs);
	}

	public void savePassword(String url, String password) {
		// Every save makes a new key, so saving the same URL again replaces both the key and the
		// ciphertext under the same hash.
		String randomKey = AppUtils.generateUuid();
		String encryptedPassword = encryptPassword(randomKey, password);
		String hashedUrlLookup = null;
		try {
			hashedUrlLookup = hashSha256(url);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Key and ciphertext share the hashed URL as their preference key, and getPassword needs
		// both present to decrypt.
		keyEditor.putString(hashedUrlLookup, randomKey);
		passwordEditor.putString(hashedUrlLookup, encryptedPassword);
		keyEditor.apply();
		passwordEditor.apply();
	}

	public void avoidSavingForSite(String url) {
		// Null or empty URLs are ignored.
		if (url == null || url.length() <= 0) return;
		Log.d("jerky", extractHost(url));
		sitesEditor.putBoolean(extractHost(url), true);
		sitesEditor.apply();
	}

	public void allowSavingForSite(String url) {
		if (url == null || url.length() <= 0) return;
		// With the host entry removed, getBoolean falls back to false, which turns offers and
		// lookups back on for that host.
		sitesEditor.remove(extractHost(url));
		sitesEditor.apply();
	}

	public String getPassword(String url) {
		// A blocked host yields null even when a password is stored for it.
		if (sitesPrefs.getBoolean(extractHost(url), false)) return null;
		
		String hashedUrlLookup = null;
		try {
			hashedUrlLookup = hashSha256(url);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String randomKey = keyPrefs.getString(hashedUrlLookup, null);
		String encryptedPassword = passwordPrefs.getString(hashedUrlLookup, null);
		
		String decryptedPassword = null;
		// If either half is missing, nothing was saved; any decryption exception is logged and
		// null is returned.
		if (randomKey != null && encryptedPassword != null) {
			try {
				decryptedPassword = decryptPassword(randomKey, encryptedPassword);
			} catch (CryptoException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return decryptedPassword;
	}
	
	private String hashSha256(String url) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		// ISO-8859-1 gives one byte per character, so url.length() equals the number of bytes
		// hashed.
		messageDigest.update(url.getBytes("iso-8859-1"), 0, url.length());
		byte[] sha256hash = messageDigest.digest();
		return toHex(sha256hash);
	}
	
	private String encryptPassword(String randomKey, String password) {
		String encryptedCombined = null;
		try {
			// substring throws if the generated string is shorter than 32 characters, and the key
			// bytes come from those first 32 characters.
			SecretKeySpec skeySpec = new SecretKeySpec(randomKey.substring(0, 32).getBytes(), "AES");
			// This transformation must match the one in decryptPassword.
			Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(password.getBytes());
			encryptedCombined = Base64Util.encode(encrypted);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// Swaps '+' for '-' and '/' for '_'; decryptPassword reverses the swap before Base64
		// decoding.
		return encryptedCombined.replace("+", "-").replace("/", "_");
	}
	
	private String decryptPassword(String randomKey, String encrypted) throws CryptoException, UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String encryptedButStandardEncoded = encrypted.replace("-", "+").replace("_", "/");
		byte[] encryptedData = Base64Util.decode(encryptedButStandardEncoded);
		byte[] decrypted = null;
		SecretKeySpec skeySpec = new SecretKeySpec(randomKey.substring(0, 32).getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		decrypted = cipher.doFinal(encryptedData);
		// The plaintext bytes are read back as UTF-8.
		return new String(decrypted, "UTF-8");
	}
}
