package com.alvivan.voiceengine.mgr;

import android.content.Context;

/** Stand-in for the alvivan voice engine's loader; the real one loads the native audio engine, this stand-in has none. */
public class AlviVanManager {
	public static void Init(Context context) {
	}
}
