/*
 * Binder interface for showing, hiding and querying the floating window from another component;
 * each call can throw RemoteException.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteHotspot extends IInterface {
	/**
	 * 显示悬浮窗
	 */
	void show() throws RemoteException;

	/**
	 * 隐藏悬浮窗
	 */
	public void hide() throws RemoteException;

	/**
	 * 判断悬浮窗是否显示
	 * 
	 * @return true如果视图显示
	 */
	public boolean isShowing() throws RemoteException;
}
