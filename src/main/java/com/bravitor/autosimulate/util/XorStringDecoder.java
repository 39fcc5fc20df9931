/*
 * Decodes a string read as pairs of characters. The first character of each pair is XORed with the
 * position of the second character in the key. The output is cut before any character with code 1
 * found after the first position.
 */
package com.bravitor.autosimulate.util;

/**
 * 解密函数
 *
 * */
public class XorStringDecoder {
    /**
     * 解密字串
     * @param xorString 加密的字串
     * @return 解密后的字串
     * */
    public static String decode(String xorString) {
        String result = new String();
        String key = new String();
        key = "";
        if (xorString == null || xorString.length() == 0)
            return "";
        // Odd-length input is padded with the key before it is split into pairs.
        if (xorString.length()%2 == 1)
            xorString = xorString + key;
        int i = 0;
        for(i = 0; i <= xorString.length()/2 -1; i++)
        {
            char c = xorString.charAt(i*2);
            int index = i*2 + 1;
            int ch2 = xorString.charAt(index);
            int seek = key.indexOf(ch2);
            char c2 = (char)(c^seek);
            result += c2;
        }
        // indexOf(int) searches for the character with code 1. Truncation happens only when it is
        // found past index 0.
        int tmp = result.indexOf(1);
        if(tmp >0)
            result = result.substring(0,tmp);
        return result;
    }

}
