/*
 * Standalone entry point that Base64-decodes a fixed string and prints the resulting byte array.
 */
package com.tellatia.entity;

import android.util.Base64;

import java.util.Arrays;

public class MainTest {

    public static void main(String[] args) throws Exception{

        // NO_PADDING lets the input leave out trailing '=' characters.
        byte[] souce=Base64.decode("sktq", Base64.NO_PADDING);

        System.out.println(Arrays.toString(souce));

    }
}
