/*
 * Common type for per-platform parsers: parse takes a URL or page HTML, depending on the subclass,
 * and reports results through dispatcher events rather than a return value.
 */
package com.tellatia.tools.scraper;

public abstract class UserParser {

    public abstract void parse(String source);
}
