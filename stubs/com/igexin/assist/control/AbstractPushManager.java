// Stand-in for the vendor push bridge of the push SDK (a phone maker's push service behind one interface); the tree lacks it.
package com.igexin.assist.control;

public abstract class AbstractPushManager {

    public abstract boolean isSupport();

    public abstract String getBrandCode();
}
