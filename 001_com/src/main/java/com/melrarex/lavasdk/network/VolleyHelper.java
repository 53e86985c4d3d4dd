/*
 * Owns one process-wide Volley RequestQueue and one image loader, and sends each CommonRequest
 * either at once or through a persisted queue. networkCall routes on isPersist. Persisted requests
 * are written to SQLite and handed to SyncService. Immediate ones become a JSON-body or
 * form-string request, get a retry policy and a tag, and are added to the queue. Successes and
 * failures both pass through listener classes that hold observers weakly and call
 * NetworkObserver.onApiResponse with a success flag, status code, body text, api index, request
 * ids and the original request. The constructor is private, so every caller goes through
 * getInstance.
 */
package com.melrarex.lavasdk.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.network.observer.BaseObserver;
import com.melrarex.lavasdk.network.observer.NetworkObserver;
import com.melrarex.lavasdk.sync.SyncService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

public class VolleyHelper {

    /**
     * These are the initial per-attempt timeouts for DefaultRetryPolicy: 300,000 ms for file
     * uploads and 60,000 ms for ordinary calls. Retries grow them by the default backoff
     * multiplier.
     */
    public static final int DEFAULT_TIMEOUT_MS_IMAGE = 5 * 60 * 1000;
    public static final int DEFAULT_TIMEOUT_MS = 1 * 60 * 1000;

    private RequestQueue requestQueue = null;
    private static VolleyHelper mVolleyHelperInstance;

    private Context mContext;
    private com.melrarex.generalutil.ImageLoader imageLoader = null;

    private static final String DEFAULT_CACHE_DIR = "volley";

    public static boolean expired = false;



    private VolleyHelper(Context context) {
        mContext = context;
        // setFollowRedirects is a static, process-wide default for HttpURLConnection, so it
        // applies to every connection the app opens afterwards, not only Volley's.
        HttpURLConnection.setFollowRedirects(false);
        // The queue must exist before initImageLoader runs, because the ImageLoader is built on
        // top of it.
        setVolleyRequestQueue(mContext);
        initImageLoader();
    }

    /**
     * Success listener for one request. Observers are held through weak references, so a request
     * waiting in the queue does not keep them alive. If the internal observer has been collected
     * by the time the response arrives, the response is dropped.
     */
    private static class ResponseListener implements Response.Listener<NetworkResponse> {

        private String apiIndex = String.valueOf(-1);
        private WeakReference<BaseObserver> internalObserver = null;
        private WeakReference<BaseObserver> externalObserver = null;
        private List<String> requestIds = null;
        private CommonRequest request = null;


        public ResponseListener(BaseObserver internalObserverLocal, BaseObserver externalObserverLocal, String api, CommonRequest request) {
            apiIndex = api;
            if (internalObserverLocal != null) {
                this.internalObserver = new WeakReference<>(internalObserverLocal);
            }
            if (externalObserverLocal != null) {
                this.externalObserver = new WeakReference<>(externalObserverLocal);
            }
            if (request != null) {
                this.request = request;
                if (request.getRequestIds() != null) {
                    this.requestIds = request.getRequestIds();
                }
            }
        }

        @Override
        public void onResponse(NetworkResponse responseObj) {
            CLog.d("VolleyNetworkResponseListener start");
            // -1 and null are passed on unchanged when responseObj is null or the body can't be
            // decoded.
            int statusCode = -1;
            String response = null;

            try {
                if (responseObj != null) {
                    statusCode = responseObj.statusCode;
                    byte[] jsonString = responseObj.data;

                    // The body is decoded with the platform default charset.
                    response = new String(jsonString);
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            CLog.d("VolleyNetworkResponseListener statusCode " + statusCode + " response " + response);

            if (internalObserver != null) {
                BaseObserver baseObserver = internalObserver.get();
                if (baseObserver != null) {
                    BaseObserver extrernalObserverObj = null;
                    // A missing or collected external observer becomes null, and the internal
                    // observer is still notified.
                    if (externalObserver == null || externalObserver.get() == null) {
                        extrernalObserverObj = null;
                    } else {
                        extrernalObserverObj = externalObserver.get();
                    }

                    // Only NetworkObserver instances receive the callback; any other BaseObserver
                    // gets nothing.
                    if (baseObserver instanceof NetworkObserver) {
                        ((NetworkObserver) baseObserver).onApiResponse(true, statusCode, response, apiIndex, requestIds, extrernalObserverObj, request);
                    }
                }
            }
        }
    }

    /**
     * Error counterpart of ResponseListener, with the same weak-reference rules and the same
     * callback, but with the success flag set to false.
     */
    private static class ErrorResponseListener implements Response.ErrorListener {

        private String apiIndex = String.valueOf(-1);
        private WeakReference<BaseObserver> internalObserver = null;
        private WeakReference<BaseObserver> externalObserver = null;
        private List<String> requestIds = null;
        private CommonRequest request = null;


        public ErrorResponseListener(BaseObserver internalObserverLocal, BaseObserver externalObserverLocal, String api, CommonRequest request) {
            if (internalObserverLocal != null) {
                this.internalObserver = new WeakReference<>(internalObserverLocal);
            }

            if (externalObserverLocal != null) {
                this.externalObserver = new WeakReference<>(externalObserverLocal);
            }

            apiIndex = api;
            if (request != null) {
                this.request = request;
                if (request.getRequestIds() != null) {
                    this.requestIds = request.getRequestIds();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            CLog.e(error + apiIndex);
            String msg = null;
            // The status stays 0 when the error is null or carries no network response.
            int errorCode = 0;

            if (error != null) {
                msg = error.getMessage();
                // When the error has no message, the response body text is used as the message
                // instead.
                if (msg == null) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        try {
                            byte[] jsonString = networkResponse.data;
                            msg = new String(jsonString);

                            CLog.e("onErrorResponse msg " + msg);

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }

                // The status code is read separately from the message, so it is filled in even
                // when getMessage supplied the text.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    errorCode = networkResponse.statusCode;
                    CLog.e("onErrorResponse  errorCode" + errorCode);
                }
            }

            if (internalObserver != null) {
                BaseObserver baseObserver = internalObserver.get();
                if (baseObserver != null) {
                    BaseObserver extrernalObserverObj = null;
                    if (externalObserver == null || externalObserver.get() == null) {
                        extrernalObserverObj = null;
                    } else {
                        extrernalObserverObj = externalObserver.get();
                    }


                    if (baseObserver instanceof NetworkObserver) {
                        ((NetworkObserver) baseObserver).onApiResponse(false, errorCode, msg, apiIndex, requestIds, extrernalObserverObj, request);
                    }
                }
            }
        }
    }


    /**
     * Uploads one file under the multipart field name "file" along with the postParam fields. It
     * skips the persist routing and goes straight to the queue, using the five-minute timeout. The
     * tag is the api index converted to a string.
     */
    public void fileUpload(final CommonRequest commonRequest, File file, HashMap<String, String> postParam) {
        CLog.d(" API INDEX " + commonRequest.getApiIndex() + "\nRequest URL: " + commonRequest);
        Request<NetworkResponse> request = null;

        request = new MultipartRequest(commonRequest.getUrl(), commonRequest.getHeaders(), file, "file", new ResponseListener(commonRequest.getInternalObserver(), commonRequest.getExternalObserver(), commonRequest.getApiIndex(), commonRequest), new ErrorResponseListener(commonRequest.getInternalObserver(), commonRequest.getExternalObserver(), commonRequest.getApiIndex(), commonRequest), postParam);
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS_IMAGE, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(String.valueOf(commonRequest.getApiIndex()));
        requestQueue.add(request);
    }


    public void networkCall(CommonRequest commonRequest) {
        CLog.d("RequestJson " + commonRequest.getJsonData());
        // Persisted requests do not touch the queue here; they go through the database and
        // SyncService instead.
        if (commonRequest.isPersist()) {
            networkCallPersist(commonRequest);
        } else {
            networkCallImmediate(commonRequest);
        }
    }

    /**
     * The presence of JSON data picks a JSON-body request; without it, a string request with form
     * parameters is built.
     */
    private Request getGenericRequest(CommonRequest commonRequest) {
        if (commonRequest.getJsonData() != null) {
            return getPostJsonRequest(commonRequest);
        } else {
            return getGenericStringRequest(commonRequest);
        }
    }

    /**
     * Returns null for a GET that has JSON data; networkCallImmediate turns a null request into a
     * failure callback.
     */
    private Request getGenericStringRequest(CommonRequest commonRequest) {
        if (commonRequest.getRequestType() == Request.Method.GET && commonRequest.getJsonData() != null) {
            CLog.e("cant process GET request with json data");
            return null;
        }
        return new CommonStringRequest(this, commonRequest.getRequestType(), commonRequest.getUrl(), commonRequest.getHeaders(), new ResponseListener(commonRequest.getInternalObserver(), commonRequest.getExternalObserver(), commonRequest.getApiIndex(), commonRequest), new ErrorResponseListener(commonRequest.getInternalObserver(), commonRequest.getExternalObserver(), commonRequest.getApiIndex(), commonRequest), commonRequest);
    }

    private Request getPostJsonRequest(CommonRequest commonRequest) {
        return new JsonPostRequest(this, commonRequest.getRequestType(), commonRequest.getUrl(), commonRequest.getJsonData().toString(), commonRequest.getHeaders(), new ResponseListener(commonRequest.getInternalObserver(), commonRequest.getExternalObserver(), commonRequest.getApiIndex(), commonRequest), new ErrorResponseListener(commonRequest.getInternalObserver(), commonRequest.getExternalObserver(), commonRequest.getApiIndex(), commonRequest), commonRequest);
    }


    public com.melrarex.generalutil.ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Synchronized so that concurrent first calls build just one instance. The application context
     * is stored rather than the caller's context. The image loader's headers are refreshed from
     * the caller's context on every call. Any exception is swallowed, so if the first construction
     * fails the method returns null.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        try {
            if (mVolleyHelperInstance == null) {
                mVolleyHelperInstance = new VolleyHelper(context.getApplicationContext());
            }

            if (mVolleyHelperInstance.getImageLoader() != null)
                mVolleyHelperInstance.getImageLoader().setHeaders(NetworkHelper.getGenericHeader(context));

        } catch (Throwable th) {

        }
        return mVolleyHelperInstance;
    }


    public void networkCallImmediate(final CommonRequest commonRequest) {
        // A null request is only logged, because there is no observer to tell.
        if (commonRequest == null) {
            CLog.e("Request is null aborting ");
            return;
        }

        Request request = getGenericRequest(commonRequest);
        if (request != null) {
            request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The api index is used as the tag, so requests can later be cancelled by tag through
            // the queue.
            request.setTag(commonRequest.getApiIndex());
            requestQueue.add(request);

            CLog.d("Request placed " + commonRequest.toString());

        } else {
            String msg = "Unable to make request " + commonRequest.toString();
            CLog.e(msg);

            // When no request could be built, the internal observer is told at once and on the
            // calling thread, with a failure flag, status 0 and the log message.
            BaseObserver baseObserver = commonRequest.getInternalObserver();
            if (baseObserver != null) {
                if (baseObserver instanceof NetworkObserver) {
                    ((NetworkObserver) baseObserver).onApiResponse(false, 0, msg, commonRequest.getApiIndex(), commonRequest.getRequestIds(), commonRequest.getExternalObserver(), commonRequest);
                }
            }
        }
    }


    public void networkCallPersist(final CommonRequest commonRequest) {
        // mergeIdAndApiIndex runs before the row is written, so the stored request reflects its
        // result. SyncService is started after the insert, so the row is already in the database
        // when it begins.
        commonRequest.mergeIdAndApiIndex();
        MySQLiteHelper.getInstance(mContext).insertCommonRequest(commonRequest);
        SyncService.startService(mContext);
    }


    /**
     * Builds and starts a queue with a disk cache under cacheDir/volley. The user agent
     * "packageName/versionCode" is used only by the older HttpClientStack, and it falls back to
     * "volley/0" when the package lookup fails.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            // API level 15 and above use CustomHurlStack; below that, the AndroidHttpClient-based
            // stack is used.
            if (Build.VERSION.SDK_INT >= 15) {
                stack = new CustomHurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // start() launches the queue's dispatcher threads; without it, added requests would never
        // be processed.
        queue.start();

        return queue;
    }

    private void initImageLoader() {
        // The cache is a new VolleyImageCache, so the loader's in-memory bitmaps are capped at 10
        // MiB.
        if (imageLoader == null)
            imageLoader = new com.melrarex.generalutil.ImageLoader(requestQueue, new VolleyImageCache());
    }


    public RequestQueue getVolleyRequestQueue() {
        return requestQueue;
    }


    private void setVolleyRequestQueue(Context context) {
        // Only creates a queue when none exists, so the single instance keeps a single queue.
        if (requestQueue == null)
            requestQueue = newRequestQueue(context, null);
    }


    public void destroyAllRequests() {
    }
}
