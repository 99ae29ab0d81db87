/*
 * Thin wrapper over android.util.Base64, where encode produces one line with no line breaks and
 * decode reads its input with the default flags.
 */
package com.jalnovia.android.yuerexp;

/**
 * 头像图片与字符串互转用的 Base64，交给 android.util.Base64 处理。
 */
public class Base64 {

	/** 编码为不换行的 Base64 */
	public static byte[] encode(byte[] data, int offset, int len) {
		return android.util.Base64.encode(data, offset, len, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
