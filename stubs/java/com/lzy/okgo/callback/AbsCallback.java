// Stands in for OkGo 3.x com.lzy.okgo.callback.AbsCallback: the base class of the app's callbacks.
package com.lzy.okgo.callback;

/**
 * Gives onStart, onError and onFinish no empty bodies, unlike OkGo's AbsCallback, so subclasses
 * must write them.
 */
public abstract class AbsCallback<T> implements Callback<T> {
}
