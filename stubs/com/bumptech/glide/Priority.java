// Stand-in for the image loader's Priority (an AAR).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
