/*
 * Two payment kinds, wx_app and BC_NATIVE; the constants carry no data.
 */
package com.renlania.app.pay;

public enum PayType {
	wx_app,BC_NATIVE;
}
