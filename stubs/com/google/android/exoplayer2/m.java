// Stand-in for the media library's minified Format (an AAR): c is the language.
package com.google.android.exoplayer2;

public final class m {
    public final String c;

    public m(String language) {
        this.c = language;
    }
}
