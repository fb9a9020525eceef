/*
 * Lets the user create a new delivery address or edit an existing one, then saves it through
 * ApiService.user_address. Province, city and district come from a three-column picker built from
 * the Tencent district list, which is cached as JSON in SharedPreferences under "map_province".
 * The street comes from the children of the chosen district, and the detail address and
 * coordinates come back from SearchAddrActivity over EventBus. mStreetId links the two pickers: it
 * holds the chosen district's id, and the street picker refuses to open while it is 0.
 * formateProvinceData must fill the option lists before showPickerView builds the picker.
 */
package com.ralterix.villagepost.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.ralterix.villagepost.util.GsonUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.ralterix.villagepost.R
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Addr
import com.ralterix.villagepost.entity.AreaBean
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.DistrictChildrenParam
import com.tencent.lbssearch.`object`.result.DistrictResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.map.tools.net.http.HttpResponseListener

import kotlinx.android.synthetic.main.activity_add_addr.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddAddrActivity : BaseActivity() {

    /**
     * Address being edited, read from the Constants.ITEM extra. Null means create mode. The
     * getXxxP helpers use it to preselect picker rows.
     */
    private var item: Addr? = null
    /**
     * Coordinates sent with the save. They start from the edited item and are overwritten by a
     * street pick or by selectAddr, so whichever of these happens last wins.
     */
    var mLatitude: Double? = 0.0
    var mLongitude: Double? = 0.0
    /**
     * Province, city and district texts taken from the picker. mOpt2tx is also seeded from the
     * edited item's city so the search screen has a region.
     */
    var mOpt1tx: String? = null
    var mOpt2tx: String? = null
    var mOpt3tx: String? = null
    /**
     * Id of the chosen district, with 0 meaning none chosen yet. It is set by a picker selection,
     * or by getAreaP in edit mode.
     */
    var mStreetId: Int = 0
    /**
     * Set only by selectAddr. When editing without a new search it is still null when the save
     * call is made.
     */
    private var adcode: String? = null
    /**
     * Street picked in the street picker. Its name becomes the street of the Addr posted after a
     * create.
     */
    var mStreetArea: AreaBean? = null
    /**
     * Full province → city → district tree, loaded either from the cache or from Tencent.
     */
    private var mProvinceList: ArrayList<AreaBean>? = null
    /**
     * Provinces column of the picker. It is index-aligned with options2Items and options3Items.
     */
    private var options1Items: ArrayList<AreaBean> = ArrayList()

    /**
     * Built lazily on first show and reused afterwards, so the option lists must not change after
     * it exists.
     */
    var mAddrDialog: OptionsPickerView<AreaBean>?= null
    /**
     * Preselected picker rows, recomputed by formateProvinceData from the edited item (0 when
     * there is no match).
     */
    var mCurrProvinceP=0
    var mCurrCityP=0
    var mCurrAreaP=0
    /**
     * Set back to null whenever the district changes, so the next street click rebuilds the picker
     * for the new district.
     */
    var mStreetDialog: OptionsPickerView<AreaBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_addr
    }

    override fun isBindEventBus(): Boolean {
        return true
    }

    /**
     * Fills the form in edit mode, wires the clicks, and loads the province tree early so the
     * first picker open is fast.
     */
    override fun init(savedInstanceState: Bundle?, container: View?) {
        setMainTitle("地址")
        item = intent!!.getParcelableExtra(Constants.ITEM)
        if (item!=null){
            et_name.setText(item!!.name)
            // Puts the cursor after the prefilled name.
            et_name.setSelection(item!!.name.length)
            et_phone.setText(item!!.mobile)
            // Same concatenated format the picker writes, so the emptiness check on save passes
            // for an unchanged edit.
            tv_addr_select.setText(item!!.province+item!!.city+item!!.district)
            tv_street_select.setText(item!!.street)
            tv_addr_info.setText(item!!.address)
            cb_default.setChecked(item!!.defaultAddr)

            mOpt2tx = item!!.city
            mLatitude=item!!.latitude
            mLongitude=item!!.longitude
        }
        //选择地址
        tv_addr_select.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                KeyboardUtils.hideSoftInput(v!!)
                getProvinceAndShow()
            }

        })
        // Passes the current detail text and the city to the search screen. A null city is sent as
        // an empty string.
        tv_addr_info.setOnClickListener { SearchAddrActivity.self(this, tv_addr_info.text.toString(), mOpt2tx ?: "") }
        //选择街道
        tv_street_select.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                KeyboardUtils.hideSoftInput(v!!)
                // 0 means no district has been picked (or matched in edit mode), and streets are
                // queried by district id.
                if (mStreetId == 0){
                    ToastUtils.showShort("请先选择地址")
                    return
                }
                val tencentSearch = TencentSearch(this@AddAddrActivity)
                val districtChildrenParam = DistrictChildrenParam()
                // Asks Tencent for the children of the chosen district, which are its streets.
                districtChildrenParam.id(mStreetId)
                tencentSearch.getDistrictChildren(districtChildrenParam,object : HttpResponseListener<BaseObject> {
                    override fun onSuccess(statusCode: Int, baseObject: BaseObject?) {
                        // Only the first child level is used as the street list.
                        val result = (baseObject as DistrictResultObject).result[0]

                        showStreetPickerView(result)

                    }

                    override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                        ToastUtils.showShort(responseString)
                    }
                })
            }
        })

        //确定
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val name = et_name.text.toString()
                val mobile = et_phone.text.toString()
                val province = tv_addr_select.text.toString()
                val street = tv_street_select.text.toString()
                val address = tv_addr_info.text.toString()
                // Checks run in field order, and only the first empty field gets a toast. Content
                // is not validated, only emptiness.
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showShort("请输入收件人")
                    return
                }
                if (TextUtils.isEmpty(mobile)){
                    ToastUtils.showShort("请输入联系电话")
                    return
                }
                if (TextUtils.isEmpty(province)){
                    ToastUtils.showShort("请选择地址")
                    return
                }
                if (TextUtils.isEmpty(street)){
                    ToastUtils.showShort("请选择街道")
                    return
                }
                if (TextUtils.isEmpty(address)){
                    ToastUtils.showShort("请输入详细地址")
                    return
                }
                // An existing item makes this an update keyed by item.id. Without one, a new
                // address is created. Either way the saved address is posted on EventBus.
                if (item!=null) {
                    ApiService.user_address(this@AddAddrActivity, adcode, item!!.id, address, mOpt2tx, mOpt3tx, mLatitude, mLongitude, mobile, name, mOpt1tx, street, cb_default.isChecked, object : DialogCallback<LzyResponse<Addr>>(this@AddAddrActivity) {
                        override fun onSuccess(response: Response<LzyResponse<Addr>>?) {
                            ToastUtils.showShort(getString(R.string.success))
                            EventBus.getDefault().post(response!!.body().data)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                    })
                }else{
                    // Create call. It has no id argument, and the Addr it posts is rebuilt from
                    // local fields, with only the id taken from the response.
                    ApiService.user_address(this@AddAddrActivity, adcode,  address, mOpt2tx, mOpt3tx, mLatitude, mLongitude, mobile, name, mOpt1tx, street, cb_default.isChecked, object : DialogCallback<LzyResponse<Addr>>(this@AddAddrActivity) {
                        override fun onSuccess(response: Response<LzyResponse<Addr>>?) {
                            ToastUtils.showShort(getString(R.string.success))
                            val addr = Addr()
                            addr.id=response!!.body().data.id
                            addr.adcode=adcode
                            addr.province=mOpt1tx
                            addr.city=mOpt2tx
                            addr.district=mOpt3tx
                            addr.street=mStreetArea?.getPickerViewText()
                            addr.address=address
                            addr.name=name
                            addr.mobile=mobile
                            // Coordinates are copied only when non-null; otherwise the Addr keeps
                            // its own default.
                            if (mLatitude != null) {
                                addr.latitude= mLatitude!!
                            }
                            if (mLongitude != null) {
                                addr.longitude= mLongitude!!
                            }
                            EventBus.getDefault().post(addr)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                    })
                }
            }

        })


        // Cached tree JSON. A non-empty cache builds the picker lists now, while an empty one
        // triggers a background fetch that only caches (isShow false).
        val label = SPUtils.getInstance().getString("map_province")
        val parseList = GsonUtil.parseList<AreaBean>(label, object : TypeToken<ArrayList<AreaBean>>() {}.type)
        if (parseList!=null&&parseList.isNotEmpty()){
            mProvinceList=parseList as ArrayList<AreaBean>
            formateProvinceData(mProvinceList!!)
        }else{
            getProvinceDataFromMap(false)
        }
    }

    /**
     * Turns street results into AreaBeans and builds the picker once. While mStreetDialog is
     * non-null, later calls just reshow it and ignore streetList.
     */
    fun showStreetPickerView(
        streetList: List<DistrictResultObject.DistrictResult>
    ) {
        if (mStreetDialog==null){
            val dtl: ArrayList<AreaBean> = ArrayList<AreaBean>()
            for (result in streetList) {
                val areaBean = AreaBean()
                areaBean.id = result.id
                areaBean.setName(result.fullname)
                areaBean.latLng = result.latLng
                dtl.add(areaBean)
            }
            mStreetDialog = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    mStreetArea = dtl[options1]
                    // A street pick replaces the coordinates with the street's own location.
                    mLatitude = mStreetArea!!.latLng!!.latitude
                    mLongitude = mStreetArea!!.latLng!!.longitude
                    tv_street_select.text = mStreetArea?.getPickerViewText()

                }).setTitleText("街道选择")
                .setDividerColor(Color.BLACK)
                .setCancelColor(resources.getColor(R.color.colorAccent))
                .setSubmitColor(resources.getColor(R.color.colorAccent))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build()
            mStreetDialog?.setPicker(dtl)
            // In edit mode, opens on the edited item's street.
            mStreetDialog?.setSelectOptions(getStreetP(dtl))
        }
        mStreetDialog?.show()

    }

    /**
     * Index of the first street whose name equals the edited item's street, or 0 in create mode or
     * when nothing matches.
     */
    private fun getStreetP(dtl: java.util.ArrayList<AreaBean>): Int {

        if (item!=null) {
            for ((index, item) in dtl.withIndex()) {
                if (TextUtils.equals(item.getName(), this.item!!.street)) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Requests both location permissions and continues only when they are granted; a denial does
     * nothing. The tree is then taken from memory, then the cache, then the network, and the
     * picker is shown in each case.
     */
    private fun getProvinceAndShow() {

        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe({
                if (it) {
                    if (mProvinceList.isNullOrEmpty()) {
                        val label = SPUtils.getInstance().getString("map_province")
                        // Re-reads the cache here because the init-time fetch may have stored it
                        // since.
                        mProvinceList = GsonUtil.parseList<AreaBean>(label, object : TypeToken<ArrayList<AreaBean>>() {}.type) as ArrayList<AreaBean>?
                        if (!mProvinceList.isNullOrEmpty()) {
                            formateProvinceData(mProvinceList!!)
                            showPickerView()
                        } else {
                            // isShow true, so the fetch callback also builds and shows the picker.
                            getProvinceDataFromMap(true)
                        }
                    } else {
                        formateProvinceData(mProvinceList!!)
                        showPickerView()
                    }
                }
            })
    }

    /**
     * Builds the three-level tree from Tencent's district list. result[0] holds provinces,
     * result[1] cities and result[2] districts, and each entry's cidx gives the inclusive start
     * and end index of its children in the next level.
     */
    private fun getProvinceDataFromMap(isShow:Boolean){
        val tencentSearch = TencentSearch(this)
        tencentSearch.getDistrictList(object : HttpResponseListener<BaseObject> {
            override fun onSuccess(statusCode: Int, baseObject: BaseObject?) {
                val object1 = baseObject as DistrictResultObject
                val list = object1.result[0]
                val list2 = object1.result[1]
                val list3 = object1.result[2]

                val provinceList = java.util.ArrayList<AreaBean>()
                for (topBean in list) {
                    val provinceData=AreaBean()
                    provinceData.id=topBean.id
                    provinceData.setName(topBean.fullname)
                    val cityList=java.util.ArrayList<AreaBean>()
                    // cidx is inclusive, hence the +1: cidx [3, 5] becomes subList(3, 6), which
                    // gives three cities.
                    val list1: List<DistrictResultObject.DistrictResult> =
                        list2.subList(
                            (topBean.cidx[0].toInt()),
                            topBean.cidx[1].toInt() + 1
                        )
                    //首层见市，无 区县
                    if (null == list1[0].cidx) {
                        // When the first child has no cidx, the children are treated as districts,
                        // and the province is repeated as its own single city so every branch
                        // still has three levels.
                        val cityData=AreaBean()
                        cityData.id=topBean.id
                        cityData.setName(topBean.fullname)
                        val areaList=java.util.ArrayList<AreaBean>()
                        for (sub in list1){
                            val areaData = AreaBean()
                            areaData.id=sub.id
                            areaData.setName(sub.fullname)
                            areaList.add(areaData)
                        }
                        cityData.setSubList(areaList)
                        cityList.add(cityData)
                    }else{
                        for (sub in list1){
                            val cityData=AreaBean()
                            cityData.id=sub.id
                            cityData.setName(sub.fullname)
                            val areaList=java.util.ArrayList<AreaBean>()
                            // A city without children gets itself as its only district, keeping
                            // the third column non-empty.
                            if (null == sub.cidx) {
                                val areaData = AreaBean()
                                areaData.id=sub.id
                                areaData.setName(sub.fullname)
                                areaList.add(areaData)
                            }else{
                                val list4: List<DistrictResultObject.DistrictResult> = list3.subList(
                                    (sub.cidx[0].toInt()),                    //区地市级 下标
                                    (sub.cidx[1].toInt()) + 1
                                )
                                for (i in list4){
                                    val areaData = AreaBean()
                                    areaData.id=i.id
                                    areaData.setName(i.fullname)
                                    areaList.add(areaData)
                                }

                            }
                            cityData.setSubList(areaList)
                            cityList.add(cityData)
                        }
                    }
                    provinceData.setSubList(cityList)
                    provinceList.add(provinceData)
                }
                // The whole tree is stored so later launches skip the network call.
                val json = GsonUtil.toJson(provinceList)

                SPUtils.getInstance().put("map_province",json)
                mProvinceList=provinceList
                // At init (isShow false) the tree is only cached and kept in memory. The option
                // lists are built on the first picker open.
                if (isShow) {
                    formateProvinceData(provinceList)
                    showPickerView()
                }
            }

            override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                ToastUtils.showShort(responseString)
            }
        })
    }
    /**
     * options2Items[p] holds the cities of province p, and options3Items[p][c] holds the districts
     * of city c in province p.
     */
    private val options2Items = java.util.ArrayList<ArrayList<AreaBean>>()

    private val options3Items =
        java.util.ArrayList<ArrayList<java.util.ArrayList<AreaBean>>>()
    /**
     * Fills the option lists on the first call only, and every call recomputes the preselected
     * rows. Only the province chosen by filiterProvince is kept, and within it only cities named
     * 漳州市 or 厦门市, so the city column has at most those two.
     */
    private fun formateProvinceData(provinceList: java.util.ArrayList<AreaBean>) {
        if (!options1Items.isNullOrEmpty()&&!options2Items.isNullOrEmpty()&&!options3Items.isNullOrEmpty()) {
            mCurrProvinceP = getProvinceP()
            mCurrCityP = getCityP(mCurrProvinceP)
            mCurrAreaP = getAreaP(mCurrProvinceP, mCurrCityP)
            return
        }
        val list = filiterProvince(provinceList)
        for ((index, item) in list.withIndex()) {
            options1Items.add(item)
            val subList = item.getSubList()
            val ccList = java.util.ArrayList<AreaBean>()
            val aaList = java.util.ArrayList<java.util.ArrayList<AreaBean>>()
            for (cc in subList){
                if (TextUtils.equals(cc.getName(),"漳州市")||TextUtils.equals(cc.getName(),"厦门市")) {
                    ccList.add(cc)
                    aaList.add(cc.getSubList())
                }
            }

                // Added for every kept province, even when no city matched, so the indices stay
                // aligned with options1Items.
                options2Items.add(ccList)
                options3Items.add(aaList)
        }
        mCurrProvinceP = getProvinceP()
        mCurrCityP = getCityP(mCurrProvinceP)
        mCurrAreaP = getAreaP(mCurrProvinceP, mCurrCityP)
    }

    /**
     * 选择一个省份
     */
    private fun filiterProvince(list: java.util.ArrayList<AreaBean>):java.util.ArrayList<AreaBean> {
        // Returns a one-element list holding the first province named 福建省. If none matches, it
        // returns the input list unchanged.
        val filter = java.util.ArrayList<AreaBean>()
        for (i in list){
            if(TextUtils.equals(i.getName(),"福建省")){
                filter.add(i)
                return filter
            }
        }
        return list
    }

    private fun showPickerView() {
        if (mAddrDialog==null){
            // Reads the selected texts and guards each column against empty lists, falling back to
            // an empty string.
            mAddrDialog = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    val opt1tx: String? =
                        if (options1Items.size > 0) options1Items[options1].getPickerViewText() else ""
                    val opt2tx: String? =
                        if (options2Items.size > 0 && options2Items[options1].size > 0)
                            options2Items[options1][option2].getPickerViewText()
                        else ""
                    val opt3tx =
                        if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0) options3Items[options1][option2][options3].getPickerViewText() else ""
                    // Shown text is the three names joined with no separator.
                    val tx = opt1tx + opt2tx + opt3tx
                    mOpt1tx=opt1tx
                    mOpt2tx=opt2tx
                    mOpt3tx=opt3tx
                    // A different district id clears the street text and drops the street picker.
                    // Reselecting the same district keeps the chosen street.
                    if (mStreetId!=options3Items[options1][option2][options3].id) {
                        mStreetId = options3Items[options1][option2][options3].id
                        tv_street_select.setText("")
                        mStreetDialog=null
                    }
                    tv_addr_select.text = tx
                }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setCancelColor(resources.getColor(R.color.colorAccent))
                .setSubmitColor(resources.getColor(R.color.colorAccent))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build()
            // The three lists are linked by index, so the second and third columns follow the
            // first.
            mAddrDialog?.setPicker(options1Items, options2Items, options3Items)
            mAddrDialog?.setSelectOptions(mCurrProvinceP,mCurrCityP,mCurrAreaP)
        }
        mAddrDialog?.show()
    }

    //找到对应的区县，并记下其 id
    private fun getAreaP(provinceP: Int, cityP: Int): Int {
        // Also sets mStreetId when the edited item's district matches. This lets the street picker
        // work in edit mode without reopening the district picker.
        if (item!=null) {
            val ttList = options3Items[provinceP][cityP]
            ttList.forEachIndexed { index, item ->
                if (TextUtils.equals(item.getName(), this.item!!.district)) {
                    mStreetId=item.id
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Index of the city matching the edited item's city within province provinceP, or 0.
     */
    private fun getCityP(provinceP: Int): Int {
        if (item!=null) {
            val ttList = options2Items[provinceP]
            ttList.forEachIndexed { index, item ->
                if (TextUtils.equals(item.getName(), this.item!!.city)) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Index of the province matching the edited item's province, or 0 in create mode or when there
     * is no match.
     */
    private fun getProvinceP(): Int {
        if (item!=null) {
            options1Items.forEachIndexed { index, item ->
                if (TextUtils.equals(item.getName(), this.item!!.province)) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Receives a place picked in SearchAddrActivity and fills the detail address, adcode and the
     * coordinates that the save calls send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectAddr(addr: SuggestionResultObject.SuggestionData){
        adcode=addr.adcode
        mLatitude=addr.latLng.latitude
        mLongitude=addr.latLng.longitude
        tv_addr_info.setText(addr.address)

    }
    /**
     * Launchers. The first starts create mode and the next two start edit mode. Only the
     * request-code variant gets the RESULT_OK set on save; the others rely on the EventBus post.
     */
    companion object {

        fun self(context: Context?) {
            val intent = Intent(context, AddAddrActivity::class.java)
            context!!.startActivity(intent)
        }

        fun self(context: Context?,addr:Addr) {
            val intent = Intent(context, AddAddrActivity::class.java)
            intent.putExtra(Constants.ITEM,addr)
            context!!.startActivity(intent)
        }


        fun self(context: Activity?,addr:Addr,requestCode:Int) {
            val intent = Intent(context, AddAddrActivity::class.java)
            intent.putExtra(Constants.ITEM,addr)
            context!!.startActivityForResult(intent,requestCode)
        }
    }
}
