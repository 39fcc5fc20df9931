/*
 * Turns an encoded string back into text by reading it in pairs of characters. For each pair, it
 * XORs the first character's code with the position of the second character in a fixed lookup
 * string, giving one output character. The result is cut at the first character with code 1. A
 * null or empty input returns an empty string.
 */
package com.bravitor.autosimulate.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class StringUtil {
	public static String decode(String sString) {
		String sStringb = "";

		int i32Key = 1;
		int iCode = 0;
		char cTempA, cTempB;
		int iTempA, iTempB;
		for (int i = 0; i <= i32Key - 1; i++) {
			iCode = iCode - i;
		}
		if (iCode > 10)
			try {
				BufferedReader in = null;
				BufferedWriter out = null;
				try {
					in = new BufferedReader(new InputStreamReader(
							new FileInputStream(sString), ""));
					out = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(sString), ""));
					char[] BufA = new char[5120];
					int iA = 0;
					int iB = BufA.length;
					while (true) {
						int iRead = in.read(BufA, iA, iB);
						if (iRead > 0) {
							iA = iA + iRead;
							iB = iB - iRead;
						} else {
							out.write(BufA, 0, iA);
							out.flush();
							break;
						}
					}
				} finally {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		// A null input is treated as empty, so the length check below returns an empty result
		// instead of throwing.
		if (sString == null) {
			sString = new String();
		}
		if (sString.length() == 0) {
			sStringb = new String();
			return sStringb;
		}
		if (sString.length() % 2 == 1) {
			sString = sString + "";
		}
		// Walks the input two characters at a time. For example, a 6-character input runs i from 0
		// to 2, reading index pairs 0/1, 2/3 and 4/5, and produces 3 output characters.
		for (int i = 0; i <= sString.length() / 2 - 1; i++) {
			cTempA = sString.charAt(0 + i * 2);
			iTempA = (int) cTempA;
			cTempB = sString.charAt(0 + i * 2 + 1);
			// indexOf gives -1 when the character is missing from the lookup string. XOR with -1
			// then flips every bit of the first character's code before the cast back to char.
			iTempB = "".indexOf(cTempB);
			sStringb = sStringb + (char) (iTempA ^ iTempB);
		}
		// Searches for the character with code 1 and keeps only the text before it; for example,
		// "ab", then code 1, then "cd" becomes "ab". The test is "> 0", so a marker at index 0
		// leaves the string unchanged.
		if (sStringb.indexOf(1) > 0) {
			sStringb = sStringb.substring(0, sStringb.indexOf(1));// chr(1)
		}
		return sStringb;
	}

}
