package com.renvatia.lanvedor.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 证据文件的AES加解密。文件格式：16字节随机IV + AES/CBC/PKCS5Padding 密文；
 * 密钥为密码（UTF-8）的SHA-256摘要的前16字节
 */
public class AESHelper {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private static SecretKeySpec makeKey(String pwd) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	public static void encryptFile(String pwd, String in, String out) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, makeKey(pwd), new IvParameterSpec(iv));
		InputStream is = new BufferedInputStream(new FileInputStream(in));
		OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
		try {
			os.write(iv);
			os = new CipherOutputStream(os, cipher);
			copy(is, os);
		} finally {
			is.close();
			os.close();
		}
	}

	public static void decryptFile(String pwd, String in, String out) throws Exception {
		InputStream is = new BufferedInputStream(new FileInputStream(in));
		try {
			byte[] iv = new byte[IV_LENGTH];
			int n = 0;
			while (n < IV_LENGTH) {
				int r = is.read(iv, n, IV_LENGTH - n);
				if (r < 0) {
					throw new IOException("file too short: " + in);
				}
				n += r;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, makeKey(pwd), new IvParameterSpec(iv));
			OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
			try {
				// doFinal在流结束时执行，密码错误或数据损坏时抛出异常
				byte[] buf = new byte[8192];
				int len;
				while ((len = is.read(buf)) != -1) {
					byte[] part = cipher.update(buf, 0, len);
					if (part != null) {
						os.write(part);
					}
				}
				os.write(cipher.doFinal());
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = is.read(buf)) != -1) {
			os.write(buf, 0, len);
		}
	}
}
