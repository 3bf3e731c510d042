/*
 * Builds a 15-byte command frame holding an item id and a data byte as ASCII hex digits, followed
 * by a two-digit checksum. Each 4-bit nibble is written as 0x30 plus its value, so 0–9 become
 * '0'–'9' and 10–15 become ':' through '?'.
 */
package com.syronex.yc_ectrol_home.protocol;

public class FrameBuilder {

	/**
	 * Writes all eight nibbles of code, most significant first; for example 0x1A becomes
	 * "0000001:".
	 */
	private static byte[] encodeIntAscii(int code) {

		byte[] encode = new byte[8];
		byte[] buf = new byte[8];
		byte b;

		for (int i = 0; i < 8; ++i) {
			b = (byte) ((code >> i * 4) & 0xf);
			buf[i] = (byte) (b | 0x30);
		}

		encode[0] = buf[7];
		encode[1] = buf[6];
		encode[2] = buf[5];
		encode[3] = buf[4];
		encode[4] = buf[3];
		encode[5] = buf[2];
		encode[6] = buf[1];
		encode[7] = buf[0];

		return encode;
	}

	public static byte[] buildFrame(int itemId, int itemData) {

		// Layout: byte 0 'h', bytes 1–8 the id, byte 9 a fixed '1', bytes 10–11 the data, bytes
		// 12–13 the checksum, byte 14 a fixed 0x16; the other template bytes are overwritten.
		byte[] frame = new byte[] { 'h', '1', '2', '3', '4', '5', '6', '7', '8', '1',
				'1', '7', '4', ';', 0x16 };

		int sum = 0;

		byte[] itemIdAscii = encodeIntAscii(itemId);
		byte[] itemDataAscii = encodeByteAscii(itemData);
		byte[] sumAscii;

		// generate item id data frame
		for (int i = 0; i < itemIdAscii.length; ++i) {
			frame[i + 1] = itemIdAscii[i];
			sum += itemIdAscii[i];
		}

		// generate item data frame
		for (int i = 0; i < itemDataAscii.length; ++i) {
			frame[i + 10] = itemDataAscii[i];
			sum += itemDataAscii[i];
		}

		// Adding 0x31, the fixed '1' at byte 9, makes the checksum the low byte of the sum of
		// bytes 1 to 11; for id 0 and data 0 that is 8*0x30 + 2*0x30 + 0x31 = 0x211, written as
		// "11".
		sumAscii = encodeByteAscii(sum + 0x31);

		// generate sum frame
		for (int i = 0; i < sumAscii.length; ++i) {
			frame[i + 12] = sumAscii[i];
		}

		return frame;
	}

	private static byte[] encodeByteAscii(int code) {

		byte[] encode = new byte[2];
		byte[] buf = new byte[2];

		// Only the low byte counts, so values above 255 or negative lose their higher bits.
		code = code & 0xff;

		for (int i = 0; i < 2; ++i) {
			buf[i] = (byte) ((code >> i * 4) & 0xf);
		}

		encode[0] = (byte) (buf[1] | 0x30);
		encode[1] = (byte) (buf[0] | 0x30);

		return encode;
	}
}
