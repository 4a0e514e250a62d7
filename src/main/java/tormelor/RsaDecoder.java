/*
 * Rebuilds a payload whose first ten blocks were encrypted as big integers. Each block is raised
 * to exponent modulo modulus, sized to len bytes and copied out. The bytes after the blocks are
 * copied unchanged until the output length given in the header is reached.
 */
package tormelor;

import android.util.Log;

import java.math.BigInteger;

public class RsaDecoder {
	
	static byte[] modulusBytes = { /* RSA_MODULUS_PLACEHOLDER */ };
    static byte[] exponentBytes = new byte[] { /* RSA_EXPONENT_PLACEHOLDER */ };
	static BigInteger modulus = new BigInteger(1, modulusBytes);
	static BigInteger exponent = new BigInteger(1, exponentBytes);
	
	public static byte[] decryptPayload (byte[] src, int len)
	{
		// src begins with a four-byte big-endian output length, which must cover the ten blocks of
		// len bytes plus the tail.
		int dstLen = readIntBigEndian(src, 0);//read actual length
		byte[] dst = new byte[dstLen];
		int srcIdx = 4, dstIdx = 0, curLen;
		byte[] data, paddedData;
		//the first ten blocks are RSA encrypted, each preceded by its length minus one
		for (int x = 0; x < 10; x++) {
			// The length byte is read unsigned, so 0x7F means a 128-byte block and block sizes run
			// from 1 to 256 bytes.
			curLen = (0x00 << 24) | ((int)src[srcIdx] & 0xff) + 1;
			srcIdx++;
			data = new byte[curLen];
			System.arraycopy(src, srcIdx, data, 0, curLen);
			srcIdx += curLen;
			paddedData = padToLength(new BigInteger(1, data).modPow(exponent, modulus).toByteArray(), len);
			System.arraycopy(paddedData, 0, dst, dstIdx, len);
			dstIdx += len;
		}
		curLen = dstLen - dstIdx;
		Log.d("com.abyad", ""+curLen);
		Log.d("com.abyad", ""+(src.length - srcIdx));
		System.arraycopy(src, srcIdx, dst, dstIdx, curLen);

		return dst;
	}
	
	/**
	 * Right-aligns the data in len bytes: shorter input gets leading zeros, and longer input, such
	 * as an extra sign byte from toByteArray, keeps its last len bytes.
	 */
	static byte[] padToLength(byte[] unpaddedData, int len)
	{
		if (unpaddedData.length == len)
			return unpaddedData;
		byte[] paddedData = new byte[len];
		int leadPadLen = len - unpaddedData.length;
		if (leadPadLen >= 0) {
			for (int x = 0; x < leadPadLen; x++) {
				System.arraycopy(unpaddedData, 0, paddedData, leadPadLen, unpaddedData.length);
			} 
		} else {
			System.arraycopy(unpaddedData, (-leadPadLen), paddedData, 0, len);
		}
		return paddedData;
	}
	
	/**
	 * The bytes 00 00 01 02 give 258.
	 */
	static int readIntBigEndian(byte[] srcBytes, int offset) {
		int result = ((srcBytes[offset+0] & 255) << 24) |
					 ((srcBytes[offset+1] & 255) << 16) |
					 ((srcBytes[offset+2] & 255) << 8) |
					 ((srcBytes[offset+3] & 255) << 0);
		return result;
	}
}
