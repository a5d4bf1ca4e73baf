/*
 * Stand-in for Tencent MTA's MtaSDkException (see com.tencent.stat.StatService): the checked
 * exception startStatService declares; the stand-in never throws it.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
