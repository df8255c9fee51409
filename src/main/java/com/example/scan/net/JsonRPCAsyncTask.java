/*
 * Sends one JSON-RPC call on a background thread and turns the reply into success or failure
 * callbacks on the UI thread. doInBackground resolves the address and sends through
 * HttpsURLConnection for https or the Apache client otherwise. It returns the raw body, or an
 * error text if the send fails. onPostExecute parses that text and routes it by its result,
 * success and code fields; an invalidToken code opens a blocking dialog that leads back to login.
 * The context is held weakly, and a collected context cuts both steps short.
 */
package com.example.scan.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.www.activities.LoginActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.quanetra.www.manage.AppStackManager;
import com.example.scan.utensils.JSONRPCUtil;
import com.example.scan.utensils.SimpleLogUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class JsonRPCAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * Receives the parsed outcome. If it is null while the context is alive, onPostExecute skips
     * all handling and the reply is dropped.
     */
    private JsonRPCCallback callBack = null;
    private List<Object> mParamList = null;

    /**
     * The constructor sets STEP0_PREPARING and onPostExecute sets STEP2_REQUESTED; isFinished()
     * checks only for the latter.
     */
    public enum State {
        STEP0_PREPARING, STEP1_REQUESTING, STEP2_REQUESTED
    }

    private State finished;
    /**
     * Held weakly so a pending request does not keep its activity from being collected; each use
     * calls get() again, since the referent can vanish between calls.
     */
    private final WeakReference<Context> mContext;

    /***
     * 构建此对象
     *
     * @param context      上下文
     * @param callback     回调接口的引用
     * @param methodParams 方法参数
     */
    public JsonRPCAsyncTask(Context context, JsonRPCCallback callback,
                            List<Object> methodParams) {
        finished = State.STEP0_PREPARING;
        this.callBack = callback;
        this.mParamList = methodParams;
        mContext = new WeakReference<Context>(context);
    }

    /**
     * 异步提交任务
     *
     * @param taskParameter
     *            task到信息，参数一为URL，参数二为submit methodName or post
     *            methodName
     */
    @Override
    protected String doInBackground(String... taskParameter) {
        String result = "";
        // Without a live context no network call is made, and a fixed notice becomes the result;
        // onPostExecute later hands that notice to onFailure.
        if (mContext.get() != null) {
            String mUrl;
            // Anything starting with http, https included, is used as a full URL; any other value,
            // such as "/rpc/stock", is appended to ChevronApplication.globalURL().
            if (taskParameter[0].startsWith("http")) {
                mUrl = taskParameter[0];
            } else {
                mUrl = ChevronApplication.globalURL() + taskParameter[0];
            }
            // Both indexes are read outside the try, so callers must pass two strings. A null
            // method name sends a request with no body.
            String mMethod = taskParameter[1];
            try {
                // The scheme picks the transport: https uses HttpsURLConnection, and plain http
                // uses the Apache client.
                if (mUrl.startsWith("https")) {
                    result = initSSLAllWithHttpClient5_0(mUrl, mMethod, mParamList);
                } else {
                    result = initSSLAllWithHttpClient(mUrl, mMethod, mParamList);
                }

            } catch (Exception e) {
                // Every failure is sent to the crash reporter, and its full stack trace becomes
                // the result. onPostExecute normally cannot parse that text as JSON and reports it
                // through onFailure.
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                result = JSONRPCUtil.getFullStackTrace(e);
            }
        } else {
            result = "系统正在清理内存，请稍后操作";
        }
        return result;
    }

    /**
     * Same request as initSSLAllWithHttpClient, but it uses the shared client from
     * HttpClientHelper, so timeouts and schemes come from that helper.
     */
    public String initSSLAllWithHttpClient_New(String mUrl, String mMethod,
                                               List<Object> mParamList) throws ClientProtocolException,
            IOException, NoSuchAlgorithmException, KeyManagementException {
        HttpClient httpClient = HttpClientHelper.getHttpClient();
        HttpPost httpPost = new HttpPost(mUrl);
        if (null != mMethod) {
            String encoderJson = JSONRPCUtil.formatJSONRPC(mMethod, mParamList);
            SimpleLogUtil.i(this, "请求参数: " + encoderJson);
            StringEntity se = new StringEntity(encoderJson, "UTF-8");
            // The body is encoded as UTF-8 but labelled text/html, unlike the application/json
            // label on the HttpsURLConnection path.
            se.setContentType("text/html");
            se.setContentEncoding(new BasicHeader("Content-Type",
                    "text/html"));
            httpPost.setEntity(se);
        }
        SimpleLogUtil.i(this, "请求地址：" + mUrl);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        HttpEntity entity = httpResponse.getEntity();
        BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
        StringBuilder returnResult = new StringBuilder();
        String line = "";
        while ((line = in.readLine()) != null) {
            returnResult.append(line);
        }
        return returnResult.toString();
    }

    /**
     * 通过 HttpClient 发送 JSON-RPC 请求
     */
    public String initSSLAllWithHttpClient(String mUrl, String mMethod,
                                           List<Object> mParamList) throws ClientProtocolException,
            IOException, NoSuchAlgorithmException, KeyManagementException {
        HttpParams params = new BasicHttpParams();
        // Both connect and read timeouts are 30000 ms, that is 30 seconds.
        int timeoutConnection = 30000;
        int timeoutSocket = 30000;// ms
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        HttpConnectionParams.setTcpNoDelay(params, true);

        // The TLS context uses the default key managers, trust managers and randomness. Wrapped in
        // NoSSLv3SocketFactory, it becomes the process-wide default for HttpsURLConnection, while
        // the Apache client below uses the socket factory of its https scheme.
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        sslcontext.init(null, null, null);
        SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());
        HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 8080));
        schemeRegistry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
        HttpPost httpPost = new HttpPost(mUrl);
        if (null != mMethod) {
            String encoderJson = JSONRPCUtil.formatJSONRPC(mMethod, mParamList);
            SimpleLogUtil.i(this, "请求参数: " + encoderJson);
            StringEntity se = new StringEntity(encoderJson, "UTF-8");
            se.setContentType("text/html");
            se.setContentEncoding(new BasicHeader("Content-Type",
                    "text/html"));
            httpPost.setEntity(se);
        }
        SimpleLogUtil.i(this, "请求地址：" + mUrl);
        // The body is returned for any status code; onPostExecute sorts replies only by their JSON
        // content.
        HttpResponse httpResponse = httpClient.execute(httpPost);
        HttpEntity entity = httpResponse.getEntity();

        BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
        StringBuilder returnResult = new StringBuilder();
        String line = "";
        while ((line = in.readLine()) != null) {
            returnResult.append(line);
        }
        return returnResult.toString();
    }

    /**
     * 通过 HttpsURLConnection 发送 JSON-RPC 请求
     */
    public String initSSLAllWithHttpClient5_0(String mUrl, String mMethod,
                                              List<Object> mParamList) throws Exception {
        // Reinstalls a plain default TLS factory before the connection opens, replacing any
        // NoSSLv3SocketFactory that the Apache path set as the process-wide default.
        initHttpsURLConnection();
        HttpsURLConnection urlCon = (HttpsURLConnection) new URL(mUrl).openConnection();
        urlCon.setReadTimeout(30000);
        urlCon.setConnectTimeout(30000);
        urlCon.setDoInput(true);
        urlCon.setDoOutput(true);
        if (null != mMethod) {
            urlCon.setRequestMethod("GET");
        } else {
            urlCon.setRequestMethod("POST");
        }
        urlCon.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        String encoderJson = null;
        if (null != mMethod) {
            encoderJson = JSONRPCUtil.formatJSONRPC(mMethod, mParamList);
        }
        SimpleLogUtil.i(this, "请求地址：" + mUrl);
        SimpleLogUtil.i(this, "请求参数: " + encoderJson);
        urlCon.setUseCaches(false);
        // The body is written only when a method name is given, because encoderJson stays null
        // otherwise and the length computation would fail.
        if (null != mMethod) {
            urlCon.setRequestProperty("Content-Length", String.valueOf(encoderJson.getBytes().length));
            urlCon.getOutputStream().write(encoderJson.getBytes("utf-8"));
            urlCon.getOutputStream().flush();
            urlCon.getOutputStream().close();
        }
        // 读取响应内容
        BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
        // The response comes from getInputStream, which throws IOException for HTTP error
        // statuses; doInBackground turns that into a stack-trace result.
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            result.append(line);
        }
        SimpleLogUtil.i(this, result.toString());
        return result.toString();
    }

    public void initHttpsURLConnection() throws Exception {
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        sslcontext.init(null, null, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
    }

    /**
     * 异步请求结束回调
     *
     * @param result 请求返回的内容
     */
    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread. The state becomes STEP2_REQUESTED before any callback, so
        // isFinished() already returns true inside onSuccess or onFailure.
        SimpleLogUtil.i(this, "返回值onPostExecute：" + result);
        finished = State.STEP2_REQUESTED;
        // A collected context skips parsing and hands the raw text to onFailure.
        if (mContext.get() == null) {
            callBack.onFailure(result, "failed");
        } else {
            if (null != callBack) {
                if (result != null) {
                    try {
                        JSONObject resultObj = JSONObject
                                .parseObject(result);
                        // Replies are routed by shape. Without a result object, the top level may
                        // carry an update notice or an error code; with one, result.success and
                        // result.code decide.
                        JSONObject resObj = resultObj.getJSONObject("result");
                        if (resObj == null) {
                            // A top-level update key counts as success, and the whole raw text,
                            // not a sub-object, goes to onSuccess.
                            if (resultObj.containsKey("update")) {
                                callBack.onSuccess(result);
                            } else {
                                // A top-level invalidToken code opens the login dialog and returns
                                // with no callback. Any other reply without a result object fails
                                // as servererror with a null message.
                                if (resultObj.containsKey("code")) {
                                    String code = resultObj.getString("code");
                                    if ("invalidToken".equals(code)) {
                                        tokenerror(resultObj.getString("codeMsg"));
                                        return;
                                    }
                                }
                                callBack.onFailure(null, "servererror");
                            }

                        } else {
                            // A true success flag wins at once, with the result object serialized
                            // back to text; a false or absent flag falls through to the code
                            // checks.
                            if (resObj.containsKey("success")) {
                                boolean success = resObj
                                        .getBoolean("success");

                                if (success) {
                                    callBack.onSuccess(resObj.toString());
                                    return;
                                }
                            }
                            if (resObj.containsKey("code")) {

                                String code = resObj
                                        .getString("code");
                                // An empty code gives failed and "success" gives onSuccess.
                                // invalidToken opens the login dialog with no callback, and any
                                // other code, invalidTask included, reaches onFailure with codeMsg
                                // as the message and the code as the reason.
                                if (TextUtils.isEmpty(code)) callBack.onFailure(null, "failed");
                                else if ("success".equals(code)) {
                                    callBack.onSuccess(resObj.toString());
                                } else if ("invalidTask".equals(code)) {
                                    callBack.onFailure(resObj.getString("codeMsg"), code);
                                } else if ("invalidToken".equals(code)) {
                                    tokenerror(resObj.getString("codeMsg"));
                                } else {
                                    callBack.onFailure(resObj.getString("codeMsg"), code);
                                }
                            } else {
                                // A result with neither a true success flag nor a code fails.
                                callBack.onFailure(null, "failed");
                            }
                        }
                    } catch (Exception e) {
                        // Catches malformed JSON and also any exception thrown inside a callback,
                        // so a callback that throws is followed by onFailure with the raw text.
                        callBack.onFailure(result, "e.getMessage()=" + e.getMessage());
                    }

                } else {
                    callBack.onFailure(result, "failed");
                }

            }
        }

    }

    /**
     * Shows a notice that cannot be cancelled and has a single button. The button clears
     * LoginActivity.isAutoLogin, calls finishAllActivity on AppStackManager, starts LoginActivity,
     * and finishes the context when it is an activity.
     */
    private void tokenerror(String msg) {
        if (mContext != null) {
            if (mContext.get() != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext.get());
                dialog.setMessage(msg);
                dialog.setTitle("提示");
                dialog.setCancelable(false);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity.isAutoLogin = false;
                        AppStackManager.getAppManager().finishAllActivity();
                        mContext.get().startActivity(
                                new Intent(mContext.get(),
                                        LoginActivity.class));
                        if (mContext.get() instanceof Activity) {
                            ((Activity) mContext.get()).finish();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * True once onPostExecute has started; a cancelled task gets onCancelled instead and stays
     * unfinished.
     */
    public boolean isFinished() {
        return finished == State.STEP2_REQUESTED;
    }
}
