package com.igexin.base.core.codec;

/** The URL router's name for {@link com.igexin.codec.UrlParser}. */
public class UrlParser extends com.igexin.codec.UrlParser {
}
