/*
 * OkGo callback that adds the saved token to each request, turns the JSON body into the type named
 * by the subclass, and rejects LzyResponse envelopes whose code is not 0. Built with an Activity,
 * it also shows a spinner from onStart to onFinish; built with any other context or none, it shows
 * nothing. A rejected envelope becomes an exception whose message onError shows as a toast, so
 * subclasses only override onSuccess.
 */
package com.ralterix.villagepost.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralterix.villagepost.util.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class DialogCallback<T> extends AbsCallback<T> {

    private ProgressDialog dialog;

    public DialogCallback() {
    }

    public DialogCallback(Context context) {
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("请求网络中...");
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The saved login goes with every request; logging out empties it.
        request.headers("token", SPUtils.getInstance().getString("token"));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads the type argument of the concrete subclass, for example LzyResponse<User> from new
        // DialogCallback<LzyResponse<User>>() {}, so every callback must be created as a subclass
        // with a concrete type argument.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try (ResponseBody body = response.body()) {
            T result = Convert.fromJson(body.charStream(), type);
            if (result instanceof LzyResponse && ((LzyResponse) result).code != 0) {
                throw new IllegalStateException(((LzyResponse) result).msg);
            }
            return result;
        }
    }

    @Override
    public void onError(Response<T> response) {
        ToastUtils.showShort(response.getException().getMessage());
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
