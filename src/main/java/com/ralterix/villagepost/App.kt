/*
 * Sets up process-wide services when the app starts: default pull-to-refresh header and footer,
 * leak detection, the shared OkGo HTTP client, and a one-shot Tencent location lookup. The
 * companion initializer registers the refresh creators when the class loads. init() then runs the
 * remaining setup in order, ending with startLocation(). onLocationChanged() keeps the first
 * successful fix in mLocation and stops updates. Other code reads that fix through getLocation(),
 * which stays null until a fix arrives.
 */
package com.ralterix.villagepost

import android.content.Context
import com.bolex.autoEx.AutoEx
import com.ralterix.villagepost.base.BaseApplication
import com.lzy.okgo.OkGo
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.squareup.leakcanary.LeakCanary
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

/**
 * Acts as both the application object and the listener for its own location requests.
 */
class App : BaseApplication(), TencentLocationListener {

    // 定位请求的级别，共四级
    private val LEVELS = intArrayOf(0, 1, 3, 4)
    /**
     * Index into LEVELS, so mLevel resolves to LEVELS[2] = 3, the level passed to setRequestLevel.
     */
    private val DEFAULT = 2
    private val mLevel = LEVELS[DEFAULT]
    private var mLocation: TencentLocation? = null
    /**
     * Assigned in init() after the LeakCanary check, so it must not be read before init() has
     * passed that point.
     */
    private lateinit var mLocationManager: TencentLocationManager

    val locationManager: TencentLocationManager
        get() = mLocationManager

    /**
     * The creators are static, so they apply to every SmartRefreshLayout created after this class
     * loads that sets no header or footer of its own.
     */
    companion object {
        // 初始化组件信息
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
                override fun createRefreshHeader(
                    context: Context,
                    layout: RefreshLayout
                ): RefreshHeader {
                    layout.setPrimaryColorsId(R.color.bgColor, R.color.colorTextNormal) //全局设置（主题颜色）
                    return ClassicsHeader(context) //指定为经典Header
                }

            })
            SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
                override fun createRefreshFooter(
                    context: Context,
                    layout: RefreshLayout
                ): RefreshFooter {
                    return ClassicsFooter(context).setDrawableSize(20F)
                }
            })
        }
    }

    /**
     * OkGo must be initialised before any request is made, and the manager must be assigned before
     * startLocation() uses it, so this order matters.
     */
    override fun init() {
        AutoEx.apply()
        // Returning here skips OkGo and location setup in the analyzer process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        LeakCanary.install(this)
        initOkGo()
        // 设置坐标系为 gcj-02
        mLocationManager = TencentLocationManager.getInstance(this)
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02)
        startLocation()
    }

    /**
     * Returns null until the first fix with ERROR_OK arrives.
     */
    override fun getLocation(): TencentLocation? {
        return mLocation
    }

    /**
     * Updates are requested every 5000 ms and delivered on the main looper until a successful fix
     * removes them.
     */
    fun startLocation() {
        // 创建定位请求
        val request: TencentLocationRequest = TencentLocationRequest.create()
            .setInterval(1000 * 5)
            .setAllowGPS(true)
            .setQQ("10001")
            .setRequestLevel(mLevel)

        // 开启定位
        mLocationManager.requestLocationUpdates(request, this, mainLooper)
    }

    /**
     * Fixes with an error code are ignored, so polling continues until one succeeds. After that,
     * no later fix updates mLocation.
     */
    override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
        if (TencentLocation.ERROR_OK == error) {
            mLocation = location
            mLocationManager.removeUpdates(this)
        }
    }

    override fun onStatusUpdate(name: String, status: Int, desc: String) {

    }

    private fun initOkGo() {
        //http请求
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)

        // Each timeout is 60 seconds.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS)

        //使用数据库保持cookie
        builder.cookieJar(CookieJarImpl(DBCookieStore(this)))

        // BODY logging above prints full request and response bodies for every call made through
        // this client.
        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())
            .setCacheTime(-1L)            //全局统一缓存时间，永不过期
            .retryCount = 3               //全局统一超时重连次数
    }
}
